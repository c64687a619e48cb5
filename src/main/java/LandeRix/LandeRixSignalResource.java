/*
 * Supplies display text for measurement signals as a ListResourceBundle whose keys are the
 * SignalId constant names and whose values start as those same names, with readable labels set for
 * a chosen subset. A static initializer fills every table once at class load, in a fixed order,
 * and static helpers then only read them: a unit string per signal, the list of signals offered
 * for display, int-to-signal lookups and a printf pattern per unit. A unit reaches a signal in two
 * hops, SignalId to UnitType to display string, and decimals are then looked up by that string.
 * Int indexes are enum ordinals, so they stay valid only while the constant order is unchanged.
 */
package LandeRix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * Instances hold no fields of their own; every instance serves the same static _contents table
 * through getContents.
 */
public class LandeRixSignalResource extends ListResourceBundle {
    /**
     * Each constant is given one display string in the static initializer, so _unitsDictionary.get
     * never yields null for a non-null UnitType.
     */
    static public enum UnitType {degrees, current, voltage, pressure, power, watts, flow, flow_sccm, seconds, weight
        , length, force, percent, stress, humidity, none};
    /**
     * Declaration order matters: ordinals index the rows of _contents and are the ints accepted by
     * unitsFor(int), signalFor and signalNameFor, so inserting a constant shifts every later
     * index, while bundle keys, being names, are unaffected.
     */
    static public enum SignalId {
        IdCommonTime,                //: 0 seconds
        IdFepInitialLengthUncorr_um,
        IdFepInitialLength_um,
        IdFepInitialLengthAvg_um,
        IdFepLvdtReading_counts,
        IdFepLvdtReading_mv,
        IdFepDeltaLengthUncalUncorr_um,
        IdFepDeltaLengthUncal_um,
        IdFepDeltaLength_um,
        IdFepDeltaLengthAvg_um,
        IdFepCurrentLength_um,
        IdFepCurrentLengthAvg_um,
        IdFepForceRequested_N,
        IdFepForceApplied_N,
        IdFepForceDAC_Counts,
        IdFepStrain_Percent,
        IdFepStrainSlope_Percent_Min,
        IdFepStrainSetPoint_Percent,
        IdFepStress_MPa,
        IdFepStressSlope_MPa_Min,
        IdFepSecantModulus_MPa,
        IdFepTangentModulus_MPa,
        IdFepRelaxationModulus_MPa,
        IdFepStiffness_MPa,
        IdFepCreepCompliance_1_MPa,
        IdFepRecoveryCompliance_1_MPa,
        IdFepStrainRecovery_Percent,
        IdFepModulatedForcePhase_Rad,
        IdFepForceRequestedModulated_N,
        IdFepLvdtReading_um,
        IdFepLvdtMeasurePosition_um,
        IdFepComplianceCorrection_um,
        IdFepQuartzCorrection_um,
        IdFepDeltaLOverLo,
        IdFepFanSpeed_Counts,
        IdFepFanSpeed_RPM,
        IdLength_um,
        IdModulatedLength_um,
        IdDimensionChange_um,
        IdModulatedDimensionChange_um,
        IdModulatedLengthAvg_um,
        IdModulatedLengthAvgAvg_um,
        IdDimensionChangeAvg_um,
        IdDimensionChangeAvgAvg_um,
        IdDTMACosine,
        IdDTMASine,
        IdModulatedForceAvg,  // derived as IdFepForceApplied_N filtered extending a full modulation cycle
        IdModulatedForceAvgAvg,
        IdModulatedForceBaselineSubtracted,
        IdModulatedForceBaselineSubtractedCosine,  // product of modulating force cosine with force - force_average
        IdModulatedForceBaselineSubtractedSine,    // product of modulating force sine with force - force_average
        IdModulatedForceAmplitude,
        IdModulatedForceAmplitudeFilt,
        IdModulatedForcePhase,
        IdModulatedForcePhaseFilt,
        IdModulatedLengthBaselineSubtracted,
        IdModulatedLengthBaselineSubtractedCosine,  // product of modulating temperature cosine with length - length_average
        IdModulatedLengthBaselineSubtractedSine,    // product of modulating temperature sine with length - length_average
        IdModulatedLengthAmplitude,
        IdModulatedLengthAmplitudeFilt,
        IdModulatedLengthPhase,
        IdModulatedLengthPhaseFilt,
        IdModulatedPhaseShift_unc,
        IdModulatedPhaseShift_cal,  // after subtraction of obscured phase shift from calibration measurement
        IdModulatedLengthAmplitudeFilt_cal,  // after deconvolution of obscured output from calibration measurement
        IdModulatedStiffness,
        IdModulatedStorage_MPa,
        IdModulatedLoss_MPa,
        IdModulatedTanDelta,
        IdModulatedStorageModulus_MPa,      // alternate definition
        IdModulatedLossModulus_MPa,         // alternate definition
        IdModulatedLengthBaselineSubtractedSineAvg,
        IdModulatedLengthBaselineSubtractedCosineAvg,
        IdModulatedForceBaselineSubtractedSineAvg,    // derived as IdModulatedForceBaselineSubtractedSine filtered extending a full modulation cycle
        IdModulatedForceBaselineSubtractedCosineAvg,  // derived as IdModulatedForceBaselineSubtractedCosine filtered extending a full modulation cycle
        IdFepCumulativeForceRequested_N,    // keeps a cumulative total of force error. Stress is calculated based on this.
        IdModulatedForceFrequency_Hz,
        IdStiffness,  // applied force / delta length corrected for instrument expansion
        IdFepForceRequestedModulated_N_corrected,
        IdFepDeltaLength_um_without_CTE,
        IdFepDeltaLengthAvg_um_without_CTE,
            //todo update the _units table with units for _filt versions, and verify that our calcs are operating on the _filt versions.
        IdModulatedPhaseShift_unc_filt,
        IdModulatedPhaseShift_cal_filt,  // after subtraction of obscured phase shift from calibration measurement
        IdModulatedStiffness_filt,
        IdModulatedStorage_MPa_filt,
        IdModulatedLoss_MPa_filt,
        IdModulatedTanDelta_filt,
        IdModulatedCurrentLengthAvg,
        IdModulatedCurrentLengthAvgAvg,
        IdChamberTemperatureSetPoint_C,
        IdChamberTemperatureControlPoint_C,
        IdChamberTemperature_C,
        IdChamberWallTemperatureUncal_C,
        IdChamberWallTemperatureCal_C,
        IdChamberHumiditySetPoint_RH,
        IdChamberHumidity_RH,
        IdChamberHumidityControlPoint_RH,
        IdChamberPeltierPWM_Counts,
        IdChamberPeltierTemperature_C,
        IdSaturatorTemperatureSetPoint_C,
        IdSaturatorTemperatureControlPoint_C,
        IdSaturatorWallTemperature_C,
        IdSaturatorPeltierPWM_Counts,
        IdSaturatorPeltierTemperature_C,
        IdSaturatorWaterConsumptionRate_uLperMin,
        IdMfcPrimaryDryFlow_sccm,
        IdMfcPrimaryWetFlow_sccm,
        IdMfcSecondaryDryFlow_sccm,
        IdMfcSecondaryWetFlow_sccm,
        IdPrimaryTransferLineTemperature_C,
        IdPrimaryTransferLinePWM_Counts,
        IdChamberDewPointBasedOnFlow_C,
        IdChamberDewPointBasedOnSensor_C,
        IdAccessoryEnclosureTemperature_C,
        IdBarometricPressure_MPa,
        IdChamberTemperatureAvg_C,
        IdFepPurgeFlowRate_sccm,
        IdFepACLineFrequency_Hz,

        // TODO: Add units and description in code_roll, add to list of supported signals
        IdFepSuspensionEnclosureTemperature_C,
        IdFepSuspensionEnclosureHumidity_RH,
        IdHATemperatureStandby_C,
        IdDimensionChange_Percent,
        IdChamberHumidityCalibrated_RH,

        IdFepTopPlateTemp_C,
        IdFepPurgeFlowAdcAvg_Counts,
        IdSaturatorFeedwaterPumpFlowRate_uLperMin,
        IdFepPurgeFlowAdcInVoltage_V,
        IdFepPurgeFlowSetpoint_sccm,
        IdFepTopPlateAdc_Counts,
        IdFepTopPlateAdc_V,
        IdFepTopPlateTempUncal_C,
        IdFepTopPlateTempSetpoint_C,
        IdFepTopPlateHeaterSignal_V,

        /**
         * Sentinel returned by signalFor for an index outside the enum; it still has its own row
         * in _contents and the default "<units>" entry.
         */
        IdLastSignal
    };

    /**
     * Maps each UnitType to the string shown to users; _units and _unitsDecimals are filled from
     * or keyed on these strings, not on UnitType.
     */
    static final Map<UnitType, String> _unitsDictionary = new HashMap<>();
    /**
     * Keyed by display string, so units that share a string share decimals; strings absent here,
     * such as "%", "V" or "MPa", fall to the default of 5 in valueFormatFor.
     */
    static final Map<String, Integer> _unitsDecimals = new HashMap<>(); // number of decimals for each unit string
    /**
     * Signals offered for display, in the order added; membership is set independently of labels
     * and units, e.g. IdFepPurgeFlowRate_sccm gets both but is not listed.
     */
    static final ArrayList<LandeRixSignalResource.SignalId> _supported = new ArrayList<>();
    /**
     * Seeded with "<units>" for every constant in the loop below, so get returns non-null for any
     * non-null SignalId.
     */
    static final Map<SignalId, String> _units = new HashMap<>();
    /**
     * One row per SignalId, row index equal to ordinal, each row holding {key, label}; sized from
     * values().length, which includes IdLastSignal.
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];
    static {
        // i tracks the ordinal, since values() lists constants in declaration order.
        int i = 0;
        for (SignalId sigId : SignalId.values()) {
            _contents[i] = new Object[2];
            // Key and default label are both the bare name; labels are overwritten below only for
            // chosen signals, so the rest display as their constant names.
            _contents[i][0] = sigId.name();
            _contents[i][1] = sigId.name();
            _units.put(sigId, "<units>");
            i++;
        }
        // The dictionary must be filled before the _unitsDecimals and _units puts below, which
        // read from it; moved later, those gets would return null and null would be stored.
        _unitsDictionary.put(LandeRixSignalResource.UnitType.degrees, "\u00B0C");
        _unitsDictionary.put(LandeRixSignalResource.UnitType.current, "mA");
        _unitsDictionary.put(LandeRixSignalResource.UnitType.voltage, "V");
        _unitsDictionary.put(LandeRixSignalResource.UnitType.pressure, "bar");
        _unitsDictionary.put(LandeRixSignalResource.UnitType.power, "A");
        _unitsDictionary.put(LandeRixSignalResource.UnitType.watts, "W");
        _unitsDictionary.put(UnitType.flow, "mL/min");
        _unitsDictionary.put(UnitType.flow_sccm, "sccm");
        _unitsDictionary.put(LandeRixSignalResource.UnitType.seconds, "sec");
        _unitsDictionary.put(UnitType.weight, "mg");
        _unitsDictionary.put(UnitType.length, "\u00B5m");
        _unitsDictionary.put(UnitType.force, "N");
        _unitsDictionary.put(UnitType.percent, "%");
        _unitsDictionary.put(UnitType.stress, "MPa");
        _unitsDictionary.put(UnitType.humidity, "%RH");
        _unitsDictionary.put(UnitType.none, "");

        // The key is the looked-up string, e.g. "°C" maps to 2, which valueFormatFor turns into "%
        // .2f".
        _unitsDecimals.put(_unitsDictionary.get(UnitType.degrees), 2); // temperatures displayed with 2 decimals
        _unitsDecimals.put(_unitsDictionary.get(UnitType.length), 3); // lengths displayed with 3 decimals (nm)
        _unitsDecimals.put(_unitsDictionary.get(UnitType.force), 4); // forces displayed 4 decimals
        _unitsDecimals.put(_unitsDictionary.get(UnitType.flow), 2); // flows displayed 2 decimals
        _unitsDecimals.put(_unitsDictionary.get(UnitType.seconds), 2); // times displayed 2 decimals
        _unitsDecimals.put(_unitsDictionary.get(UnitType.humidity), 2); // RH displayed 2 decimals
        _unitsDecimals.put(_unitsDictionary.get(UnitType.flow_sccm), 1); // flow displayed 1 decimal (sccm)

        // SignalId display info.
        _units.put(SignalId.IdCommonTime, _unitsDictionary.get(LandeRixSignalResource.UnitType.seconds));
        // Each put replaces the "<units>" placeholder; a signal not named in these puts keeps it,
        // e.g. IdFepForceApplied_N.
        _units.put(SignalId.IdFepForceRequested_N, _unitsDictionary.get(LandeRixSignalResource.UnitType.force));
        _units.put(SignalId.IdFepStrain_Percent, _unitsDictionary.get(LandeRixSignalResource.UnitType.percent));
        _units.put(SignalId.IdFepStress_MPa, _unitsDictionary.get(LandeRixSignalResource.UnitType.stress));
        _units.put(SignalId.IdDimensionChange_um, _unitsDictionary.get(LandeRixSignalResource.UnitType.length));
        _units.put(SignalId.IdFepCurrentLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepInitialLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdChamberTemperatureSetPoint_C, _unitsDictionary.get(LandeRixSignalResource.UnitType.degrees));
        _units.put(SignalId.IdChamberHumiditySetPoint_RH, _unitsDictionary.get(LandeRixSignalResource.UnitType.humidity));
        _units.put(SignalId.IdChamberTemperatureAvg_C, _unitsDictionary.get(LandeRixSignalResource.UnitType.degrees));
        _units.put(SignalId.IdMfcPrimaryDryFlow_sccm, _unitsDictionary.get(UnitType.flow_sccm));
        _units.put(SignalId.IdMfcPrimaryWetFlow_sccm, _unitsDictionary.get(UnitType.flow_sccm));
        _units.put(SignalId.IdFepPurgeFlowRate_sccm, _unitsDictionary.get(UnitType.flow_sccm));

        // TODO: Test display of these units
        _units.put(SignalId.IdFepTopPlateTemp_C, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdFepTopPlateHeaterSignal_V, _unitsDictionary.get(UnitType.voltage));
        _units.put(SignalId.IdFepSuspensionEnclosureTemperature_C, _unitsDictionary.get(UnitType.degrees));
        _units.put(SignalId.IdFepSuspensionEnclosureHumidity_RH, _unitsDictionary.get(UnitType.humidity));
        _units.put(SignalId.IdDimensionChange_Percent, _unitsDictionary.get(UnitType.percent));

        // Supported Signals
        _supported.add(SignalId.IdCommonTime);
        _supported.add(SignalId.IdDimensionChange_um);
        _supported.add(SignalId.IdFepCurrentLengthAvg_um);
        _supported.add(SignalId.IdFepInitialLengthAvg_um);
        _supported.add(SignalId.IdFepForceRequested_N);
        _supported.add(SignalId.IdChamberTemperatureAvg_C);
        _supported.add(SignalId.IdChamberHumiditySetPoint_RH);
        _supported.add(SignalId.IdMfcPrimaryDryFlow_sccm);
        _supported.add(SignalId.IdMfcPrimaryWetFlow_sccm);
        _supported.add(SignalId.IdChamberTemperatureSetPoint_C);

        // These are translations of the bare property names coming from code_roll
        _contents[SignalId.IdCommonTime.ordinal()][1] = "Time";
        // Rows are addressed by ordinal, matching the loop above; only column 1 changes, so the
        // key stays the constant name and getString("IdCommonTime") returns "Time".
        _contents[SignalId.IdDimensionChange_um.ordinal()][1] = "Dimension Change";
        _contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] = "Current Length";
        _contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] = "Initial Length";
        _contents[SignalId.IdFepForceRequested_N.ordinal()][1] = "Force";
        _contents[SignalId.IdChamberTemperatureAvg_C.ordinal()][1] = "Temperature";
        _contents[SignalId.IdChamberHumiditySetPoint_RH.ordinal()][1] = "Humidity";
        _contents[SignalId.IdMfcPrimaryDryFlow_sccm.ordinal()][1] = "Primary Dry Line Mass Flow";
        _contents[SignalId.IdMfcPrimaryWetFlow_sccm.ordinal()][1] = "Primary Wet Line Mass Flow";
        _contents[SignalId.IdChamberTemperatureSetPoint_C.ordinal()][1] = "Temperature Set Point";
        _contents[SignalId.IdFepPurgeFlowRate_sccm.ordinal()][1] = "Purge Ring Flow Rate";

        _contents[SignalId.IdFepTopPlateTemp_C.ordinal()][1] = "Top Plate Temperature";
        _contents[SignalId.IdFepTopPlateHeaterSignal_V.ordinal()][1] = "Top Plate Voltage";
        _contents[SignalId.IdFepSuspensionEnclosureTemperature_C.ordinal()][1] = "Enclosure Temperature";
        _contents[SignalId.IdFepSuspensionEnclosureHumidity_RH.ordinal()][1] = "Enclosure Humidity";
    }

    /**
     * Returns the shared static array itself, not a copy; ListResourceBundle reads it to build its
     * key lookup, so every column 0 must be a String key.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Every constant has an entry, so a real SignalId yields its unit or "<units>"; HashMap.get
     * does not throw on null, so a null argument returns null rather than the "<units>" start
     * value.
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
     * Maps an ordinal to its signal's unit: 0 gives IdCommonTime's "sec"; a negative or too-large
     * index makes values()[index] throw ArrayIndexOutOfBoundsException, which is swallowed so
     * "<units>" is returned.
     */
    public static String unitsFor(int index) {
        String result = "<units>";
        try {
            result = _units.get(SignalId.values()[index]);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns the shared list itself, so a caller that adds or removes entries changes what every
     * later call sees.
     */
    public static ArrayList<LandeRixSignalResource.SignalId> supported() {
        return _supported;
    }

    /**
     * Converts an ordinal to its SignalId; any index outside the enum returns IdLastSignal, as
     * does IdLastSignal's own ordinal, so callers cannot tell those cases apart.
     */
    public static LandeRixSignalResource.SignalId signalFor(int index) {
        LandeRixSignalResource.SignalId result = LandeRixSignalResource.SignalId.IdLastSignal;
        try {
            result = LandeRixSignalResource.SignalId.values()[index];
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns column 0, the key, not the label in column 1. _contents has one row per constant, so
     * an index out of range here is also out of range in signalFor, and the fallback then yields
     * "IdLastSignal".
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

    /**
     * "%%" emits a literal %, and the space flag gives positive values a leading blank to line up
     * with negatives; "µm" returns "% .3f", so 12.3456 prints as " 12.346". An unknown or null
     * unit makes get return null, whose unboxing throws NullPointerException, caught, leaving "%
     * .5f".
     */
    public static String valueFormatFor(String unit) {
        int decimal = 5; // this is a default
        try {
            decimal = _unitsDecimals.get(unit);
        } catch (Exception ignored) {
        }
        return String.format("%% .%df", decimal);
    }
}
