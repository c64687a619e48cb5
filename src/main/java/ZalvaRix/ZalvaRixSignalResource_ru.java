/*
 * Builds a Russian-locale ListResourceBundle that maps each signal identifier's enum name to a
 * display label, and keeps a unit table and a short list of supported signals beside it. A static
 * initializer fills all three once, when the class is initialized. Every constant first gets its
 * own name as its label and °C as its unit. Then 19 signals get Russian labels and their own
 * units, and 7 of them are added to the supported list. getContents hands the label table to
 * ResourceBundle lookups, while static helpers return units and the supported list and convert
 * numeric indices to signals.
 */
package ZalvaRix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class ZalvaRixSignalResource_ru extends ListResourceBundle {

	/**
	 * Declaration order matters. signalFor turns an index into a constant by position, and
	 * _contents rows are addressed by ordinal. Inserting or reordering constants therefore shifts
	 * every numeric index that callers use. There are 171 constants, so the valid indices are 0 to
	 * 170.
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
		 * Last constant, ordinal 170; signalFor also returns it as the fallback for any
		 * out-of-range index. It still gets a row and a default label and unit like every other
		 * constant.
		 */
		IdLastSDTSignal
	}

	/**
	 * Shared, mutable and filled in the static block; supported() returns this same list to
	 * callers.
	 */
	static final ArrayList<SignalId> _supported = new ArrayList<SignalId>();
	/**
	 * Holds an entry for every SignalId after class initialization, so lookups by a non-null id
	 * never miss.
	 */
	static final Map<SignalId,String> _units = new HashMap<SignalId,String>();
	
	/**
	 * One {key, label} row per constant. Keys are enum names, so getString("IdCommonTime")
	 * resolves to the label stored in row 53.
	 */
	static Object[][] _contents = new Object[SignalId.values().length][2];
	static
	{
		// Runs in step with the iteration, because values() returns constants in ordinal order.
		// Row i is therefore the row for the constant whose ordinal is i, which the later
		// ordinal-indexed writes rely on.
		int i = 0;
		// every signal defaults to its enum name as label and °C as unit
		for (SignalId sid : SignalId.values())
		{
			_contents[i] = new Object[2];
			_contents[i][0] = sid.name();
			_contents[i][1] = sid.name();
			_units.put(sid, "°C");
			++i;
		}
		// These puts must follow the loop above, which stores "°C" for every key; later puts
		// replace those defaults. A signal not listed here keeps "°C" even when its name suggests
		// another unit.
		_units.put(SignalId.IdBaselineDeltaTAvg_C, "°C");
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
		_units.put(SignalId.IdBaselineDeltaTAvg_uV, "\u00b5V");
		_units.put(SignalId.IdPowerRequested_W, "W");
		_units.put(SignalId.IdPowerDelivered_W, "W");
		_units.put(SignalId.IdSampleGasFlowRate, "mL/min");
		_units.put(SignalId.IdBasePurgeFlowRate, "mL/min");
		_units.put(SignalId.IdSampleDisplayTemperature_C, "°C");
		_units.put(SignalId.IdSampleDisplayHeatFlow_mW, "mW");
		_units.put(SignalId.IdCommonTime, "sec");
		
		// Only the label column is overwritten, so the key stays the enum name. All other signals
		// fall back to showing their raw enum name as the label.
		_contents[SignalId.IdBaselineDeltaTAvg_C.ordinal()][1] = "Разность температур, °C";
		_contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1] = "Вес";
		_contents[SignalId.IdHeatFlowSampleAvg_WperGram.ordinal()][1] = "Тепловой поток корр. по весу";
		_contents[SignalId.IdSampleWeightChangePercent.ordinal()][1] = "Изменение веса";
		_contents[SignalId.IdDualSampleDeltaTAvg_C.ordinal()][1] = "Разность температур A";
		_contents[SignalId.IdDualReferenceDeltaTAvg_C.ordinal()][1] = "Разность температур \u0412";
		_contents[SignalId.IdDualSampleWeightAverage_mg.ordinal()][1] = "Вес \u0410";
		_contents[SignalId.IdDualSampleWeightPercent.ordinal()][1] = "Изменение веса \u0410";
		_contents[SignalId.IdDualReferenceWeightAverage_mg.ordinal()][1] = "Вес \u0412";
		_contents[SignalId.IdDualReferenceWeightPercent.ordinal()][1] = "Изменение веса \u0412";
		_contents[SignalId.IdSetPointTemperature_C.ordinal()][1] = "Заданная настройка";
		_contents[SignalId.IdBaselineDeltaTAvg_uV.ordinal()][1] = "Разность температур, мкВ";
		_contents[SignalId.IdPowerRequested_W.ordinal()][1] = "Запрос мощности";
		_contents[SignalId.IdPowerDelivered_W.ordinal()][1] = "Переданная мощность";
		_contents[SignalId.IdSampleGasFlowRate.ordinal()][1] = "Поток через образец";
		_contents[SignalId.IdBasePurgeFlowRate.ordinal()][1] = "Поток весов";
		_contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "Температура";
		_contents[SignalId.IdSampleDisplayHeatFlow_mW.ordinal()][1] = "Тепловой поток";
		_contents[SignalId.IdCommonTime.ordinal()][1] = "Время";

		// Insertion order is kept by the ArrayList, so callers iterating supported() see power
		// requested first and time last.
		_supported.add(SignalId.IdPowerRequested_W);
		_supported.add(SignalId.IdPowerDelivered_W);
		_supported.add(SignalId.IdSampleGasFlowRate);
		_supported.add(SignalId.IdBasePurgeFlowRate);
		_supported.add(SignalId.IdSetPointTemperature_C);
		_supported.add(SignalId.IdSampleDisplayTemperature_C);
		_supported.add(SignalId.IdCommonTime);
	}

	/**
	 * ResourceBundle reads this array to build its key lookup, so editing _contents after first
	 * use may not be seen by bundles that have already loaded.
	 */
	@Override
	protected Object[][] getContents()
	{
		return _contents;
	}
	
	/**
	 * Returns the unit string set in the static block, for example "sec" for IdCommonTime and "°C"
	 * for an unlisted signal such as IdFurnaceTemperature_C. A null id simply finds no entry and
	 * yields null.
	 */
	public static String unitsFor(SignalId sid)
	{
		return _units.get(sid);
	}
	
	/**
	 * Hands out the static list itself, not a copy, so adding or removing elements through the
	 * result changes what every later caller sees.
	 */
	public static ArrayList<SignalId> supported()
	{
		return _supported;
	}
	
	/**
	 * Maps a position in the enum to its constant. For example, 0 gives IdPrecisionA2D0Count and
	 * 53 gives IdCommonTime.
	 */
	public static SignalId signalFor(int ndx)
	{
		try
		{
			// A negative index or one of 171 or more throws ArrayIndexOutOfBoundsException, which
			// the catch turns into IdLastSDTSignal. Index 170 returns that same constant, so
			// callers cannot tell a valid last index from an invalid one.
			return SignalId.values()[ndx];
		}
		catch (final Exception ex)
		{
			return SignalId.IdLastSDTSignal;
		}
	}
	
	/**
	 * Gives the enum constant's name, not the Russian label. For example, 53 yields "IdCommonTime"
	 * and -1 yields "IdLastSDTSignal". Pass the result to the bundle's getString to get the
	 * display text.
	 */
	public static String signalNameFor(int ndx)
	{
		return signalFor(ndx).toString();
	}
}
