package BelbeTec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * Resource bundle whose keys are SignalId names and whose values are display descriptions. The
 * static maps beside it hold units, decimal places and the supported list. A signal with no
 * description set keeps its own name as its value.
 */
public class BelbeTecSignalResource extends ListResourceBundle {
	public enum UnitType {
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
		none // default units (none)
	}
	/**
	 * Ordinals are row indexes into _contents and are what signalFor and signalNameFor take.
	 * Inserting or reordering constants shifts every index that callers hold as an int.
	 * IdLastSignal is the fallback for an out-of-range ordinal.
	 */
	public enum SignalId {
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
		IdLastSignal,
	}
	@Override
	protected Object[][] getContents() {
		return _contents;
	}
	
	/// Dictionaries
	///	translates unit types to units strings
	static final Map<UnitType, String> _unitsDictionary = new HashMap<>();
	///	Remember decimal places for each unit
	static final Map<String, Integer> _unitsDecimals = new HashMap<>();
	///	list of supported signals
	static final ArrayList<SignalId> _supported = new ArrayList<>();
	///	signal units look up dictionary
	static final Map<SignalId, String> _units = new HashMap<>();	// units for each signal - initialized in static block

	/// 	signal description strings for each signal
	///	contents must match SignalId ordinals
	///	does not exclude unsupported signals
	///	translation is incomplete
	static Object[][] _contents = new Object[SignalId.values().length][2];
	
	///	Static constructor
	static {
		/// initialize dictionaries
		int i = 0;
		// Static fields are initialized in textual order, so the maps and _contents already exist
		// when this block runs. This loop must run before the specific units and descriptions
		// below, because it overwrites every row and every _units entry with defaults. After it,
		// every SignalId has a units entry.
		for (SignalId id : SignalId.values()) {
			_contents[i] = new Object[2];
			_contents[i][0] = id.name(); // capture signals as key
			_contents[i][1] = id.name(); // default signal descriptions
			_units.put(id,  "<units>");	// capture units signals, default is "<units>"
			i++;
		}
		
		// Must be filled before _unitsDecimals and _units below read from it. A missing entry
		// would give a null map key or a null unit.
		_unitsDictionary.put(UnitType.degrees, 	"°C");
		_unitsDictionary.put(UnitType.current, 	"mA");
		_unitsDictionary.put(UnitType.voltage, 	"V");
		_unitsDictionary.put(UnitType.pressure, "bar");
		_unitsDictionary.put(UnitType.power, 	"A");
		_unitsDictionary.put(UnitType.watts, 	"W");
		_unitsDictionary.put(UnitType.flow, 	"mL/min");
		_unitsDictionary.put(UnitType.seconds, 	"sec");
		_unitsDictionary.put(UnitType.weight, 	"mg");
		_unitsDictionary.put(UnitType.length, 	"µm");
		_unitsDictionary.put(UnitType.force, 	"N");
		_unitsDictionary.put(UnitType.none, 	"");

		// Create dictionary of units, used for value formatting
		_unitsDecimals.put(_unitsDictionary.get(UnitType.degrees), 2);		// 0.00
		// Keys are the unit strings themselves, so valueFormatFor must get the exact string, e.g.
		// "µm" with the micro sign. Units with no entry here, such as "W", get the 5-decimal
		// default.
		_unitsDecimals.put(_unitsDictionary.get(UnitType.length), 3);		// 0.000
		_unitsDecimals.put(_unitsDictionary.get(UnitType.force), 4);		// 0.0000
		_unitsDecimals.put(_unitsDictionary.get(UnitType.flow), 2);			// 0.00
		_unitsDecimals.put(_unitsDictionary.get(UnitType.seconds), 2);		// 0.00
		
		/// Configure units for signals
		_units.put(SignalId.IdCommonTime, 				_unitsDictionary.get(UnitType.seconds));
		// Entries set here replace the "<units>" default from the loop. The signals given units
		// here are the same ones added to _supported below.
		_units.put(SignalId.IdFepCurrentLengthAvg_um, 	_unitsDictionary.get(UnitType.length));
		_units.put(SignalId.IdFepInitialLengthAvg_um, 	_unitsDictionary.get(UnitType.length));
		_units.put(SignalId.IdFepForceRequested_N, 		_unitsDictionary.get(UnitType.force));
		_units.put(SignalId.IdFepSampleTemperature_C,  	_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdFepSampleTemperature_C,  	_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdSampleGasFlowRate_mLperMin, 	_unitsDictionary.get(UnitType.flow));
		_units.put(SignalId.IdFepPowerRequestedByFEP_W, 	_unitsDictionary.get(UnitType.watts));
		_units.put(SignalId.IdFcmPowerDelivered_W, 	_unitsDictionary.get(UnitType.watts));
		_units.put(SignalId.IdFepFurnaceTemperature_C,  	_unitsDictionary.get(UnitType.degrees));
		_units.put(SignalId.IdFepSetPointTemperature_C,  	_unitsDictionary.get(UnitType.degrees));
		
		// List of supported signals
		_supported.add(SignalId.IdCommonTime);
		// Insertion order is the order supported() returns.
		_supported.add(SignalId.IdFepCurrentLengthAvg_um);
		_supported.add(SignalId.IdFepInitialLengthAvg_um);
		_supported.add(SignalId.IdFepForceRequested_N);
		_supported.add(SignalId.IdFepSampleTemperature_C);
		_supported.add(SignalId.IdSampleGasFlowRate_mLperMin);
		_supported.add(SignalId.IdFepPowerRequestedByFEP_W);
		_supported.add(SignalId.IdFcmPowerDelivered_W);
		_supported.add(SignalId.IdFepFurnaceTemperature_C);
		_supported.add(SignalId.IdFepSetPointTemperature_C);

		// _contents - Provides signal descriptions for each supported signal
		// Note: SignalId Enums are used as the index into _contents
		// This DOES NOT exclude signals
		// Only partial translations
		// use _units to map signal units
		_contents[SignalId.IdCommonTime.ordinal()][1] 				= "Time";
		// Rows are addressed by ordinal, which equals the loop's index i because values() lists
		// constants in ordinal order.
		_contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] 	= "Sample Length";
		_contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] 	= "Initial Length";
		_contents[SignalId.IdFepForceRequested_N.ordinal()][1]		= "Force";
		_contents[SignalId.IdFepSampleTemperature_C.ordinal()][1]	= "Temperature";
		_contents[SignalId.IdSampleGasFlowRate_mLperMin.ordinal()][1]= "Sample Purge";
		_contents[SignalId.IdFepPowerRequestedByFEP_W.ordinal()][1]= "Power Requested";
		_contents[SignalId.IdFcmPowerDelivered_W.ordinal()][1]= "Power Delivered";
		_contents[SignalId.IdFepFurnaceTemperature_C.ordinal()][1]= "Heater Temperature";
		_contents[SignalId.IdFepSetPointTemperature_C.ordinal()][1]= "Set Point Temperature";
	}

	/**
	 * Return string identifying the units for a signal.
	 * @param id (SignalId)
	 * @return units (String)
	 */
	static public String unitsFor(SignalId id) {
		try {
			// A null id makes HashMap.get return null rather than throw. Any non-null id has an
			// entry from the static block, so the result is "<units>" when no unit was configured.
			return _units.get(id);
		} catch (Exception e) {
		}	
		// default
		return "<units>";
	}
	
	/** 
	 * Return array list of supported signal id's
	 * @return list of signal id's (ArrayList<SignalId>)
	 */
	static public ArrayList<SignalId>supported() {
		// Returns the shared static list itself, so a caller that modifies it changes the
		// supported set for every user.
		return _supported;
	}
	
	/**
	 * Maps an int back to its SignalId. Any ordinal outside 0 to values().length - 1, including a
	 * negative one, returns IdLastSignal. values() copies the array on every call.
	 */
	static public SignalId signalFor(int ordinal) {
		try {
			return SignalId.values()[ordinal];
		} catch (Exception e) {
		}
		return SignalId.IdLastSignal;
	}
	
	/**
	 * Returns the signal name for the specified ordinal.
	 * This is the ordinal value of the SignalId.
	 * @param ordinal ordinal of the SignalId
	 * @return signal name (String)
	 */
	static public String signalNameFor(int ordinal) {
		// signal names live in the first column
		// see also signalFor(int), which returns the SignalId for this name.
		try {
			// Column 0 always holds id.name(), so for a valid ordinal this equals
			// signalFor(ordinal).name(). Out of range, the index exception is caught and the
			// fallback yields "IdLastSignal".
			return (String)_contents[ordinal][0];
		} catch (Exception e) {
		}	
		return signalFor(ordinal).toString();
	}
	
	/**
	 * Fetch a format string for the given units.
	 * @param measUnits Units string, SI units
	 * @return Format string, such as "% .2f".
	 */
	static public String valueFormatFor(String measUnits){
		// Default to 5 decimal places, never fails
		int decimal = 5;
		//Found in table, use format from table (otherwise use default)
		try {
			// A units string with no entry, or null, makes get return null. Unboxing that into int
			// throws NullPointerException, which keeps the default of 5.
			decimal = _unitsDecimals.get(measUnits);
		} catch (Exception e ) {
			//Not found in table, just use default
		}
		// %% emits a literal percent sign and the space flag reserves a column for the sign. E.g.
		// "µm" gives "% .3f", so 12.5 formats as " 12.500".
		return String.format("%% .%df", decimal);
	}
	

}
