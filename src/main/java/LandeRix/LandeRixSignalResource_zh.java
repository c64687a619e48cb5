/*
 * Supplies the Chinese-locale resource bundle for signal names, along with static helpers for
 * signal units, the supported-signal list and ordinal lookups. A static initializer fills one
 * key/value row per SignalId, keyed by the enum name, with the name itself as the default value.
 * It then assigns unit strings and replaces the value for five signals with Chinese labels.
 * getContents hands this table to ListResourceBundle. unitsFor, supported, signalFor and
 * signalNameFor read the same static state, which is complete once the class has loaded.
 */
package LandeRix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class LandeRixSignalResource_zh extends ListResourceBundle {

	// {** ===== UnitType  ==============
	
	/**
	 * ! unit of measurement
	 * 
	 */
	public enum UnitType 
	{ 

		degrees,
		current,
		voltage,
		pressure,
		power,
		watts,
		flow,
		seconds,
		weight,
		length,
		force,

		none

	}




	// {** ===== SignalId  ==============
	
	/**
	 * ! Unique ID for each signal.
	 * 
	 */
	public enum SignalId 
	{ 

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
		 * Returned by signalFor when an ordinal is out of range, so its name is also the fallback
		 * text in signalNameFor.
		 */
		IdLastSignal

	}




	// {** ===== Data Members  ==============


	// UnitTypeDictionary
	static final Map<UnitType,String> _unitsDictionary = new HashMap<UnitType,String>();

	// Supported signals
	static final ArrayList<SignalId> _supported = new ArrayList<SignalId>();

	// Signals
	static final Map<SignalId,String> _units = new HashMap<SignalId,String>();


	/**
	 * One row per SignalId, and the row index equals the enum ordinal because the loop below walks
	 * values() in declaration order; the ordinal-indexed writes and lookups further down rely on
	 * this.
	 */
	static Object [][] _contents = new Object [SignalId.values().length][2];
	static {

		// Signals
		int i=0;
		// Every signal first gets its own name as both key and display value, plus the placeholder
		// unit, so later lookups always find an entry; the specific units and labels set below
		// overwrite these defaults and so must run after this loop.
		for (SignalId id : SignalId.values()) {
			_contents[i] = new Object[2];
			_contents[i][0] = id.name() ;
			_contents[i][1] = id.name();

			_units.put(id, "<units>"); // set to default units
			i++;
		}


		// Set up unit names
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
		_unitsDictionary.put(UnitType.none, "");

		// Specific preferred units

		_units.put(SignalId.IdCommonTime, _unitsDictionary.get(UnitType.seconds));
		// Together with the time entry above, only these five signals get a real unit; every other
		// signal keeps the placeholder, e.g. unitsFor(IdFepStress_MPa) returns "<units>".
		_units.put(SignalId.IdFepCurrentLengthAvg_um, _unitsDictionary.get(UnitType.length));
		_units.put(SignalId.IdFepInitialLengthAvg_um, _unitsDictionary.get(UnitType.length));
		_units.put(SignalId.IdFepForceApplied_N, _unitsDictionary.get(UnitType.force));
		_units.put(SignalId.IdFepSampleTemperature_C, _unitsDictionary.get(UnitType.degrees));

		// Set up a list of all supported vs all possible signals
		_supported.add(SignalId.IdCommonTime);
		// The supported list holds the same five signals that get a preferred unit and a Chinese
		// label, in this order.
		_supported.add(SignalId.IdFepCurrentLengthAvg_um);
		_supported.add(SignalId.IdFepInitialLengthAvg_um);
		_supported.add(SignalId.IdFepForceApplied_N);
		_supported.add(SignalId.IdFepSampleTemperature_C);

		// Only column 1 changes, so the keys stay the enum names: getString("IdCommonTime") on
		// this bundle returns the Chinese label, while any other key returns its own name.
		_contents[SignalId.IdCommonTime.ordinal()][1] = "时间";
		_contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] = "当前长度";
		_contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] = "初始长度";
		_contents[SignalId.IdFepForceApplied_N.ordinal()][1] = "力";
		_contents[SignalId.IdFepSampleTemperature_C.ordinal()][1] = "温度";
	}


	@Override
	protected Object[][] getContents() {

		// Returns the shared static array itself, so ListResourceBundle builds its lookup from the
		// rows filled in the static block.
		return _contents;

	}

	// {** unitsFor  ==============
	/**
	 * ! return formatted units for a signal
	 * 
	 * 
	 * @param id signal id
	 * @return units for the signal if available or <units> if there isn't a supported signal
	 */
	public static String unitsFor(SignalId id) {
		try {
			// Every SignalId was put in _units during class loading, so a signal gets either one
			// of the five preferred units or "<units>".
			return _units.get(id);
		} catch (Exception e) {
			return "<units>";
		}

	} 


	// {** supported  ==============
	/**
	 * ! return supported signals array
	 * 
	 *
	 * @return supported signals array
	 */
	public static ArrayList<SignalId> supported() {
		// Returns the shared list itself, not a copy, so a caller that changes it affects every
		// later caller.
		return _supported;
	}



	// {** signalFor  ==============
	/**
	 * ! return the signal given an ordinal
	 * 
	 * 
	 * @param ordinal signal ordinal
	 * @return the signal, or IdLastSignal if the ordinal is out of range
	 */
	public static SignalId signalFor(int ordinal) {
		try {
			// An ordinal outside 0..IdLastSignal.ordinal() makes the array access throw, and the
			// catch maps it to IdLastSignal; for example, -1 yields IdLastSignal.
			return  SignalId.values()[ordinal];
		} catch (Exception e) {

			return SignalId.IdLastSignal;
		}
	} 


	// {** signalNameFor  ==============
	/**
	 * ! return the signal name given an ordinal
	 * 
	 * 
	 * @param ordinal signal ordinal
	 * @return the signal name
	 */
	public static String signalNameFor(int ordinal) {
		try {
			// Column 0 holds the enum name, so ordinal 0 gives "IdCommonTime"; an out-of-range
			// ordinal throws here and falls back to signalFor, which gives "IdLastSignal".
			return (String) _contents[ordinal][0];
		} catch (Exception e) {

			return signalFor(ordinal).toString();
		}
	} 



} // class
