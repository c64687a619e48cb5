/*
 * Supplies the Russian display names and unit strings for a shorter list of signal identifiers,
 * through a ListResourceBundle keyed by enum constant name. The static initializer creates one row
 * per SignalId in ordinal order, with the constant name as the default text and "<units>" as the
 * default unit. It then sets units and Russian names for the same five signals, which also form
 * the supported list. signalFor, signalNameFor and unitsFor read this shared state by ordinal or
 * by constant, and out-of-range ids fall back to IdLastSignal.
 */
package BelbeTec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

// This class handles Signal Localization
public class BelbeTecSignalResource_ru extends ListResourceBundle {
    /**
     * Ordinals double as numeric signal ids for signalFor and for the row index in the bundle
     * table. Adding a constant anywhere except just before IdLastSignal renumbers every constant
     * after it.
     */
    public static enum SignalId 
    {
        // Note:
        // if you add new signals at the end the decimal Id of the
        // signal makes sense (i.e. same as ordinal number of ENUM value)
        // if you add a new signal name in the middle you will need to fix-up the
        // connections between the ordinal number and the enum label
        IdCommonTime,                           // 0
        IdFepSampleTemperatureAdc_Counts,
        IdFepSampleTemperatureAdc_mV,
        IdFepSampleTemperature_uV,
        IdFepSampleTemperatureUncalUncorr_C,
        IdFepSampleTemperatureUncal_C,          // 5
        IdFepSampleTemperature_C,
        IdFepSampleTemperatureAvg_C,
        IdFepFurnaceTemperatureAdc_Counts,
        IdFepFurnaceTemperatureAdc_mV,
        IdFepFurnaceTemperature_uV,             // 10
        IdFepFurnaceTemperatureUncalUncorr_C,
        IdFepFurnaceTemperatureUncal_C,
        IdFepFurnaceTemperature_C,
        IdFepFurnaceTemperatureAvg_C,
        IdFepHeaterTemperatureAdc_Counts,       // 15
        IdFepHeaterTemperatureAdc_mV,
        IdFepHeaterTemperature_uV,
        IdFepHeaterTemperatureUncalUncorr_C,
        IdFepHeaterTemperatureUncal_C,
        IdFepHeaterTemperature_C,               // 20
        IdFepHeaterTemperatureAvg_C,
        IdFepReferenceJunctionAdc_Counts,
        IdFepReferenceJunctionAdc_mV,
        IdFepReferenceJunction_uV,
        IdFepReferenceJunction_C,               // 25
        IdFepInitialLengthUncal_um,
        IdFepInitialLength_um,
        IdFepInitialLengthAvg_um,
        IdFepLvdtReading_counts,
        IdFepLvdtReading_mv,                    // 30
        IdFepDeltaLengthUncalUncorr_um,
        IdFepDeltaLengthQuartzCorr_um,
        IdFepDeltaLength_um,
        IdFepDeltaLengthAvg_um,
        IdFepCurrentLength_um,                  // 35
        IdFepCurrentLengthAvg_um,
        IdFepForceRequested_N,
        IdFepForceApplied_N,
        IdFepForceAvg_N,
        IdFepForceDAC_Counts,                   // 40
        IdFepStrain_Percent,
        IdFepStrainSlope_Percent_Min,
        IdFepStainSetPoint_Percent,             // Strain setpoint
        IdFepStress_MPa,
        IdFepStressSlope_MPa_Min,               // 45
        IdFepSecantModulus_MPa,
        IdFepTangentModulus_MPa,
        IdFepRelaxationModulus_MPa,
        IdFepStiffness_MPa,
        IdFepCreepCompliance_1_MPa,             // 50
        IdFepRecoveryCompliance_1_MPa,
        IdFepStrainRecovery_MPa,
        IdFepPowerRequestedByFEP_W,
        IdFepSetPointTemperature_C,
        IdFepProgrammedRate_C_min,              // 55
        IdFepActualRampRate_C_min,
        IdFepModulatedTemperaturePhase_Rad,
        IdFepModulatedForcePhase_Rad,
        IdFepIsRamping,
        IdFepIsTempModulating,                  // 60
        IdFepIsCooling,
        IdFepTempOperatingState,
        IdFepTemperatureP_Coef,
        IdFepTemperatureI_Coef,                 
        IdFepTemperatureD_Coef,                 // 65
        IdFepTemperatureP_Term,                 
        IdFepTemperatureI_Term,                 
        IdFepTemperatureD_Term,                 
        IdSampleGasFlowRate_mLperMin,
        IdFcmPowerSupplied_W,                   // 70
        IdFcmPowerDelivered_W,
        IdFcmLineFrequency_Hz,
        IdFcmPowerSupplyPosCurrentRms_A,
        IdFcmPowerSupplyNegCurrentRms_A,
        IdFcmFurnaceACurrentRms_A,              // 75
        IdFcmFurnaceBCurrentRms_A,
        IdFcmPowerSupplyPosVoltageRms_V,
        IdFcmPowerSupplyNegVoltageRms_V,
        IdFcmFurnaceAVoltageRms_V,
        IdFcmFurnaceBVoltageRms_V,              // 80
        IdFcmFurnaceABVoltageRms_V,
        IdFcmFurnaceImpedance_Ohms,
        IdFcmFurnaceImpedanceAvg_Ohms,
        IdModulatedTemperature,                 
        IdModulatedAverageTemperature,          // 85
        IdModulatedBaselineSubtractedTemperature,   
        IdModulatedCosine,                          
        IdModulatedBaselineSubtractedTemperatureCosine, 
        IdModulatedAverageBaselineSubtractedTemperatureCosine, 
        IdModulatedSine,                            // 90
        IdModulatedBaselineSubtractedTemperatureSine,   
        IdModulatedAverageBaselineSubtractedTemperatureSine, 
        IdModulatedTemperatureAmplitude,            
        IdModulatedTemperatureAmplitudeFilt,        // 94
        IdFepForceRequestedModulated_N,
        IdFepLvdtReading_um,
        IdFepLvdtMeasurePosition_um,
        IdFepComplianceCorrection_um,
        IdFepQuartzCorrection_um,               // 99
        IdFepDeltaLOverLo,
        IdFcmFanSpeed_Counts,
        IdFcmFanSpeed_RPM,
        IdLength_um,
        IdModulatedLength_um,                   // 104
        IdDimensionChange_um,
        IdModulatedDimensionChange_um,
        IdLengthAvg_um,
        IdLengthAvgAvg_um,

        /**
         * Follows IdLengthAvgAvg_um (ordinal 108) despite the blank line, so its ordinal is 109 as
         * noted.
         */
        IdDimensionChangeAvg_um,                // 109
        IdDimensionChangeAvgAvg_um,

        /**
         * Sentinel with ordinal 111, making values().length 112. signalFor returns it for an index
         * below 0 or above 111, and it still receives a row and a "<units>" unit.
         */
        IdLastSignal
    }

    //--------------------------------------------------------
    // constructor
    //--------------------------------------------------------
    public BelbeTecSignalResource_ru() {
    }

    /**
     * Returns the one static table, so getString(id.name()) gives the Russian label for the five
     * translated signals and the constant name for every other signal.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    //---------------------------------------------------------------------------
    // static functions 
    //---------------------------------------------------------------------------
    static public String unitsFor(SignalId id) {
        // Every SignalId was given an entry in the static initializer, so a constant yields its
        // assigned unit or "<units>"; the fallback return covers a lookup that throws.
        try {
            return _units.get(id);
        } catch (Exception ex) {
        }
        return "<units>";
    }

    /**
     * Hands out the static list directly, so changes a caller makes to it are visible to all later
     * callers.
     */
    static public ArrayList<SignalId> supported() {
        return _supported;
    }

    static public SignalId signalFor(int i) {
        // signalFor(5) gives IdFepSampleTemperatureUncal_C, while signalFor(112) throws
        // ArrayIndexOutOfBoundsException, which is caught here so that IdLastSignal is returned.
        try {
            return SignalId.values()[i];
        } catch (Exception ex) {
        }
        return SignalId.IdLastSignal;
    }

    static public String signalNameFor(int i) {
        // Column 0 is the untranslated key, the enum name, rather than the Russian text kept in
        // column 1.
        try {
            return (String) _contents[i][0];
        } catch (Exception ex) {
        }
        // Used when the row access throws, as for an out-of-range index; signalFor then yields
        // IdLastSignal, so the string "IdLastSignal" is returned.
        return signalFor(i).toString();
    }
    //---------------------------------------------------------
    // static variables
    //---------------------------------------------------------
    static final Map<SignalId, String> _units;
    /**
     * The five signals given a Russian name and a unit in the static initializer.
     */
    static final ArrayList<SignalId> _supported;

    static public enum UnitType {
        degrees, current, voltage, pressure, power, watts, flow, seconds, weight, 
        length, force, none
    }
    static final Map<UnitType, String> _unitsDictionary;
    /**
     * One two-element row per SignalId at index ordinal(): key in column 0, display name in column
     * 1.
     */
    static Object[][] _contents;

    static {
        _unitsDictionary = new HashMap<UnitType, String>();
        _supported = new ArrayList<SignalId>();
        _units = new HashMap<SignalId, String>();

        // One row per constant, IdLastSignal included, so ordinal() is always a valid row index.
        _contents = new Object[SignalId.values().length][2];
        int i = 0;
        for (SignalId id : SignalId.values()) {
            _contents[i] = new Object[2];
            _contents[i][0] = id.name();
            _contents[i][1] = id.name();

            // default no units
            _units.put(id, "<units>");

            // Row i matches ordinal i because values() is in declaration order, which the
            // ordinal-indexed name overrides at the end of this block depend on.
            i++;
        }

        _unitsDictionary.put(UnitType.degrees, "\u00B0C");
        _unitsDictionary.put(UnitType.current, "mA");
        _unitsDictionary.put(UnitType.voltage, "V");
        _unitsDictionary.put(UnitType.pressure, "bar");
        _unitsDictionary.put(UnitType.power, "A");
        _unitsDictionary.put(UnitType.watts, "W");
        _unitsDictionary.put(UnitType.flow, "mL/min");
        _unitsDictionary.put(UnitType.seconds, "sec");
        _unitsDictionary.put(UnitType.weight, "mg");
        _unitsDictionary.put(UnitType.length, "\u00B5m");
        _unitsDictionary.put(UnitType.force, "N");
        _unitsDictionary.put(UnitType.none, "");

        // These replace the "<units>" defaults written in the loop, so they must come after it.
        // The five signals set here are the same five listed in _supported.
        _units.put(SignalId.IdCommonTime, _unitsDictionary.get(UnitType.seconds));
        _units.put(SignalId.IdFepCurrentLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepInitialLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepForceApplied_N, _unitsDictionary.get(UnitType.force));
        _units.put(SignalId.IdFepSampleTemperature_C, _unitsDictionary.get(UnitType.degrees));

        // these are the list of supported (i.e. translated) signals
        // translated means that they have a name and a unit defined
        _supported.add(SignalId.IdCommonTime);
        _supported.add(SignalId.IdFepCurrentLengthAvg_um);
        _supported.add(SignalId.IdFepInitialLengthAvg_um);
        _supported.add(SignalId.IdFepForceApplied_N);
        _supported.add(SignalId.IdFepSampleTemperature_C);

        // name
        _contents[SignalId.IdCommonTime.ordinal()][1] = "Время";
        // Overwrites only column 1, the display text, so the lookup key stays the enum name while
        // the shown label becomes Russian.
        _contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] = "Текущая длина";
        _contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] = "Начальная длина";
        _contents[SignalId.IdFepForceApplied_N.ordinal()][1] = "Сила";
        _contents[SignalId.IdFepSampleTemperature_C.ordinal()][1] = "Температура";
    }
};
