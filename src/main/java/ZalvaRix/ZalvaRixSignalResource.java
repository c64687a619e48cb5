/*
 * Builds, once at class load, the tables that describe each signal id: a resource-bundle row per
 * constant holding its name as key and a display label, a unit string per constant, and a short
 * list of supported signals. The static initializer first gives every constant its own name as
 * label and degrees Celsius as unit, then overrides the labels and units of a subset, then fills
 * the supported list. getContents feeds the shared row array to ListResourceBundle, while the
 * static accessors read the same tables. Integer ordinals map back to constants, with out-of-range
 * values falling to the final constant.
 */
package ZalvaRix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class ZalvaRixSignalResource extends ListResourceBundle
{

	/**
	 * Declaration order matters: rows in _contents are indexed by ordinal and signalFor indexes
	 * values() by an int, so inserting or reordering constants changes which constant a given
	 * integer resolves to.
	 */
	public static enum SignalId
	{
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
		 * Final constant, ordinal 170 of 171; signalFor returns it for any ordinal outside 0..170,
		 * and it still gets a row and a default unit like the rest.
		 */
		IdLastSDTSignal;
	}
	
	/**
	 * Order is the insertion order of the static block; supported() returns this same list, so
	 * changes made by a caller are seen by every other caller.
	 */
	static final ArrayList<SignalId> _supported = new ArrayList<>();
	
	/**
	 * After static init, every constant has an entry, so unitsFor returns null only for a null id,
	 * which HashMap accepts as a key but which is never stored.
	 */
	static final Map<SignalId, String> _units = new HashMap<>();

	/**
	 * Row index equals the constant's ordinal; column 0 is the lookup key and column 1 the label.
	 */
	static Object[][] _contents;
	
	static
	{
		// i tracks the ordinal because values() lists constants in declaration order, so
		// _contents[i] lines up with id.ordinal().
		int i = 0;
		_contents = new Object[SignalId.values().length][2];
		for(SignalId id : SignalId.values())
		{
			_contents[i] = new Object[2];
			_contents[i][0] = id.name();
			_contents[i][1] = id.name();
			// Default unit for every constant; for example IdPowerRequested_W starts as degrees
			// Celsius here and is replaced with "W" below.
			_units.put(id, "\u00B0C");
			i++;
		}
		
		// These overrides must run after the loop, since the loop's default put would otherwise
		// overwrite them; some repeat the Celsius default, and IdBaselineDeltaTAvg_uV becomes
		// microvolts.
		_units.put(SignalId.IdBaselineDeltaTAvg_C, "\u00B0C");
		_units.put(SignalId.IdSampleDisplayWeight_mg, "mg");
		_units.put(SignalId.IdHeatFlowSampleAvg_WperGram, "W/g");
		_units.put(SignalId.IdSampleWeightChangePercent, "%");
		_units.put(SignalId.IdDualSampleDeltaTAvg_C, "\u00B0C");
		_units.put(SignalId.IdDualReferenceDeltaTAvg_C, "\u00B0C");
		_units.put(SignalId.IdDualSampleWeightAverage_mg, "mg");
		_units.put(SignalId.IdDualSampleWeightPercent, "%");
		_units.put(SignalId.IdDualReferenceWeightAverage_mg, "mg");
		_units.put(SignalId.IdDualReferenceWeightPercent, "%");
		_units.put(SignalId.IdSetPointTemperature_C, "\u00B0C");
		_units.put(SignalId.IdBaselineDeltaTAvg_uV, "\u00B5V");
		_units.put(SignalId.IdPowerRequested_W, "W");
		_units.put(SignalId.IdPowerDelivered_W, "W");
		_units.put(SignalId.IdSampleGasFlowRate, "mL/min");
		_units.put(SignalId.IdBasePurgeFlowRate, "mL/min");
		_units.put(SignalId.IdSampleDisplayTemperature_C, "\u00B0C");
		_units.put(SignalId.IdSampleDisplayHeatFlow_mW, "mW");
		_units.put(SignalId.IdCommonTime, "sec");

		// Only column 1 changes, so the bundle key stays the constant name;
		// getString("IdCommonTime") then yields "Time", while constants not listed here keep their
		// name as label.
		_contents[SignalId.IdBaselineDeltaTAvg_C.ordinal()][1] = "Temperature Difference \u00B0C";
		_contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1] = "Weight";
		_contents[SignalId.IdHeatFlowSampleAvg_WperGram.ordinal()][1] = "Weight Corrected Heat Flow";
		_contents[SignalId.IdSampleWeightChangePercent.ordinal()][1] = "Weight Change";
		_contents[SignalId.IdDualSampleDeltaTAvg_C.ordinal()][1] = "Temperature Difference A";
		_contents[SignalId.IdDualReferenceDeltaTAvg_C.ordinal()][1] = "Temperature Difference B";
		_contents[SignalId.IdDualSampleWeightAverage_mg.ordinal()][1] = "Weight A";
		_contents[SignalId.IdDualSampleWeightPercent.ordinal()][1] = "Weight A Change";
		_contents[SignalId.IdDualReferenceWeightAverage_mg.ordinal()][1] = "Weight B";
		_contents[SignalId.IdDualReferenceWeightPercent.ordinal()][1] = "Weight B Change";
		_contents[SignalId.IdSetPointTemperature_C.ordinal()][1] = "Set Point";
		_contents[SignalId.IdBaselineDeltaTAvg_uV.ordinal()][1] = "Temperature Difference \u00B5V";
		_contents[SignalId.IdPowerRequested_W.ordinal()][1] = "Power Requested";
		_contents[SignalId.IdPowerDelivered_W.ordinal()][1] = "Power Delivered";
		_contents[SignalId.IdSampleGasFlowRate.ordinal()][1] = "Sample Flow";
		_contents[SignalId.IdBasePurgeFlowRate.ordinal()][1] = "Balance Flow";
		_contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "Temperature";
		_contents[SignalId.IdSampleDisplayHeatFlow_mW.ordinal()][1] = "Heat Flow";
		_contents[SignalId.IdCommonTime.ordinal()][1] = "Time";

		// Seven signals, each of which also received a label and unit override above.
		_supported.add(SignalId.IdPowerRequested_W);
		_supported.add(SignalId.IdPowerDelivered_W);
		_supported.add(SignalId.IdSampleGasFlowRate);
		_supported.add(SignalId.IdBasePurgeFlowRate);
		_supported.add(SignalId.IdSetPointTemperature_C);
		_supported.add(SignalId.IdSampleDisplayTemperature_C);
		_supported.add(SignalId.IdCommonTime);
	}
	
	/**
	 * ListResourceBundle calls this to build its key lookup; the shared static array is returned
	 * itself, so all bundle instances see the same rows.
	 */
	@Override
	protected Object[][] getContents()
	{
		return _contents;
	}

	/**
	 * Returns the overridden unit where one was set, otherwise the Celsius default given to every
	 * constant.
	 */
	public static String unitsFor(SignalId id)
	{
		return _units.get(id);
	}
	
	/**
	 * Hands out the live static list, not a copy.
	 */
	public static ArrayList<SignalId> supported()
	{
		return _supported;
	}
	
	/**
	 * Any ordinal below 0 or above 170 makes values() indexing throw
	 * ArrayIndexOutOfBoundsException, which the catch turns into IdLastSDTSignal; signalFor(171)
	 * and signalFor(-1) both return it, just as signalFor(170) does directly.
	 */
	public static SignalId signalFor(int ordinal)
	{
		try
		{
			try 
			{
				return SignalId.values()[ordinal];
			} 
			catch (Exception e) 
			{
				return SignalId.IdLastSDTSignal;
			}
		} 
		finally 
		{
		}
	}
	
	/**
	 * The enum does not override toString, so this yields the constant name, never the display
	 * label; signalNameFor(53) returns "IdCommonTime", not "Time", and bad ordinals return
	 * "IdLastSDTSignal".
	 */
	public static String signalNameFor(int ordinal)
	{
		return signalFor(ordinal).toString();
	}
}
