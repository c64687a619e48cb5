/*
 * Supplies a Japanese-locale resource bundle for a fixed set of instrument signal identifiers,
 * plus static lookups for each signal's unit string and for a short list of signals marked as
 * supported. A static initializer fills three shared tables once, at class load: a key/label table
 * indexed by enum ordinal, a unit map, and the supported list. Every key in the label table is a
 * constant's name, and most labels are that same name; only nineteen constants get a translated
 * label. Integer codes map back to constants through their ordinal, and the final constant is the
 * fallback for any out-of-range code.
 */
package ZalvaRix;

import java.util.HashMap;
import java.util.Map;

public class ZalvaRixSignalResource_ja extends java.util.ListResourceBundle  {
    /**
     * Constant order matters because ordinals index the label table and are the integer codes
     * accepted by signalFor, so inserting or reordering constants changes which signal a stored
     * code names. There are 171 constants, ordinals 0 to 170.
     */
    public enum SignalId {
        IdPrecisionA2D0Count,
        IdPrecisionA2D1Count,
        IdPrecisionA2D2Count,
        IdPrecisionA2D3Count,
        IdPrecisionA2D4Count,
        IdPrecisionA2D5Count,
        IdPrecisionA2D6Count,
        IdPrecisionA2D7Count,
        IdPrecisionA2D8Count,

        IdHeatFlowDeltaT_uV,
        IdBaselineDeltaT_uV,
        IdBaselineDeltaT_C,
        IdBaselineDeltaTAvg_C,
        IdReferenceTemperature_uV,
        IdReferenceTemperatureUnc_C,
        IdReferenceTemperatureAvg_C,
        IdReferenceJunctionTemperature_uV,
        IdReferenceJunctionTemperature_C,
        IdReferenceMeterTemperature_C,
        IdFurnaceTemperature_uV,
        IdFurnaceTemperature_C,
        IdFurnaceTemperatureAvg_C,
        IdFurnaceJunctionTemperature_uV,
        IdFurnaceJunctionTemperature_C,
        IdSampleTemperature_C,
        IdSampleTemperatureAvg_C,
        IdSampleMeterTemperature_C,
        IdFrontEndPCBTemperature_C,
        IdHeatFlowSample_mW,
        IdHeatFlowSampleAvg_mW,
        IdHeatFlowSample_WperGram,
        IdHeatFlowSampleAvg_WperGram,
        IdSampleWeight_mV,
        IdSampleWeight_mg,
        IdSampleWeightAvg_mg,
        IdSampleWeightDerivative_mgPermin,
        IdSampleWeightChangePercent,
        IdSampleWeightDerivativePercent,
        IdReferenceWeight_mV,
        IdDualSampleDeltaT_C,
        IdDualSampleDeltaTAvg_C,
        IdDualReferenceDeltaT_C,
        IdDualReferenceDeltaTAvg_C,
        IdDualSampleWeight_mg,
        IdDualSampleWeightAverage_mg,
        IdDualSampleWeightPercent,
        IdDualSampleWeightDerivative_mgPerMin,
        IdDualSampleWeightDerivativePercent_pctPerMin,
        IdDualReferenceWeight_mg,
        IdDualReferenceWeightAverage_mg,
        IdDualReferenceWeightPercent,
        IdDualReferenceWeightDerivative_mgPerMin,
        IdDualReferenceWeightDerivativePercent_pctPerMin,
        IdCommonTime,
        IdSetPointTemperature_C,
        IdBaselineDeltaTAvg_uV,
        IdPowerRequested_W,
        IdPowerDelivered_W,
        IdFurnacePTerm_W,
        IdFurnaceITerm_W,
        IdFurnaceDTerm_W,
        IdProgrammedRate_CperMin,
        IdDualSampleDeltaTNoramiled_Cpermg,
        IdDualReferenceDeltaTNoramiled_Cpermg,
        IdSampleGasFlowRate,
        IdBasePurgeFlowRate,
        IdPowerVoutPositive_V,
        IdPowerVoutNegative_V,
        IdPowerIoutPositive_A,
        IdPowerIoutNegative_A,
        IdFurnaceVoltage_V,
        IdFurnaceCurrent_A,
        IdFurnaceImpedance_Ohm,
        IdFurnacePowerPositive_W,
        IdFurnacePowerNegative_W,
        IdReferenceTemperatureADC_mV,
        IdFurnaceTemperatureADC_mV,
        IdSampleWeightAvg_mV,
        IdReferenceWeightAvg_mV,
        IdReferenceWeight_mg,
        IdReferenceWeightAvg_mg,
        IdSampleTemperatureCalibrated_C,
        IdHeatFlowDeltaTCalibrated_uV,
        IdECalReferenceTemperatureAvg_uV,
        IdEcalDeltaTemperatureAvg_uV,
        IdEcalFurnaceTemperatureAvg_uV,
        IdUncalibratedHeatFlow_mW,
        IdUncalibratedHeatFlowAvg_mW,
        IdWeightNoInitialPoint_mg,
        IdWeightNoInitialPointAvg_mg,
        IdUncalibratedDeltaT_C,
        IdHiResRate,
        IdHiResMinRate,
        IdHiResMaxRate,
        IdHiResDerivativeLimit,
        IdHiResHeatingRate,
        IdHiResHeatingRateAverage,
        IdHiResErrorRate,
        IdMTGAPointsPerPeriod,
        IdMTGAPhaseAngle,
        IdMTGASine,
        IdMTGACosine,
        IdSampleDisplayTemperature_C,
        IdMTGATemperatureModulated,
        IdMTGATemperatureAvg,
        IdMTGATemperatureAvgFiltered,
        IdMTGATemperatureAvgFiltered_K,
        IdMTGATemperatureInverse_K,
        IdMTGATemperatureDeviation,
        IdMTGATemperatureDeviationSine,
        IdMTGATemperatureDeviationSineAvg,
        IdMTGATemperatureDeviationCosine,
        IdMTGATemperatureDeviationCosineAvg,
        IdMTGATemperatureModulatedAmplitude,
        IdMTGATemperatureModulatedAmplitudeAvg,
        IdMTGATemperatureModulatedPhase,
        IdSampleDisplayWeight_mg,
        IdMTGAWeightModulated,
        IdMTGAWeightAvg,
        IdMTGAWeightAvgFiltered,
        IdMTGAWeightAvgFilteredHalfPeriod,
        IdMTGAWeightDeviation,
        IdMTGAWeightDeviationSine,
        IdMTGAWeightDeviationSineAvg,
        IdMTGAWeightDeviationCosine,
        IdMTGAWeightDeviationCosineAvg,
        IdMTGAWeightModulatedAmplitude,
        IdMTGAWeightModulatedAmplitudeAvg,
        IdMTGAWeightDelta,
        IdMTGAWeightPercentRateOfWeightChange,
        IdMTGAWeightPercent,
        IdMTGAWeightDerivativeAmp,
        IdMTGAWeightDerivativeAmpAvg,
        IdMTGAWeightSVGDerivative,
        IdMTGAWeightModulatedPhase,
        IdMTGAWeightLogRateRatio,
        IdMTGAWeightActivationEnergyKJ,
        IdMTGAPreExponential,
        IdHeatFlowDeltaTCalibratedFiltered_uV,
        IdHeatFlowSampleAvgFiltered_mW,
        IdSampleDisplayHeatFlow_mW,
        IdMDSCHeatFlowDeviation_mW,
        IdMDSCHeatFlowDeviationSine_mW,
        IdMDSCHeatFlowDeviationCosine_mW,
        IdMDSCHeatFlowDeviationSinAvg_mW,
        IdMDSCHeatFlowDeviationCosineAvg_mW,
        IdMDSCHeatFlowPhase_Radians,
        IdMDSCHeatFlowAmplitude_mW,
        IdMDSCHeatFlowAmplitudeAvg_mW,
        IdMDSCHeatFlowTotal_mW,
        IdMDSCHeatFlowReversing_mW,
        IdMDSCHeatFlowNonReversing_mW,
        IdMDSCHeatCapacityTotal_mJperC,
        IdMDSCHeatCapacityReversingUnc_mJperC,
        IdMDSCHeatCapacityReversing_mJperC,
        IdMDSCHeatCapacityNonReversing_mJpergC,
        IdMDSCHeatCapacityTotalWeightAdjusted_JpergC,
        IdMDSCHeatCapacityReversingWeightAdjusted_JpergC,
        IdMDSCHeatCapacityNonReversingAdjustedWeight_JpergC,
        IdMDSCHeatFlowReversingWeightAdjusted_Wperg,
        IdMDSCHeatFlowNonReversingWeightAdjusted_Wperg,
        IdMDSCHeatFlow_mW,
        IdGas2FlowRate_mLperMin,
        IdGas3FlowRate_mLperMin,
        IdGas4FlowRate_mLperMin,
        IdReferenceTemperature_C,
        IdDualSampleWeightUnc_mg,
        IdDualReferenceWeightUnc_mg,
        IdDualSampleDeltaTUnc_C,
        IdDualReferenceDeltaTUnc_C,
        /**
         * Ordinal 170, the highest; signalFor returns this constant for any code outside 0..170,
         * so it also acts as the unknown-signal value.
         */
        IdLastSDTSignal
    }

    /**
     * Holds seven signals in insertion order; supported() hands out this same list object, so a
     * caller that adds or removes entries changes what every later caller sees.
     */
    static final java.util.ArrayList<SignalId> _supported = new java.util.ArrayList<SignalId>();// Signals returned by supported()
    /**
     * Holds an entry for every constant after class load, so unitsFor returns a non-null string
     * for any non-null id.
     */
    static final Map<SignalId, String> _units = new HashMap();
    /**
     * One row per constant, at the index equal to its ordinal; column 0 is the lookup key and
     * column 1 the displayed label. Because it is sized from values().length, adding a constant
     * grows it automatically.
     */
    static Object _contents[][] = new Object[SignalId.values().length][2];
    static {
        // i tracks the ordinal because values() returns constants in declaration order, which is
        // what lets the later writes at ordinal() land on the right rows.
        int i = 0;
        for (SignalId sig : SignalId.values()) {
            _contents[i] = new Object[2];
            // Key and label both start as the constant name, so a lookup for an untranslated
            // signal, e.g. getString("IdFurnaceCurrent_A"), returns that name unchanged.
            _contents[i][0] = sig.name();
            _contents[i][1] = sig.name();
            // Every constant gets this value first; any signal not overridden below, such as
            // IdFurnaceCurrent_A, keeps it.
            _units.put(sig, "\u00b0C"); // default unit
            i++;
        }

        // These overrides must follow the loop, since HashMap.put replaces the default. Several of
        // them write the default string again, leaving those entries effectively unchanged.
        _units.put(SignalId.IdBaselineDeltaTAvg_C, "\u00b0C");
        _units.put(SignalId.IdSampleDisplayWeight_mg, "mg");
        _units.put(SignalId.IdHeatFlowSampleAvg_WperGram, "W/g");
        _units.put(SignalId.IdSampleWeightChangePercent, "%");
        _units.put(SignalId.IdDualSampleDeltaTAvg_C,"\u00b0C");
        _units.put(SignalId.IdDualReferenceDeltaTAvg_C,"\u00b0C");
        _units.put(SignalId.IdDualSampleWeightAverage_mg,"mg");
        _units.put(SignalId.IdDualSampleWeightPercent,"%");
        _units.put(SignalId.IdDualReferenceWeightAverage_mg,"mg");
        _units.put(SignalId.IdDualReferenceWeightPercent,"%");
        _units.put(SignalId.IdSetPointTemperature_C,"\u00b0C");
        _units.put(SignalId.IdBaselineDeltaTAvg_uV,"\u00b5V");
        _units.put(SignalId.IdPowerRequested_W,"W");
        _units.put(SignalId.IdPowerDelivered_W,"W");
        _units.put(SignalId.IdSampleGasFlowRate,"mL/min");
        _units.put(SignalId.IdBasePurgeFlowRate,"mL/min");
        _units.put(SignalId.IdSampleDisplayTemperature_C,"\u00b0C");
        _units.put(SignalId.IdSampleDisplayHeatFlow_mW, "mW");
        _units.put(SignalId.IdCommonTime,"sec");

        // Label overrides must run after the loop, which replaces each row with a fresh array and
        // would otherwise discard them. Each write targets the row at the constant's ordinal; for
        // example, IdCommonTime is ordinal 53.
        _contents[SignalId.IdBaselineDeltaTAvg_C.ordinal()][1] = "\u6E29\u5EA6\u5DEE(\u00b0C)";
        _contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1] = "\u91CD\u91CF";
        _contents[SignalId.IdHeatFlowSampleAvg_WperGram.ordinal()][1] = "\u91CD\u91CF\u88DC\u6B63\u30D2\u30FC\u30C8\u30D5\u30ED\u30FC";
        _contents[SignalId.IdSampleWeightChangePercent.ordinal()][1] = "\u91CD\u91CF\u5909\u5316";
        _contents[SignalId.IdDualSampleDeltaTAvg_C.ordinal()][1] = "\u6E29\u5EA6\u5DEEA";
        _contents[SignalId.IdDualReferenceDeltaTAvg_C.ordinal()][1] = "\u6E29\u5EA6\u5DEEB";
        _contents[SignalId.IdDualSampleWeightAverage_mg.ordinal()][1] = "\u91CD\u91CFA";
        _contents[SignalId.IdDualSampleWeightPercent.ordinal()][1] = "\u91CD\u91CFA\u5909\u5316";
        _contents[SignalId.IdDualReferenceWeightAverage_mg.ordinal()][1] = "\u91CD\u91CFB";
        _contents[SignalId.IdDualReferenceWeightPercent.ordinal()][1] = "\u91CD\u91CFB\u5909\u5316";
        _contents[SignalId.IdSetPointTemperature_C.ordinal()][1] = "\u30BB\u30C3\u30C8\u30DD\u30A4\u30F3\u30C8";
        _contents[SignalId.IdBaselineDeltaTAvg_uV.ordinal()][1] = "\u6E29\u5EA6\u5DEE(\u00b5V)";
        _contents[SignalId.IdPowerRequested_W.ordinal()][1] = "\u30D1\u30EF\u30FC\u8981\u6C42";
        _contents[SignalId.IdPowerDelivered_W.ordinal()][1] = "\u30D1\u30EF\u30FC\u4F9B\u7D66";
        _contents[SignalId.IdSampleGasFlowRate.ordinal()][1] = "\u30B5\u30F3\u30D7\u30EB\u30D5\u30ED\u30FC";
        _contents[SignalId.IdBasePurgeFlowRate.ordinal()][1] = "\u30D0\u30E9\u30F3\u30B9\u6D41\u91CF";
        _contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "\u6E29\u5EA6";
        _contents[SignalId.IdSampleDisplayHeatFlow_mW.ordinal()][1] = "\u30D2\u30FC\u30C8\u30D5\u30ED\u30FC";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "\u6642\u9593";

        // Membership here is independent of the other two tables: all seven listed signals also
        // have translated labels, but twelve translated signals are not listed.
        _supported.add(SignalId.IdPowerRequested_W);
        _supported.add(SignalId.IdPowerDelivered_W);
        _supported.add(SignalId.IdSampleGasFlowRate);
        _supported.add(SignalId.IdBasePurgeFlowRate);
        _supported.add(SignalId.IdSetPointTemperature_C);
        _supported.add(SignalId.IdSampleDisplayTemperature_C);
        _supported.add(SignalId.IdCommonTime);
    }
    
    /**
     * ResourceBundle builds its key lookup from this array. The static array itself is returned,
     * so every instance of this bundle reads the same table.
     */
    @Override
    protected Object[][] getContents() {
      return _contents;
    }

    /**
     * Reads the unit map; a null id returns null because no null key is ever stored.
     */
    public static String unitsFor (SignalId id) {
        return _units.get(id);
    }

    /**
     * Order of the result is the insertion order from the static block, starting with
     * IdPowerRequested_W and ending with IdCommonTime.
     */
    public static java.util.ArrayList<SignalId> supported () {
        return _supported;
    }

    /**
     * Treats id as an ordinal. An index below 0 or above 170 throws
     * ArrayIndexOutOfBoundsException, which is caught and mapped to IdLastSDTSignal. For example,
     * signalFor(53) gives IdCommonTime, while signalFor(171) and signalFor(-1) both give
     * IdLastSDTSignal. Each call to values() builds a new array.
     */
    public static SignalId signalFor(int id) {
        try {return SignalId.values()[id];}
        catch (Exception ex){return SignalId.IdLastSDTSignal;}
    }

    /**
     * The enum does not override toString, so this yields the constant's name, which is also its
     * bundle key; out-of-range codes give "IdLastSDTSignal".
     */
    public static String signalNameFor(int id) {
        return signalFor(id).toString();
    }

}
