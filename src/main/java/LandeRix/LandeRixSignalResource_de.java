/*
 * Gives German display labels for a second signal set, built the same way as the base bundle: a
 * static initializer makes one {name, name} row per constant and seeds "<units>" for each, then
 * sets units, the supported list and a few translated labels. Static helpers read those tables
 * afterwards, mapping ordinals to signals and names. It has no decimals table, no format helper
 * and no int-based units lookup.
 */
package LandeRix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * German-labelled bundle with its own UnitType and SignalId enums, so its ordinals differ from
 * LandeRixSignalResource. IdFepInitialLengthAvg_um is ordinal 3 there but 28 here, so an int
 * index from one class must not be passed to the other. Keys are constant names, so a row here
 * pairs with the base bundle only where names match, as with IdCommonTime.
 */
public class LandeRixSignalResource_de extends ListResourceBundle {
    /**
     * Twelve units here; flow_sccm, percent, stress and humidity exist only in the base enum, and
     * these constants are a separate type from the base UnitType.
     */
    static public enum UnitType {degrees, current, voltage, pressure, power, watts, flow, seconds, weight
        , length, force, none};
    /**
     * Ordinals index _contents and are the ints taken by signalFor and signalNameFor; adding a
     * constant before IdLastSignal shifts all later indexes.
     */
    static public enum SignalId {
        IdCommonTime,
        IdFepSampleTemperatureAdc_Counts,
        IdFepSampleTemperatureAdc_mV,
        IdFepSampleTemperature_uV,
        IdFepSampleTemperatureUncalUncorr_C,
        IdFepSampleTemperatureUncal_C,
        IdFepSampleTemperature_C,
        IdFepSampleTemperatureAvg_C,
        IdFepFurnaceTemperatureAdc_Counts,
        IdFepFurnaceTemperatureAdc_mV,
        IdFepFurnaceTemperature_uV,
        IdFepFurnaceTemperatureUncalUncorr_C,
        IdFepFurnaceTemperatureUncal_C,
        IdFepFurnaceTemperature_C,
        IdFepFurnaceTemperatureAvg_C,
        IdFepHeaterTemperatureAdc_Counts,
        IdFepHeaterTemperatureAdc_mV,
        IdFepHeaterTemperature_uV,
        IdFepHeaterTemperatureUncalUncorr_C,
        IdFepHeaterTemperatureUncal_C,
        IdFepHeaterTemperature_C,
        IdFepHeaterTemperatureAvg_C,
        IdFepReferenceJunctionAdc_Counts,
        IdFepReferenceJunctionAdc_mV,
        IdFepReferenceJunction_uV,
        IdFepReferenceJunction_C,
        IdFepInitialLengthUncal_um,
        IdFepInitialLength_um,
        IdFepInitialLengthAvg_um,
        IdFepLvdtReading_counts,
        IdFepLvdtReading_mv,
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
        // These last three 'rms' are not rms; they are Average Absolute Value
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


        /**
         * Sentinel from signalFor for out-of-range indexes; it also has a row and a "<units>"
         * entry.
         */
        IdLastSignal
    };

    /**
     * Every UnitType gets a string in the initializer, so lookups by constant never return null.
     */
    static final Map<UnitType, String> _unitsDictionary = new HashMap<UnitType, String>();
    /**
     * Signals offered for display, in the order added; supported() returns this same list.
     */
    static final ArrayList<LandeRixSignalResource_de.SignalId> _supported = new ArrayList<LandeRixSignalResource_de.SignalId>();
    static final Map<SignalId, String> _units = new HashMap<SignalId, String>();
    /**
     * Row index equals ordinal; sized by values().length, which includes IdLastSignal.
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];
    static {
        // Each row starts as {name, name}, so every constant has a key here and an unlabelled
        // signal displays as its constant name.
        int i = 0;
        for (SignalId sigId : SignalId.values()) {
            _contents[i] = new Object[2];
            _contents[i][0] = sigId.name();
            _contents[i][1] = sigId.name();
            _units.put(sigId, "<units>");
            i++;
        }
        // Must run before the _units puts, which read these strings.
        _unitsDictionary.put(LandeRixSignalResource_de.UnitType.degrees, "\u00B0C");
        _unitsDictionary.put(LandeRixSignalResource_de.UnitType.current, "mA");
        _unitsDictionary.put(LandeRixSignalResource_de.UnitType.voltage, "V");
        _unitsDictionary.put(LandeRixSignalResource_de.UnitType.pressure, "bar");
        _unitsDictionary.put(LandeRixSignalResource_de.UnitType.power, "A");
        _unitsDictionary.put(LandeRixSignalResource_de.UnitType.watts, "W");
        _unitsDictionary.put(LandeRixSignalResource_de.UnitType.flow, "mL/min");
        _unitsDictionary.put(LandeRixSignalResource_de.UnitType.seconds, "sec");
        _unitsDictionary.put(LandeRixSignalResource_de.UnitType.weight, "mg");
        _unitsDictionary.put(UnitType.length, "\u00B5m");
        _unitsDictionary.put(UnitType.force, "N");
        _unitsDictionary.put(UnitType.none, "");
        // SignalId display info.
        _units.put(SignalId.IdCommonTime, _unitsDictionary.get(LandeRixSignalResource_de.UnitType.seconds));
        // Replaces the placeholder for these signals, e.g. IdFepSampleTemperature_C gets "°C";
        // every other constant keeps "<units>".
        _units.put(SignalId.IdFepCurrentLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepInitialLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepForceApplied_N, _unitsDictionary.get(UnitType.force));
        _units.put(SignalId.IdFepSampleTemperature_C, _unitsDictionary.get(LandeRixSignalResource_de.UnitType.degrees));

        _supported.add(SignalId.IdCommonTime);
        _supported.add(SignalId.IdFepCurrentLengthAvg_um);
        _supported.add(SignalId.IdFepInitialLengthAvg_um);
        _supported.add(SignalId.IdFepForceApplied_N);
        _supported.add(SignalId.IdFepSampleTemperature_C);

        // Only column 1 changes, so the key stays the constant name; IdCommonTime keeps the
        // English "Time" while the other labelled signals get German text.
        _contents[SignalId.IdCommonTime.ordinal()][1] = "Time";
        _contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] = "Ist-L\u00e4nge";
        _contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] = "Anf\u00e4ngliche L\u00e4nge";
        _contents[SignalId.IdFepForceApplied_N.ordinal()][1] = "Kraft";
        _contents[SignalId.IdFepSampleTemperature_C.ordinal()][1] = "Temperatur";
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Any real constant has an entry, so the result is its unit or "<units>"; a null argument
     * gives null.
     */
    public static String unitsFor(SignalId signalId) {
        String result = "<units>";
        try {
            result = _units.get(signalId);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns the shared list, so caller changes persist for later calls.
     */
    public static ArrayList<LandeRixSignalResource_de.SignalId> supported() {
        return _supported;
    }

    /**
     * Any index outside the enum yields IdLastSignal, the same result as that sentinel's own
     * ordinal.
     */
    public static LandeRixSignalResource_de.SignalId signalFor(int index) {
        LandeRixSignalResource_de.SignalId result = LandeRixSignalResource_de.SignalId.IdLastSignal;
        try {
            result = LandeRixSignalResource_de.SignalId.values()[index];
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns the row's key, not its German label; since _contents matches values() in length, an
     * out-of-range index fails in both places and the fallback is "IdLastSignal".
     */
    public static String signalNameFor(int index) {
        String result = "";
        try {
            result = (String) (_contents[index][0]);
        } catch (Exception ignored) {
            result = signalFor(index).toString();
        }
        return result;
    }

}
