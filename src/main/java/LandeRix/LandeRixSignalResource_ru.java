/*
 * Builds a ListResourceBundle over a shorter signal catalogue. Each key is an enum constant name
 * and each value defaults to that same name; five signals are relabelled with Unicode-escaped
 * strings. Class loading runs one static block that fills the rows, assigns every signal the
 * placeholder unit "<units>", overwrites it for five signals and records those five as supported.
 * Static helpers then resolve units, names and constants by enum value or ordinal index, with
 * catch-all fallbacks.
 */
package LandeRix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * Every instance serves the same static rows, so the static helpers work without any bundle being
 * created.
 */
public class LandeRixSignalResource_ru extends ListResourceBundle {
    public enum UnitType { degrees, current, voltage, pressure, power, watts, flow, seconds, weight, length, force, none };

    /**
     * Each ordinal is both the row index in _contents and the index taken by signalFor and
     * signalNameFor. With 112 constants the valid range is 0 to 111, and IdLastSignal at 111 is
     * also the fallback for bad indexes.
     */
    public enum SignalId {
        IdCommonTime,
        IdFepSampleTemperatureAdc_Counts,
        IdFepSampleTemperatureAdc_mV,                   // Voltage
        IdFepSampleTemperature_uV,
        IdFepSampleTemperatureUncalUncorr_C,
        IdFepSampleTemperatureUncal_C,
        IdFepSampleTemperature_C,
        IdFepSampleTemperatureAvg_C,
        IdFepFurnaceTemperatureAdc_Counts,
        IdFepFurnaceTemperatureAdc_mV,                  // Voltage
        IdFepFurnaceTemperature_uV,
        IdFepFurnaceTemperatureUncalUncorr_C,
        IdFepFurnaceTemperatureUncal_C,
        IdFepFurnaceTemperature_C,
        IdFepFurnaceTemperatureAvg_C,
        IdFepHeaterTemperatureAdc_Counts,
        IdFepHeaterTemperatureAdc_mV,                   // Voltage
        IdFepHeaterTemperature_uV,
        IdFepHeaterTemperatureUncalUncorr_C,
        IdFepHeaterTemperatureUncal_C,
        IdFepHeaterTemperature_C,
        IdFepHeaterTemperatureAvg_C,
        IdFepReferenceJunctionAdc_Counts,
        IdFepReferenceJunctionAdc_mV,                   // Voltage
        IdFepReferenceJunction_uV,
        IdFepReferenceJunction_C,
        IdFepInitialLengthUncal_um,
        IdFepInitialLength_um,
        IdFepInitialLengthAvg_um,
        IdFepLvdtReading_counts,
        IdFepLvdtReading_mv,                            // Voltage
        IdFepDeltaLengthUncalUncorr_um,
        IdFepDeltaLengthQuartzCorr_um,
        IdFepDeltaLength_um,
        IdFepDeltaLengthAvg_um,
        IdFepCurrentLength_um,
        IdFepCurrentLengthAvg_um,
        IdFepForceRequested_N,
        IdFepForceApplied_N,
        IdFepForceAvg_N,
        IdFepForceDAC_Counts,
        IdFepStrain_Percent,
        IdFepStrainSlope_Percent_Min,
        IdFepStainSetPoint_Percent,
        IdFepStress_MPa,
        IdFepStressSlope_MPa_Min,
        IdFepSecantModulus_MPa,
        IdFepTangentModulus_MPa,
        IdFepRelaxationModulus_MPa,
        IdFepStiffness_MPa,
        IdFepCreepCompliance_1_MPa,
        IdFepRecoveryCompliance_1_MPa,
        IdFepStrainRecovery_MPa,
        IdFepPowerRequestedByFEP_W,
        IdFepSetPointTemperature_C,
        IdFepProgrammedRate_C_min,
        IdFepActualRampRate_C_min,
        IdFepModulatedTemperaturePhase_Rad,
        IdFepModulatedForcePhase_Rad,
        IdFepIsRamping,
        IdFepIsTempModulating,
        IdFepIsCooling,
        IdFepTempOperatingState,
        IdFepTemperatureP_Coef,
        IdFepTemperatureI_Coef,
        IdFepTemperatureD_Coef,
        IdFepTemperatureP_Term,
        IdFepTemperatureI_Term,
        IdFepTemperatureD_Term,
        IdSampleGasFlowRate_mLperMin,
        IdFcmPowerSupplied_W,
        IdFcmPowerDelivered_W,
        IdFcmLineFrequency_Hz,
        IdFcmPowerSupplyPosCurrentRms_A,
        IdFcmPowerSupplyNegCurrentRms_A,
        IdFcmFurnaceACurrentRms_A,
        IdFcmFurnaceBCurrentRms_A,
        IdFcmPowerSupplyPosVoltageRms_V,
        IdFcmPowerSupplyNegVoltageRms_V,
        IdFcmFurnaceAVoltageRms_V,
        IdFcmFurnaceBVoltageRms_V,
        IdFcmFurnaceABVoltageRms_V,
        IdFcmFurnaceImpedance_Ohms,
        IdFcmFurnaceImpedanceAvg_Ohms,
        IdModulatedTemperature,
        IdModulatedAverageTemperature,
        IdModulatedBaselineSubtractedTemperature,
        IdModulatedCosine,
        IdModulatedBaselineSubtractedTemperatureCosine,
        IdModulatedAverageBaselineSubtractedTemperatureCosine,
        IdModulatedSine,
        IdModulatedBaselineSubtractedTemperatureSine,
        IdModulatedAverageBaselineSubtractedTemperatureSine,
        IdModulatedTemperatureAmplitude,
        IdModulatedTemperatureAmplitudeFilt,
        IdFepForceRequestedModulated_N,
        IdFepLvdtReading_um,
        IdFepLvdtMeasurePosition_um,
        IdFepComplianceCorrection_um,
        IdFepQuartzCorrection_um,
        IdFepDeltaLOverLo,
        IdFcmFanSpeed_Counts,
        IdFcmFanSpeed_RPM,
        IdLength_um,
        IdModulatedLength_um,
        IdDimensionChange_um,
        IdModulatedDimensionChange_um,
        IdLengthAvg_um,
        IdLengthAvgAvg_um,
        IdDimensionChangeAvg_um,
        IdDimensionChangeAvgAvg_um,
        IdLastSignal };

    static final Map<UnitType,String> _unitsDictionary = new HashMap<>();
    static final ArrayList<SignalId> _supported = new ArrayList<>();
    /**
     * Holds an entry for every signal once the static block has run; only five carry a real unit.
     */
    static final Map<SignalId,String> _units = new HashMap<>();

    /**
     * Row i pairs the name of the constant with ordinal i with its display value.
     */
    static Object[][] _contents;

    static {
        // Because values() is in ordinal order, the counter matches each constant's ordinal, which
        // the relabelling lines rely on.
        int i = 0;
        _contents = new Object[SignalId.values().length][2];
        for (SignalId signal : SignalId.values()) {
            _contents[i] = new Object[2];
            _contents[i][0] = signal.name();
            _contents[i][1] = signal.name();
            // Every signal starts with this placeholder, so unitsFor returns "<units>" for
            // anything not overridden below.
            _units.put(signal, "<units>");
            i++;
        }

        _unitsDictionary.put(UnitType.degrees, "\u00b0C");
        _unitsDictionary.put(UnitType.current, "mA");
        _unitsDictionary.put(UnitType.voltage, "V");
        _unitsDictionary.put(UnitType.pressure, "bar");
        _unitsDictionary.put(UnitType.power, "A");
        _unitsDictionary.put(UnitType.watts, "W");
        _unitsDictionary.put(UnitType.flow, "mL/min");
        _unitsDictionary.put(UnitType.seconds, "sec");
        _unitsDictionary.put(UnitType.weight, "mg");
        _unitsDictionary.put(UnitType.length, "\u00b5m");
        _unitsDictionary.put(UnitType.force, "N");
        // Stored as an empty string so a lookup for none yields "" instead of null.
        _unitsDictionary.put(UnitType.none, "");

        // Overrides the placeholder for exactly the five signals that are added to _supported
        // next.
        _units.put(SignalId.IdCommonTime, _unitsDictionary.get(UnitType.seconds));
        _units.put(SignalId.IdFepCurrentLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepInitialLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepForceApplied_N, _unitsDictionary.get(UnitType.force));
        _units.put(SignalId.IdFepSampleTemperature_C, _unitsDictionary.get(UnitType.degrees));

        // actively supported signals
        _supported.add(SignalId.IdCommonTime);
        _supported.add(SignalId.IdFepCurrentLengthAvg_um);
        _supported.add(SignalId.IdFepInitialLengthAvg_um);
        _supported.add(SignalId.IdFepForceApplied_N);
        _supported.add(SignalId.IdFepSampleTemperature_C);

        // define english/localized friendly names
        _contents[SignalId.IdCommonTime.ordinal()][1] = "\u0412\u0440\u0435\u043c\u044f";
        // Indexing by ordinal hits the right row only because of the loop's ordering; the key
        // column keeps the enum name.
        _contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] = "\u0422\u0435\u043a\u0443\u0449\u0430\u044f \u0434\u043b\u0438\u043d\u0430";
        _contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] = "\u041d\u0430\u0447\u0430\u043b\u044c\u043d\u0430\u044f \u0434\u043b\u0438\u043d\u0430";
        _contents[SignalId.IdFepForceApplied_N.ordinal()][1] = "\u0421\u0438\u043b\u0430";
        _contents[SignalId.IdFepSampleTemperature_C.ordinal()][1] = "\u0422\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430";
    }

    @Override
    protected Object[][] getContents() {
        // Returns the static array without copying. ListResourceBundle reads it once into its own
        // table, so edits to _contents after first use may not show.
        return _contents;
    }

    /**
     * For example, IdCommonTime gives "sec" and IdFepIsCooling gives "<units>". A null id does not
     * throw in HashMap.get; it returns null, so the catch branch is not what handles it.
     */
    public static String unitsFor(SignalId id) {
        try {
            return (_units.get(id));
        } catch (Exception e) { };
        return ("<units>");
    }

    /**
     * Callers receive the shared list itself, so any change made through it persists for everyone.
     */
    public static ArrayList<SignalId> supported() {
        return (_supported);
    }

    /**
     * An index outside 0 to 111 throws inside the try and is caught, giving IdLastSignal; index
     * 111 gives the same constant.
     */
    public static SignalId signalFor(int index) {
        try {
            return SignalId.values()[index];
        } catch (Exception e) { }
        return (SignalId.IdLastSignal);
    }

    /**
     * For indexes 0 to 111 this returns the stored key, equal to the constant's name. Outside that
     * range the catch path returns "IdLastSignal", never a display label.
     */
    public static String signalNameFor(int index) {
        try {
            return ((String) _contents[index][0]);
        } catch (Exception e) { }
        return (signalFor(index).toString());
    }
}
