/*
 * Defines a catalogue of measurement signal identifiers and serves it as a ListResourceBundle. The
 * bundle's keys are the enum constant names and its values are display names; each signal shows
 * its own enum name except five, which get Unicode-escaped labels. A static initializer fills
 * three shared tables once, at class load: the key/value rows, a unit label per signal (defaulting
 * to the literal "<units>") and a list of supported signals. Static helpers read these tables by
 * enum constant or by integer index and fall back to "<units>" or IdLastSignal when a lookup
 * throws. Index lookups work only because rows are stored in ordinal order.
 */
package LandeRix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * Instances hold no state of their own: every instance hands back the same static _contents array,
 * and the static helpers below can be used without building a bundle.
 */
public class LandeRixSignalResource_ja extends ListResourceBundle {
    /**
     * Keys of _unitsDictionary. Only degrees, seconds, length, force and flow are used to give a
     * signal its unit; the other types only have dictionary entries.
     */
    public enum UnitType { degrees, current, voltage, pressure, power, watts, flow, seconds, weight, length, force, none };

    /**
     * Order matters here because each ordinal is also a row index in _contents and the integer
     * index taken by signalFor and signalNameFor. Inserting a constant shifts every later index.
     * With 183 constants the valid indexes are 0 to 182, and IdLastSignal at 182 doubles as the
     * not-found result.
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
        IdDTMACosine,
        IdDTMASine,
        IdModulatedForceAvg,
        IdModulatedForceAvgAvg,
        IdModulatedForceBaselineSubtracted,
        IdModulatedForceBaselineSubtractedCosine,
        IdModulatedForceBaselineSubtractedSine,
        IdModulatedForceAmplitude,
        IdModulatedForceAmplitudeFilt,
        IdModulatedForcePhase,
        IdModulatedForcePhaseFilt,
        IdModulatedLengthBaselineSubtracted,
        IdModulatedLengthBaselineSubtractedCosine,
        IdModulatedLengthBaselineSubtractedSine,
        IdModulatedLengthAmplitude,
        IdModulatedLengthAmplitudeFilt,
        IdModulatedLengthPhase,
        IdModulatedLengthPhaseFilt,
        IdModulatedPhaseShift_unc,
        IdModulatedPhaseShift_cal,
        IdModulatedLengthAmplitudeFilt_cal,
        IdModulatedStiffness,
        IdModulatedStorage_MPa,
        IdModulatedLoss_MPa,
        IdModulatedTanDelta,
        IdModulatedStorageModulus_MPa,
        IdModulatedLossModulus_MPa,
        IdMTMAModulatedLength,
        IdMTMAModulatedAverageLength,
        IdMTMAModulatedBaselineSubtractedLength,
        IdMTMAModulatedBaselineSubtractedLengthSine,
        IdMTMAModulatedBaselineSubtractedLengthCosine,
        IdMTMAModulatedLengthAmplitude,
        IdMTMAModulatedAverageBaselineSubtractedLengthCosine,
        IdMTMAModulatedAverageBaselineSubtractedLengthSine,
        IdMTMAModulatedLengthAmplitudeFilt,
        IdMTMAModulatedTemperaturePhase,
        IdMTMAModulatedLengthPhase,
        IdMTMAModulatedPhaseDifference,
        IdMTMAModulatedAlphaReversible,
        IdMTMAModulatedCycleDelayedTemperature,
        IdMTMAModulatedCycleDeltaTemperature,
        IdMTMAModulatedAverageBaselineSubtractedLength,
        IdMTMAModulatedAlphaTotal,
        IdMTMAModulatedAlphaNonReversible,
        IdMTMAModulatedAlpha,
        IdMTMAModulatedAverageAlpha,
        IdMTMAModulatedReversibleDimensionChangePerPt,
        IdMTMAModulatedAverageAverageLength,
        IdMTMAModulatedReversibleDimensionChange,
        IdMTMAModulatedNonReversibleDimensionChange,
        IdModulatedLengthBaselineSubtractedSineAvg,
        IdModulatedLengthBaselineSubtractedCosineAvg,
        IdModulatedForceBaselineSubtractedSineAvg,
        IdModulatedForceBaselineSubtractedCosineAvg,
        IdFepSampleTemperature_C_RawSignal,
        IdMTMAModulatedCycleDelayedAvgLength,
        IdFepCumulativeForceRequested_N,
        IdModulatedForceFrequency_Hz,
        IdStiffness,
        IdFepForceRequestedModulated_N_corrected,
        IdFepDeltaLength_um_without_CTE,
        IdFepDeltaLengthAvg_um_without_CTE,
        IdModulatedPhaseShift_unc_filt,
        IdModulatedPhaseShift_cal_filt,
        IdModulatedStiffness_filt,
        IdModulatedStorage_MPa_filt,
        IdModulatedLoss_MPa_filt,
        IdModulatedTanDelta_filt,
        IdMTMAModulatedAlphaTotal_filt,
        IdMTMAModulatedPhaseDifference_filt,
        IdLastSignal };

    /**
     * Maps each UnitType to the label text copied into _units; filled once in the static block.
     */
    static final Map<UnitType,String> _unitsDictionary = new HashMap<>();
    /**
     * Signals added in the static block, kept in insertion order and handed out as-is by
     * supported().
     */
    static final ArrayList<SignalId> _supported = new ArrayList<>();
    /**
     * After class load every SignalId has an entry here, so no non-null id is missing a key.
     */
    static final Map<SignalId,String> _units = new HashMap<>();

    /**
     * Rows of {key, display name}; row i belongs to the constant whose ordinal is i.
     */
    static Object[][] _contents;

    static {
        // values() lists constants in ordinal order, so i equals signal.ordinal() at every step,
        // which the ordinal-indexed writes further down depend on.
        int i = 0;
        _contents = new Object[SignalId.values().length][2];
        for (SignalId signal : SignalId.values()) {
            _contents[i] = new Object[2];
            _contents[i][0] = signal.name();
            // The default display value is the key itself, so a signal with no label shows its
            // enum name; for example IdFepIsCooling maps to "IdFepIsCooling".
            _contents[i][1] = signal.name();
            // Placeholder unit for every signal; later puts overwrite it only for signals that
            // have a real unit.
            _units.put(signal, "<units>");
            i++;
        }

        // The dictionary must be filled before the _units puts below read from it; a type without
        // an entry would store null for its signals.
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
        // none is stored as an empty string rather than left absent, so get(UnitType.none) returns
        // "" and not null.
        _unitsDictionary.put(UnitType.none, "");

        // Overrides the placeholder for six signals, and all others keep "<units>".
        // IdSampleGasFlowRate_mLperMin gets a unit here but is not added to _supported and gets no
        // label below.
        _units.put(SignalId.IdCommonTime, _unitsDictionary.get(UnitType.seconds));
        _units.put(SignalId.IdFepCurrentLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepInitialLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepForceApplied_N, _unitsDictionary.get(UnitType.force));
        _units.put(SignalId.IdFepSampleTemperature_C, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdSampleGasFlowRate_mLperMin, _unitsDictionary.get(UnitType.flow));

        // actively supported signals
        _supported.add(SignalId.IdCommonTime);
        _supported.add(SignalId.IdFepCurrentLengthAvg_um);
        _supported.add(SignalId.IdFepInitialLengthAvg_um);
        _supported.add(SignalId.IdFepForceApplied_N);
        _supported.add(SignalId.IdFepSampleTemperature_C);

        // define english/localized friendly names
        _contents[SignalId.IdCommonTime.ordinal()][1] = "\u6642\u9593";
        // Rows are addressed by ordinal, which is correct only because the loop filled row i for
        // ordinal i. Column 0 stays the enum name; only the display value changes.
        _contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] = "\u73fe\u5728\u306e\u9577\u3055";
        _contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] = "\u521d\u671f\u9577\u3055";
        _contents[SignalId.IdFepForceApplied_N.ordinal()][1] = "\u8377\u91cd";
        _contents[SignalId.IdFepSampleTemperature_C.ordinal()][1] = "\u6e29\u5ea6";
    }

    @Override
    protected Object[][] getContents() {
        // Returns the shared static array itself. ListResourceBundle copies it into its own lookup
        // on first use, so later edits to _contents may not reach a bundle that has already
        // loaded.
        return _contents;
    }

    /**
     * Looks the unit up directly in _units. For example, IdFepForceApplied_N gives "N" and
     * IdFepIsRamping gives "<units>". HashMap.get does not throw on a null key, so a null id
     * returns null rather than the "<units>" fallback.
     */
    public static String unitsFor(SignalId id) {
        try {
            return (_units.get(id));
        } catch (Exception e) { };
        return ("<units>");
    }

    /**
     * Hands out the static list itself, so any change a caller makes is seen by every later
     * caller.
     */
    public static ArrayList<SignalId> supported() {
        return (_supported);
    }

    /**
     * values() builds a fresh array on each call. An index below 0 or above 182 throws
     * ArrayIndexOutOfBoundsException, which is caught and yields IdLastSignal, the same result as
     * index 182.
     */
    public static SignalId signalFor(int index) {
        try {
            return SignalId.values()[index];
        } catch (Exception e) { }
        return (SignalId.IdLastSignal);
    }

    /**
     * Reads the key column, which equals signalFor(index).name() for indexes 0 to 182. Out of
     * range, the array access throws and signalFor returns IdLastSignal, so the result is
     * "IdLastSignal". The display value in column 1 is never read.
     */
    public static String signalNameFor(int index) {
        try {
            return ((String) _contents[index][0]);
        } catch (Exception e) { }
        return (signalFor(index).toString());
    }
}
