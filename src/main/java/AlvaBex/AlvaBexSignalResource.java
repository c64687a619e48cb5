/*
 * Defines the signal identifiers and serves them as a resource bundle that maps each identifier's
 * name to a display title, alongside a static units table and a list of signals marked supported.
 * A static initializer gives every signal its own name as title and degrees Celsius as units. It
 * then overrides titles and units for a handful of signals and fills the supported list. Static
 * helpers look up units and the supported list, and map an integer ordinal back to a signal or its
 * name, falling back to IdLastTgaSignal when the ordinal is out of range.
 */
package AlvaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class AlvaBexSignalResource extends ListResourceBundle
{
	/**
	 * Ordinal order matters: _contents rows are indexed by ordinal and signalFor decodes integers
	 * by position, so inserting or reordering constants changes which signal a given integer maps
	 * to.
	 */
	public enum SignalId {
		IdCommonTime,
		IdSampleGasFlowRate_mLperMin,
		IdBasePurgeFlowRate_mLperMin,
		IdPowerDelivered_W,

		IdFurnacePTerm_W,
		IdFurnaceITerm_W,
		IdFurnaceDTerm_W,

		IdPowerVoutPositive_V,
		IdPowerVoutNegative_V,

		IdPowerIoutPositive_A,
		IdPowerIoutNegative_A,

		IdFurnaceVoltage_V,
		IdFurnaceCurrent_A,
		IdFurnaceImpedance_Ohm,
		IdFurnacePowerPositive_W,
		IdFurnacePowerNegative_W,

		IdXdrAdcCnts0,
		IdXdrAdcCnts1,
		IdXdrAdcCnts2,
		IdXdrAdcCnts3,
		IdXdrAdcCnts4,
		IdXdrAdcCnts5,
		IdXdrAdcCnts6,
		IdXdrAdcCnts7,
		IdXdrAdcCnts8,

		IdRefJuncADC,
		IdRefJuncVoltage_V,
		IdRefJuncTemperatureUnfiltered_C,
		IdRefJuncTemperature_C,
		IdCalculatedReferenceVoltage_uV,
		IdSampleTempADC,
		IdSampleTemp_V,
		IdSampleTempThermocouple_uV,
		IdSampleTempThermocoupleFiltered_uV,
		IdSampleTemperatureRawUnc_C,
		IdSampleTemperature_C,
		IdSampleTemperatureFiltered_C,
		IdSampleTemperatureFilteredPrev_C,
		IdSampleTempFilteredDerivative_CperSec,
		IdDtaRefJuncADC,
		IdDtaRefJuncVoltage_V,
		IdDtaRefJuncTemperature_C,
		IdDtaRefJuncTemperatureFilt_C,
		IdDtaCalculatedRefJuncVoltage_uV,
		IdDtaSampleTempADC,
		IdDtaSampleTemp_V,
		IdDtaSampleTempThermocouple_uV,
		IdDtaSampleTemperatureRaw_C,
		IdDtaSampleTemperature_C,
		IdDtaReferenceTempADC,
		IdDtaReferenceTemp_mV,
		IdDtaReferenceTempThermocouple_uV,
		IdDtaReferenceTemperatureRaw_C,
		IdDtaReferenceTemperature_C,
		IdDta_C,
		IdDtaFiltered_C,
		IdDta_uV,
		IdDtaFiltered_uV,
		
		IdPowerRequested_W,
		IdSetPointTemperature_C,
		IdRampRate_CperMin,

		IdMeterTempADC,
		IdMeterTemperature_mV,
		IdMeterTemperature_C,
		IdMeterTemperatureAvg_C,

		IdWeightADC,
		IdWeightADC_Avg,
		IdWtCorrectionADC,
		IdCorrectedWtADC,
		IdCorrectedWeight,
		IdUnTaredWeight,
		IdSampleCorrectedAtStart_C,
		IdBuoyancyComp,
		IdWeight_mg,
		IdTaredWeight_mg,
		IdWeightChangePercent,
		IdWeightPercentDerivative,

		IdPunchSensorVoltage_V,
		IdPunchSensorForce_lbf,
		IdPunchMotorPosition_uSteps,

		IdLfaSecondaryADC,
		IdLfaSecondary_V,
		IdLfaSecondary_uV,
		IdLfaSecondary_C,
		IdLfaSecondaryCorrected_C,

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

		IdHighResRate,
		IdHighResMinRate,
		IdHighResMaxRate,
		IdHighResDerivativeLimit,
		IdHighResHeatingRate,
		IdHighResHeatingRateAverage,
		IdHighResErrorRate,

		IdPidWatts,
		IdPwrEquationWatts,

		/**
		 * This last constant also serves as the fallback that signalFor returns for an
		 * out-of-range ordinal.
		 */
		IdLastTgaSignal
	}

	/**
	 * ArrayList keeps insertion order, so callers iterating this list see the signals in the order
	 * they are added below.
	 */
	static final ArrayList<SignalId> _supported = new ArrayList<SignalId>();
	/**
	 * After static initialization this holds an entry for every SignalId, so unitsFor returns
	 * non-null for any non-null id.
	 */
	static final Map<SignalId, String> _units = new HashMap<SignalId, String>();
	/**
	 * One row per SignalId, holding the key (the enum name) at index 0 and the display title at
	 * index 1; row i belongs to the constant with ordinal i.
	 */
	static Object[][] _contents = new Object[SignalId.values().length][2];

	static {
		// values() returns the constants in ordinal order, so the counter i equals each id's
		// ordinal; the title overrides below depend on this.
		int i = 0;
		// every signal defaults to its own name as title and degrees Celsius as units
		for (SignalId id : SignalId.values()) {
			_contents[i] = new Object[2];
			_contents[i][0] = id.name();
			_contents[i][1] = id.name();
			_units.put(id, "\u00B0C");
			i++;
		}
		// SUPPORTED UNITS
	    _units.put(SignalId.IdSampleDisplayTemperature_C, "\u00B0C");
	    // A later put replaces the Celsius default for the same key, because a HashMap keeps one
	    // value per key.
	    _units.put(SignalId.IdCommonTime, "sec");
	    _units.put(SignalId.IdSampleDisplayWeight_mg, "mg");
	    _units.put(SignalId.IdDtaFiltered_C, "\u00B0C");
	    _units.put(SignalId.IdSampleGasFlowRate_mLperMin, "mL/min");
	    _units.put(SignalId.IdBasePurgeFlowRate_mLperMin, "mL/min");
	    _units.put(SignalId.IdSetPointTemperature_C, "\u00B0C");
	    _units.put(SignalId.IdPowerDelivered_W, "W");
	    _units.put(SignalId.IdMTGAWeightActivationEnergyKJ, "KJ/mol");
	    _units.put(SignalId.IdPowerRequested_W, "W");
	    _units.put(SignalId.IdMTGAWeightLogRateRatio, ""); // THIS IS A DUMMY UNITS FOR THIS SIGNAL CAUSE THERE IS NONE!
	    _units.put(SignalId.IdMTGAPreExponential, "1/min");
	    _units.put(SignalId.IdWeightChangePercent, "%");
	    _units.put(SignalId.IdWeightADC, "Counts");

		// SUPPORTED TITLES
		_contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "Temperature";
		// Each override indexes by ordinal and replaces only the title column; the key column
		// keeps the enum name, so getString("IdCommonTime") on this bundle yields "Time".
		_contents[SignalId.IdCommonTime.ordinal()][1] = "Time";
		_contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1] = "Weight";
		_contents[SignalId.IdDtaFiltered_C.ordinal()][1] = "Temperature Difference";
		_contents[SignalId.IdSampleGasFlowRate_mLperMin.ordinal()][1] = "Sample Purge";
		_contents[SignalId.IdBasePurgeFlowRate_mLperMin.ordinal()][1] = "Balance Purge";
		_contents[SignalId.IdSetPointTemperature_C.ordinal()][1] = "Set Point Temperature";
		_contents[SignalId.IdPowerDelivered_W.ordinal()][1] = "Power Delivered";
		_contents[SignalId.IdMTGAWeightActivationEnergyKJ.ordinal()][1] = "Activation Energy";
		_contents[SignalId.IdPowerRequested_W.ordinal()][1] = "Power Requested";
		_contents[SignalId.IdMTGAWeightLogRateRatio.ordinal()][1] = "Ln [Rate Ratio] ";
		_contents[SignalId.IdMTGAPreExponential.ordinal()][1] = "Log Pre-Exponential Factor";
		_contents[SignalId.IdWeightChangePercent.ordinal()][1] = "Weight Percent";
		_contents[SignalId.IdWeightADC.ordinal()][1] = "Weight ADC";

		// SUPPORTED SIGNALS
		_supported.add(SignalId.IdSampleDisplayTemperature_C);
	    // Three signals given titles and units above (activation energy, log rate ratio and
	    // pre-exponential factor) are not added here, so having a title does not make a signal
	    // supported.
	    _supported.add(SignalId.IdCommonTime);
	    _supported.add(SignalId.IdSampleDisplayWeight_mg);
	    _supported.add(SignalId.IdSampleGasFlowRate_mLperMin);
	    _supported.add(SignalId.IdBasePurgeFlowRate_mLperMin);
	    _supported.add(SignalId.IdSetPointTemperature_C);
	    _supported.add(SignalId.IdPowerDelivered_W);
	    _supported.add(SignalId.IdPowerRequested_W);
	    _supported.add(SignalId.IdWeightChangePercent);
	    _supported.add(SignalId.IdDtaFiltered_C);
	    _supported.add(SignalId.IdWeightADC);
	}
    
	@Override
    protected Object[][] getContents() {
        return _contents;
    }

	public static String unitsFor(SignalId id) {
		// A null id yields null, since a HashMap lookup accepts a null key.
		return _units.get(id);
	}

	public static ArrayList<SignalId> supported() {
		return _supported;
	}
	
	/**
	 * Any ordinal outside 0 to values().length - 1 throws an index exception that is caught:
	 * signalFor(1) gives IdSampleGasFlowRate_mLperMin, while signalFor(-1) gives IdLastTgaSignal.
	 */
	public static SignalId signalFor(int ordinal) {
		try {
			return SignalId.values()[ordinal];
		}
		catch (Exception e) {
			return SignalId.IdLastTgaSignal;
		}
	}

	/**
	 * For an in-range ordinal this returns the enum name stored in column 0, so signalNameFor(0)
	 * is "IdCommonTime"; out of range it delegates to signalFor and returns "IdLastTgaSignal".
	 */
	public static String signalNameFor(int ordinal) {
		try {
			return (String)_contents[ordinal][0];
		}
		catch (Exception e) {
			return signalFor(ordinal).toString();
		}
	}

}
