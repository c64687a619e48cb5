/*
 * Maps every signal identifier to a resource-bundle entry, a unit label and, for a few signals, a
 * service-mode label, and turns unit labels into numeric format strings. A static initializer
 * fills all tables once when the class loads. Each signal first gets its enum name as display text
 * and "°C" as its unit, then selected signals are overwritten with their real label and unit.
 * getContents exposes the name-to-label table through the ListResourceBundle lookup, while the
 * static helpers read the tables directly. Integer signal numbers are resolved by enum position,
 * with IdLastSignal as the fallback for numbers outside the range.
 */
package BrineRo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class BrineRoSignalResource extends ListResourceBundle {
	/**
	 * Declaration order fixes each constant's ordinal, which is both its row in _contents and the
	 * integer that signalFor and signalNameFor accept, so inserting or reordering constants
	 * changes what a stored number means.
	 */
	public static enum SignalId {
		IdCommonTime,
		IdWeightAdc_Counts,
		IdWeightAdcAvg_Counts,
		IdMagTempWeightCorrection_Counts,
		IdWeightMagTempCorrectedAdc_Counts,
		IdWeightMagTempCorrected_mg,
		IdWeightFilteredUntared_mg,
		IdWeightFilteredTared_mg,

		IdMagTemp_ADC,
		IdMagTemp_mv,
		IdMagTemp_C,
		IdMagTempAvg_C,

		IdBalanceTemp_ADC,
		IdBalanceTemp_mv,
		IdBalanceTemp_C,

		IdBalanceTempCorrected_C,
		IdBalanceTempFilt_C,
		IdBalanceTempCorrectedFilt_C,

		IdWeightChangePercent,
		IdWeightPercentDerivative,

		IdAcLineFrequency_Hz,

		IdSaturatorTopTemperatureAdc_Counts,
		IdSaturatorTopTemperature_mV,
		IdSaturatorTopTemperatureUncal_C,
		IdSaturatorTopTemperatureUncalFilt_C,
		IdSaturatorTopTemperatureCal_C,
		IdSaturatorTopTemperatureCalFilt_C,

		IdSaturatorBottomTemperatureAdc_Counts,
		IdSaturatorBottomTemperature_mV,
		IdSaturatorBottomTemperatureUncal_C,
		IdSaturatorBottomTemperatureUncalFilt_C,
		IdSaturatorBottomTemperatureCal_C,
		IdSaturatorBottomTemperatureCalFilt_C,

		IdPeltierPairBTemperature_Counts,
		IdPeltierPairBTemperature_mv,
		IdPeltierPairBTemperature_C,

		IdSampleSensirionHumidity_RH,
		IdSampleSensirionHumidity_C,
		IdReferenceSensirionHumidity_RH,
		IdReferenceSensirionHumidity_C,
		IdSetPointTemperature_C,

		IdSampleTotalVolumetricFlowSetting_sccm,
		IdSampleMassFlowWetSetting_sccm,
		IdSampleMassFlowDrySetting_sccm,
		IdSampleWetProportionalValveDACSetting,
		IdSampleDryProportionalValveDACSetting,

		IdBalancePurgeFlowRateSetting_sccm,
		IdBalanceProportionalValveDACSetting,

		IdWaterConsumptionRate_sccm,
		IdDewPointBasedOnFlow_C,
		IdDewPointSampleSensirion_C,
		IdDewPointReferenceSensirion_C,
		IdHumiditySetting_PercentRH,
		IdBarometricPressureReading_MPa,
		IdBarometricPressureReadingAvg_MPa,
		IdFanSpeed_RPM,

        IdMfcWetSensor1Adc_Counts,
        IdMfcWetSensor1MassFlowRate_sccm,
        IdMfcWetSensor2Adc_Counts,
        IdMfcWetSensor2MassFlowRate_sccm,
        IdMfcDrySensor1Adc_Counts,
        IdMfcDrySensor1MassFlowRate_sccm,
        IdMfcDrySensor2Adc_Counts,
        IdMfcDrySensor2MassFlowRate_sccm,
        IdMfcBalanceSensorAdc_Counts,
        IdMfcBalanceSensorMassFlowRate_sccm,

        IdPunchForce_V,
        IdPunchForce_lbf,

        IdHeaterPowerOff,
        IdPeltierPIDProportionalVoltage,
		IdPeltierPIDIntegralVoltage,
		IdPeltierPidVoltage,
		IdPeltierPWMPidCounts,
		IdPeltierSetPoint_C,
		IdPeltierCtrlTemperature_C,
		IdPeltierErrorTerm_C,
		IdRampRate_CperMin,
		IdHeatingRate_CperMin,

		IdWeightPercentDerivative_PercentPerMin,
        IdPercentRHDerivative_PercentPerMin,
        IdWeightPercentDerivativeByPercentRHDerivative,

		IdBalancePidTempSetPoint,
		IdBalancePidTemperature,
		IdBalancePidError,
		IdBalancePidPterm,
		IdBalancePidIterm,
		IdBalancePidPowerDesired_W,
		IdBalancePidAdcCurrent,

		IdSaturatedVaporPressure_MPa,

		IdZeroPercentPumpSense,
		IdZeroPercentPumpSetting,

		IdMakeupPumpSense,
		IdMakeupPumpSetting,

		IdSaturatorHighFluidLevel,
		IdSaturatorLowFluidLevel,

		/**
		 * Kept last and returned by signalFor for any out-of-range number, so new signals belong
		 * above it.
		 */
		IdLastSignal
	}

	/**
	 * Unit labels paired with the number of decimal places used when formatting values in that
	 * unit; the label string is the only link from a signal's unit to its precision.
	 */
	public static enum UnitType {
		Time("sec",2),
		Weight("mg",3),
		Temperature("\u00b0C",2), 
		Percent("%",3),
		PercentDerivative("%/min",3),
		Hertz("Hz",1),
		RH("%RH",2),
		SCCM("sccm",1),
		Count("Counts",0),
		Force_V("V", 3),
		Force_lbf("lb-f", 3);

		final String label;
		final int decimals;
		UnitType(String unit, int decimals){
			this.label = unit;
			this.decimals = decimals;
		}
		
		/**
		 * Linear search by exact label match; a label that no constant carries, including null,
		 * falls through to 5 decimals. Example: "Counts" returns 0 and "sccm" returns 1.
		 */
		static int decimalsFor(String label) {
			for(UnitType u : values()) {
				if (u.label.equals(label))
					return u.decimals;
			}
			return 5;
		}
	};

	/**
	 * Signals in the order they are added in the static block; all 19 entries also get explicit
	 * display text and an explicit unit there.
	 */
	final static ArrayList<SignalId> _supported = new ArrayList<>();
	final static Map<String, Integer> _unitsDecimals = new HashMap<>();
	/**
	 * Unit label per signal; after the static block every constant has an entry, which is "°C"
	 * unless overridden.
	 */
	final static Map<SignalId, String> _units = new HashMap<>();
	/**
	 * Service-mode labels for the five MFC mass-flow-rate signals only; every other signal has no
	 * entry.
	 */
	final static Map<SignalId, String> _serviceText = new HashMap<>();

	/**
	 * One {key, display text} row per constant, indexed by ordinal.
	 */
	static Object[][] _contents = new Object[SignalId.values().length][2];
	
	static {
		// Runs in values() order, so row i belongs to the constant whose ordinal is i, which the
		// ordinal-indexed writes below depend on.
		for(int i = 0, n=SignalId.values().length; i < n; ++i) {
			SignalId id = SignalId.values()[i];
			_contents[i] = new Object[2];
			// Column 0 is the bundle key and is never overwritten, so signalNameFor always gets
			// the enum name; column 1 starts as the same name and becomes display text only for
			// signals given one below.
			_contents[i][0] = id.name();
			_contents[i][1] = id.name();

			// Default unit for every signal, including counts, flows and voltages not overridden
			// below; it must run before the specific puts so they replace it rather than the other
			// way round.
			_units.put(id, "\u00b0C");
		}

		_units.put(SignalId.IdCommonTime, UnitType.Time.label);
		_units.put(SignalId.IdWeightAdc_Counts, UnitType.Count.label);
		_units.put(SignalId.IdWeightFilteredTared_mg, UnitType.Weight.label);
		_units.put(SignalId.IdBalanceTempCorrectedFilt_C, UnitType.Temperature.label);
		_units.put(SignalId.IdWeightChangePercent, UnitType.Percent.label);
		_units.put(SignalId.IdWeightPercentDerivative, UnitType.PercentDerivative.label);
		_units.put(SignalId.IdAcLineFrequency_Hz, UnitType.Hertz.label);
		_units.put(SignalId.IdSaturatorTopTemperatureCalFilt_C, UnitType.Temperature.label);
		_units.put(SignalId.IdSampleSensirionHumidity_RH, UnitType.RH.label);
		_units.put(SignalId.IdSampleSensirionHumidity_C, UnitType.Temperature.label);
		_units.put(SignalId.IdReferenceSensirionHumidity_RH, UnitType.RH.label);
		_units.put(SignalId.IdReferenceSensirionHumidity_C, UnitType.Temperature.label);
		_units.put(SignalId.IdSetPointTemperature_C, UnitType.Temperature.label);

		_units.put(SignalId.IdSampleMassFlowWetSetting_sccm, UnitType.SCCM.label);
		_units.put(SignalId.IdSampleMassFlowDrySetting_sccm, UnitType.SCCM.label);
		_units.put(SignalId.IdBalancePurgeFlowRateSetting_sccm, UnitType.SCCM.label);
		_units.put(SignalId.IdHumiditySetting_PercentRH, UnitType.RH.label);

		_units.put(SignalId.IdPunchForce_V, UnitType.Force_V.label);
		_units.put(SignalId.IdPunchForce_lbf, UnitType.Force_lbf.label);

		_units.put(SignalId.IdMfcWetSensor1MassFlowRate_sccm, UnitType.SCCM.label);
		_units.put(SignalId.IdMfcDrySensor1MassFlowRate_sccm, UnitType.SCCM.label);
		_units.put(SignalId.IdMfcWetSensor2MassFlowRate_sccm, UnitType.SCCM.label);
		_units.put(SignalId.IdMfcDrySensor2MassFlowRate_sccm, UnitType.SCCM.label);
		_units.put(SignalId.IdMfcBalanceSensorMassFlowRate_sccm, UnitType.SCCM.label);

		// Display text replaces the enum name for these signals; the two fluid-level signals get
		// text here but are not added to _supported.
		_contents[SignalId.IdCommonTime.ordinal()][1] = "Time";
		_contents[SignalId.IdWeightAdc_Counts.ordinal()][1] = "Weight ADC";
		_contents[SignalId.IdWeightFilteredTared_mg.ordinal()][1] = "Weight";
		_contents[SignalId.IdBalanceTempCorrectedFilt_C.ordinal()][1] = "Balance Temperature";
        _contents[SignalId.IdWeightChangePercent.ordinal()][1] = "Weight Percent";
        _contents[SignalId.IdWeightPercentDerivative.ordinal()][1] = "Weight Percent Derivative";
        _contents[SignalId.IdAcLineFrequency_Hz.ordinal()][1] = "AC Line Frequency";
        _contents[SignalId.IdSaturatorTopTemperatureCalFilt_C.ordinal()][1] = "Temperature";
        _contents[SignalId.IdSampleSensirionHumidity_RH.ordinal()][1] = "Sample Sensor RH";
        _contents[SignalId.IdSampleSensirionHumidity_C.ordinal()][1] = "Sample Temperature";
        _contents[SignalId.IdReferenceSensirionHumidity_RH.ordinal()][1] = "Reference Sensor RH";
        _contents[SignalId.IdReferenceSensirionHumidity_C.ordinal()][1] = "Reference Temperature";
        _contents[SignalId.IdSetPointTemperature_C.ordinal()][1] = "Set Point Temperature";

        _contents[SignalId.IdSampleMassFlowWetSetting_sccm.ordinal()][1] = "Flow 100%RH";
        _contents[SignalId.IdSampleMassFlowDrySetting_sccm.ordinal()][1] = "Flow 0%RH";
        _contents[SignalId.IdBalancePurgeFlowRateSetting_sccm.ordinal()][1] = "Balance Purge Flow";
        _contents[SignalId.IdHumiditySetting_PercentRH.ordinal()][1] = "Relative Humidity Set Point";

		_contents[SignalId.IdSaturatorHighFluidLevel.ordinal()][1] = "Saturator High Fluid Level Sensor";
        _contents[SignalId.IdSaturatorLowFluidLevel.ordinal()][1] = "Saturator Low Fluid Level Sensor";
        _contents[SignalId.IdPunchForce_V.ordinal()][1] = "Punch Force Reading";
        _contents[SignalId.IdPunchForce_lbf.ordinal()][1] = "Punch Force";

        // labels used for service mode
        _serviceText.put(SignalId.IdMfcWetSensor1MassFlowRate_sccm, "Primary Flow 100%RH");
        _serviceText.put(SignalId.IdMfcDrySensor1MassFlowRate_sccm, "Primary Flow 0%RH");
		_serviceText.put(SignalId.IdMfcWetSensor2MassFlowRate_sccm, "Secondary Flow 100%RH");
		_serviceText.put(SignalId.IdMfcDrySensor2MassFlowRate_sccm, "Secondary Flow 0%RH");
		_serviceText.put(SignalId.IdMfcBalanceSensorMassFlowRate_sccm, "Balance Flow");

        // Insertion order here is the order supported() returns.
        _supported.add(SignalId.IdCommonTime);
		_supported.add(SignalId.IdWeightAdc_Counts);
		_supported.add(SignalId.IdWeightFilteredTared_mg);
		_supported.add(SignalId.IdBalanceTempCorrectedFilt_C);
		_supported.add(SignalId.IdWeightChangePercent);
		_supported.add(SignalId.IdWeightPercentDerivative);
		_supported.add(SignalId.IdAcLineFrequency_Hz);
		_supported.add(SignalId.IdSaturatorTopTemperatureCalFilt_C);
		_supported.add(SignalId.IdSampleSensirionHumidity_RH);
		_supported.add(SignalId.IdSampleSensirionHumidity_C);
		_supported.add(SignalId.IdReferenceSensirionHumidity_RH);
		_supported.add(SignalId.IdReferenceSensirionHumidity_C);
		_supported.add(SignalId.IdSetPointTemperature_C);
		_supported.add(SignalId.IdSampleMassFlowWetSetting_sccm);
		_supported.add(SignalId.IdSampleMassFlowDrySetting_sccm);
		_supported.add(SignalId.IdBalancePurgeFlowRateSetting_sccm);
		_supported.add(SignalId.IdHumiditySetting_PercentRH);
		_supported.add(SignalId.IdPunchForce_V);
		_supported.add(SignalId.IdPunchForce_lbf);
	}

	@Override
	protected Object[][] getContents() {
		return _contents;
	}
	
	/**
	 * Gives "°C" for any signal not set explicitly, and null only for a null id.
	 */
	public static String unitsFor(SignalId id) {
		return _units.get(id);
	}
	
	/**
	 * Returns the shared static list itself, in the insertion order of the static block.
	 */
	public static ArrayList<SignalId> supported() {
		return _supported;
	}
	
	/**
	 * Converts a stored integer to a signal by ordinal. Example: 0 gives IdCommonTime; -1 or any
	 * value at or past values().length throws inside the array access and yields IdLastSignal.
	 */
	public static SignalId signalFor(int signalId) {
		try {
			return SignalId.values()[signalId];
		}
		catch(Exception e) {
			return SignalId.IdLastSignal;
		}
	}

	/**
	 * Column 0 holds id.name(), so an in-range number returns its constant's name and an
	 * out-of-range one falls back through signalFor to "IdLastSignal".
	 */
	public static String signalNameFor(int signalId) {
		try {
			return (String) _contents[signalId][0];
		}
		catch(Exception e) {
			return signalFor(signalId).toString();
		}
	}
	
	/**
	 * Builds a Formatter pattern from the unit's decimal count: "%%" becomes a literal percent and
	 * the space flag pads non-negative values with a leading space. Example: "sccm" gives 1
	 * decimal and "% .1f", so 12.34 prints as " 12.3"; "Counts" gives "% .0f"; an unknown label
	 * gives "% .5f".
	 */
	public static String valueFormatFor(String units) {
		int decimal = UnitType.decimalsFor(units);
		return String.format("%% .%df", decimal);
	}

	/**
	 * Returns the service-mode label for the five MFC flow signals and null for any other signal.
	 */
	public static String serviceTextFor(SignalId signal) {
		try {
			return _serviceText.get(signal);
		}
		catch(Exception e) {
			return signal.toString();
		}
	}
}
