package BelbeTec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * German counterpart of BelbeTecSignalResource with the same bundle layout: keys are SignalId
 * names, and values are descriptions that default to the name.
 */
public class BelbeTecSignalResource_de extends ListResourceBundle {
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
	 * This enum is a separate type from BelbeTecSignalResource.SignalId. Ordinals match that
	 * enum only up to IdDimensionChangeAvgAvg_um, and IdLastSignal has a smaller ordinal here. An
	 * int ordinal from the base enum past that point therefore maps to IdLastSignal in signalFor.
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
		IdLastSignal,
	}
	@Override
	protected Object[][] getContents() {
		// When loaded through ResourceBundle.getBundle, keys absent from this array are looked up
		// in the parent bundle. Every name through IdDimensionChangeAvgAvg_um is a key here, so
		// those keys resolve in this bundle, to the name itself when untranslated.
		return _contents;
	}
	
	/// Dictionaries
	///	translates unit types to units strings
	static final Map<UnitType, String> _unitsDictionary = new HashMap<>();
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
		// Must run before the assignments below, which replace these defaults. Every SignalId gets
		// a "<units>" entry here.
		for (SignalId id : SignalId.values()) {
			_contents[i] = new Object[2];
			_contents[i][0] = id.name(); // capture signals as key
			_contents[i][1] = id.name(); // default signal descriptions
			_units.put(id,  "<units>");	// capture units signals, default is "<units>"
			i++;
		}
		
		// Must be filled before _units below reads from it, or those signals would map to null.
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
		
		/// Configure units for signals
		_units.put(SignalId.IdCommonTime, 				_unitsDictionary.get(UnitType.seconds));
		_units.put(SignalId.IdFepCurrentLengthAvg_um, 	_unitsDictionary.get(UnitType.length));
		_units.put(SignalId.IdFepInitialLengthAvg_um, 	_unitsDictionary.get(UnitType.length));
		// Force is configured on IdFepForceApplied_N here, and the same constant is added to
		// _supported and given a description below.
		_units.put(SignalId.IdFepForceApplied_N, 		_unitsDictionary.get(UnitType.force));
		_units.put(SignalId.IdFepSampleTemperature_C,  	_unitsDictionary.get(UnitType.degrees));
		
		// List of supported signals
		_supported.add(SignalId.IdCommonTime);
		_supported.add(SignalId.IdFepCurrentLengthAvg_um);
		_supported.add(SignalId.IdFepInitialLengthAvg_um);
		_supported.add(SignalId.IdFepForceApplied_N);
		_supported.add(SignalId.IdFepSampleTemperature_C);

		// _contents - Provides signal descriptions for each supported signal
		// Note: SignalId Enums are used as the index into _contents
		// This DOES NOT exclude signals
		// Only partial translations
		// use _units to map signal units
		_contents[SignalId.IdCommonTime.ordinal()][1] 				= "Time";
		// Indexed by ordinals of this class's own enum.
		_contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] 	= "Ist-Länge";
		_contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] 	= "Anfängliche Länge";
		_contents[SignalId.IdFepForceApplied_N.ordinal()][1]		= "Kraft";
		_contents[SignalId.IdFepSampleTemperature_C.ordinal()][1]	= "Temperatur";
		
	}

	/**
	 * Return string identifying the units for a signal.
	 * @param id (SignalId)
	 * @return units (String)
	 */
	static public String unitsFor(SignalId id) {
		try {
			// Any non-null id has an entry, so this yields "<units>" when no unit was set. A null
			// id returns null.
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
		// Returns the shared static list itself, so changes made by a caller affect every user.
		return _supported;
	}
	
	static public SignalId signalFor(int ordinal) {
		try {
			// Out-of-range ordinals, including negative ones, fall back to IdLastSignal.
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
			// Column 0 holds id.name(). An out-of-range ordinal returns "IdLastSignal" through
			// signalFor.
			return (String)_contents[ordinal][0];
		} catch (Exception e) {
		}	
		return signalFor(ordinal).toString();
	}

}
