/*
 * Serves zh-locale display labels and unit strings for instrument signals as a ListResourceBundle
 * whose keys are signal enum names. A static initializer builds one key/value row per SignalId in
 * ordinal order and gives every signal a placeholder value and unit. It then overrides the label
 * and unit of the five signals it records as supported. Static helpers return units and the
 * supported list, and map integer ordinals back to signals or key names, falling back to
 * IdLastSignal when an ordinal is out of range.
 */
package BelbeTec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class BelbeTecSignalResource_zh extends ListResourceBundle {
	/**
	 * Unit categories used only as keys of _unitsDictionary, each mapped to the text shown after a
	 * value.
	 */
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
		none;
	}

	/**
	 * Ordinals matter: they index the rows of _contents and are the integers signalFor and
	 * signalNameFor accept, so inserting or reordering constants shifts every integer id.
	 * IdLastSignal is the fallback returned for an out-of-range ordinal.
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
		IdLastSignal;
	}
	
	/**
	 * Maps a unit category to its display text; filled once in the static block and afterwards
	 * only read while building _units.
	 */
	final static Map<UnitType,String> _unitsDictionary = new HashMap<UnitType,String>();
	/**
	 * Signals given a localized label and a real unit. supported() returns this list itself, so
	 * changes made by one caller are seen by every other caller.
	 */
	final static ArrayList<SignalId> _supported = new ArrayList<SignalId>();
	/**
	 * Every SignalId gets an entry in the loop below, so a lookup for any id returns text; signals
	 * not overridden keep the "<units>" placeholder.
	 */
	final static Map<SignalId,String> _units = new HashMap<SignalId,String>();
	/**
	 * Row i belongs to the SignalId with ordinal i and holds {key, value}; the overrides at the
	 * end of the static block rely on this to index rows by ordinal().
	 */
	static Object[][] _contents = new Object[SignalId.values().length][2];
	static {
		int i=0;
		// Defaults must come first: the puts and assignments after this loop replace them, and
		// running the loop afterwards would reset the five supported signals to placeholders.
		for (SignalId id : SignalId.values()) {
			_contents[i] = new Object[2];
			_contents[i][0] = id.name();
			_contents[i][1] = id.name();
			_units.put(id,"<units>");
			i++;
		}
		_unitsDictionary.put(UnitType.degrees,"\u00b0C");
		_unitsDictionary.put(UnitType.current,"mA");
		_unitsDictionary.put(UnitType.voltage,"V");
		_unitsDictionary.put(UnitType.pressure,"bar");
		_unitsDictionary.put(UnitType.power,"A");
		_unitsDictionary.put(UnitType.watts,"W");
		_unitsDictionary.put(UnitType.flow,"mL/min");
		_unitsDictionary.put(UnitType.seconds,"sec");
		_unitsDictionary.put(UnitType.weight,"mg");
		_unitsDictionary.put(UnitType.length,"\u00b5m");
		_unitsDictionary.put(UnitType.force,"N");
		_unitsDictionary.put(UnitType.none,"");

		_units.put(SignalId.IdCommonTime,_unitsDictionary.get(UnitType.seconds));
		_units.put(SignalId.IdFepCurrentLengthAvg_um,_unitsDictionary.get(UnitType.length));
		_units.put(SignalId.IdFepInitialLengthAvg_um,_unitsDictionary.get(UnitType.length));
		_units.put(SignalId.IdFepForceApplied_N,_unitsDictionary.get(UnitType.force));
		_units.put(SignalId.IdFepSampleTemperature_C,_unitsDictionary.get(UnitType.degrees));
		_supported.add(SignalId.IdCommonTime);
		_supported.add(SignalId.IdFepCurrentLengthAvg_um);
		_supported.add(SignalId.IdFepInitialLengthAvg_um);
		_supported.add(SignalId.IdFepForceApplied_N);
		_supported.add(SignalId.IdFepSampleTemperature_C);
		// Only the value column changes and the key stays the enum name, so
		// getString(SignalId.IdCommonTime.name()) returns this label, while any unlisted signal
		// returns its own name as its label.
		_contents[SignalId.IdCommonTime.ordinal()][1] = "\u65f6\u95f4";
		_contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] = "\u5f53\u524d\u957f\u5ea6";
		_contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] = "\u521d\u59cb\u957f\u5ea6";
		_contents[SignalId.IdFepForceApplied_N.ordinal()][1] = "\u529b";
		_contents[SignalId.IdFepSampleTemperature_C.ordinal()][1] = "\u6e29\u5ea6";
	}
	
	@Override
	protected Object[][] getContents() {
		return _contents;
	}
	/**
	 * Returns the unit text, e.g. "sec" for IdCommonTime, or "<units>" for IdFepStress_MPa, which
	 * the static block never overrides.
	 */
	public static String unitsFor(SignalId id) {
		try {
			return _units.get(id);
		} catch (Exception e) {
			return "<units>";
		}
	}
	public static ArrayList<SignalId> supported() {
		return _supported;
	}
	/**
	 * An ordinal outside the enum's range makes the array access throw, and the catch turns that
	 * into IdLastSignal; e.g. 0 gives IdCommonTime, while -1 or 500 give IdLastSignal.
	 */
	public static SignalId signalFor(int ordinal) {
		try {
			return SignalId.values()[ordinal];
		} catch (Exception e) {
			return SignalId.IdLastSignal;
		}
	}	
	/**
	 * In range this reads the key column, which equals the enum name; out of range the catch falls
	 * back to signalFor, so 500 yields "IdLastSignal".
	 */
	public static String signalNameFor(int ordinal) {
		try {
			return (String) _contents[ordinal][0];
		} catch (Exception e) {
			return signalFor(ordinal).toString();
		}
	}
}
