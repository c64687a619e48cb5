/*
 * Supplies the Chinese-locale display names for instrument signals as a ListResourceBundle, plus
 * static lookups from a signal ordinal to its enum constant, name and unit string. A static
 * initializer builds all shared state once, when the class loads: a two-column key/value table
 * with one row per SignalId, a unit map and a short list of supported signals. Rows are indexed by
 * enum ordinal, so an integer passed around elsewhere maps straight to a row, a constant and a
 * unit. Every signal starts with its own name as display text and °C as its unit, and a fixed set
 * then overrides both.
 */
package ZalvaRix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class ZalvaRixSignalResource_zh extends ListResourceBundle
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // enum SignalId - signal ids, addressed by their ordinal
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static enum SignalId
    {   
        /**
         * Declaration order fixes each ordinal, which is both the row index in _contents and the
         * integer accepted by signalFor; inserting or reordering constants shifts every later
         * ordinal and the rows they point to.
         */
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
         * Sentinel returned by signalFor whenever the requested ordinal is outside the range of
         * values().
         */
        IdLastSDTSignal
    }
    
    /**
     * The list object returned by supported(); anything a caller adds to it persists for all later
     * callers.
     */
    static final ArrayList<SignalId> _supported = new ArrayList<>();
    /**
     * After class load this holds an entry for every constant, so unitsFor returns a non-null
     * string for any SignalId.
     */
    static final Map<SignalId,String> _units = new HashMap<>();
    /**
     * Row i is {name, display text} for the constant whose ordinal is i.
     */
    static Object[][] _contents;
    
    static
    {
        // Sized from values(), so a newly added constant gets its row without further changes
        // here.
        _contents = new Object[SignalId.values().length][2];
        int i = 0;
        // Iterates in declaration order, so counter i equals id.ordinal() on every pass; e.g.
        // IdPrecisionA2D2Count lands in row 2.
        for(SignalId id : SignalId.values())
        {
            _contents[i] = new Object[2];
            // Column 0 is the lookup key; column 1 starts as the same name, so a signal not
            // overridden below shows its raw identifier as display text.
            _contents[i][0] = id.name();
            _contents[i][1] = id.name();
            // Default unit for every signal; the puts below replace it because HashMap.put
            // overwrites the value for an existing key.
            _units.put(id, "°C");
            i++;            
        }
        
        // units for the signals that are shown
        _units.put(SignalId.IdBaselineDeltaTAvg_C, "°C");
        // Each put replaces the °C default for that key, e.g. IdCommonTime ends with "sec" and
        // IdSampleGasFlowRate with "mL/min"; signals not listed keep °C.
        _units.put(SignalId.IdSampleDisplayWeight_mg, "mg");
        _units.put(SignalId.IdHeatFlowSampleAvg_WperGram, "W/g");
        _units.put(SignalId.IdSampleWeightChangePercent, "%");
        _units.put(SignalId.IdDualSampleDeltaTAvg_C, "°C");
        _units.put(SignalId.IdDualReferenceDeltaTAvg_C, "°C");
        _units.put(SignalId.IdDualSampleWeightAverage_mg, "mg");
        _units.put(SignalId.IdDualSampleWeightPercent, "%");
        _units.put(SignalId.IdDualReferenceWeightAverage_mg, "mg");
        _units.put(SignalId.IdDualReferenceWeightPercent, "%");
        _units.put(SignalId.IdSetPointTemperature_C, "°C");
        _units.put(SignalId.IdBaselineDeltaTAvg_uV, "µV");
        _units.put(SignalId.IdPowerRequested_W, "W");
        _units.put(SignalId.IdPowerDelivered_W, "W");
        _units.put(SignalId.IdSampleGasFlowRate, "mL/min");
        _units.put(SignalId.IdBasePurgeFlowRate, "mL/min");
        _units.put(SignalId.IdSampleDisplayTemperature_C, "°C");
        _units.put(SignalId.IdSampleDisplayHeatFlow_mW, "mW");
        _units.put(SignalId.IdCommonTime, "sec");

        // localized display names

        _contents[SignalId.IdBaselineDeltaTAvg_C.ordinal()][1] = "温差 °C";
        // Overwrites column 1 of the row found by ordinal, leaving column 0 as the key; signals
        // absent from this block keep their enum name as display text.
        _contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1] = "Weight";
        _contents[SignalId.IdHeatFlowSampleAvg_WperGram.ordinal()][1] = "重量校正热流";
        _contents[SignalId.IdSampleWeightChangePercent.ordinal()][1] = "重量变化";
        _contents[SignalId.IdDualSampleDeltaTAvg_C.ordinal()][1] = "温差A";
        _contents[SignalId.IdDualReferenceDeltaTAvg_C.ordinal()][1] = "温差B";
        _contents[SignalId.IdDualSampleWeightAverage_mg.ordinal()][1] = "重量A";
        _contents[SignalId.IdDualSampleWeightPercent.ordinal()][1] = "重量A变化";
        _contents[SignalId.IdDualReferenceWeightAverage_mg.ordinal()][1] = "重量B";
        _contents[SignalId.IdDualReferenceWeightPercent.ordinal()][1] = "重量B变化";
        _contents[SignalId.IdSetPointTemperature_C.ordinal()][1] = "设定值";
        _contents[SignalId.IdBaselineDeltaTAvg_uV.ordinal()][1] = "温差µV";
        _contents[SignalId.IdPowerRequested_W.ordinal()][1] = "Power Requested";
        _contents[SignalId.IdPowerDelivered_W.ordinal()][1] = "Power Delivered";
        _contents[SignalId.IdSampleGasFlowRate.ordinal()][1] = "采样流量";
        _contents[SignalId.IdBasePurgeFlowRate.ordinal()][1] = "天平气流";
        _contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "温度";
        _contents[SignalId.IdSampleDisplayHeatFlow_mW.ordinal()][1] = "Heat Flow";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "时间";
        
        // add the supported signals list
        _supported.add(SignalId.IdPowerRequested_W);
        // The list built here holds seven signals in insertion order, fewer than the signals given
        // a unit or name above.
        _supported.add(SignalId.IdPowerDelivered_W);
        _supported.add(SignalId.IdSampleGasFlowRate);
        _supported.add(SignalId.IdBasePurgeFlowRate);
        _supported.add(SignalId.IdSetPointTemperature_C);
        _supported.add(SignalId.IdSampleDisplayTemperature_C);
        _supported.add(SignalId.IdCommonTime);
    }
    
    /**
     * ListResourceBundle reads this array to build its key lookup, so getString with a constant's
     * name returns column 1 of that row.
     */
    @Override
    protected Object[][] getContents()
    {
        // Returns the static array itself, not a copy.
        return _contents;
    }
    
    public static String unitsFor(SignalId id)
    {
        // Looks up the unit seeded by the static block; for any SignalId constant at least the °C
        // default is present.
        return _units.get(id);
    }
    
    public static ArrayList<SignalId> supported() 
    {
        // Hands back the shared static list itself, so callers that add or remove entries change
        // it for every later caller.
        return _supported;
    }
    
    public static SignalId signalFor(int ordinal)
    {
        try
        {
            // values() yields constants in ordinal order, so indexing it inverts ordinal(); e.g. 0
            // gives IdPrecisionA2D0Count.
            return SignalId.values()[ordinal];
        }
        catch(Exception e) // if we can't find it, specify "Last"
        {
            // An out-of-range index such as -1 or values().length throws
            // ArrayIndexOutOfBoundsException and lands here, giving the sentinel instead of
            // propagating.
            return SignalId.IdLastSDTSignal;
        }
    }
    
    public static String signalNameFor(int ordinal)
    {
        // Returns the constant's declared name, since the enum does not override toString, not the
        // localized text in _contents; an out-of-range ordinal yields "IdLastSDTSignal".
        return signalFor(ordinal).toString();
    }
}
