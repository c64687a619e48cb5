package ZalvaRix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * German language resource for the names and units of the ZalvaRix signals.
 */
public class ZalvaRixSignalResource_de extends ListResourceBundle
{
	
	/**
	 * Ordinals of these constants are meaningful: signalFor maps an int to a constant by position,
	 * and _contents rows are indexed by ordinal. Inserting or reordering constants changes which
	 * int selects which signal. IdLastSDTSignal is the last constant and the fallback for
	 * out-of-range ordinals.
	 */
	public enum SignalId
	{
        IdPrecisionA2D0Count, // A/D 0 value for temperature Sample/Furnace, Dual_DeltaTemperature
        IdPrecisionA2D1Count, // A/D 1 value for temperature Reference, tGA
        IdPrecisionA2D2Count, // A/D 2 value for Sample-Weight
        IdPrecisionA2D3Count, // A/D 3 value for Sample-Purge-Flow
        IdPrecisionA2D4Count, // A/D 4 value for Auxiliary Temperature #1
        IdPrecisionA2D5Count, // A/D 5 value for Auxiliary Temperature #2
        IdPrecisionA2D6Count, // A/D 6 value for Controllers: Temp, Power, Pressure
        IdPrecisionA2D7Count, // A/D 7 value for Master/Slave Compare
        IdPrecisionA2D8Count, // A/D 8 value
        IdHeatFlowDeltaT_uV, // Heat Flow (in uVolts), for Scrubber
        IdBaselineDeltaT_uV, // Baseline Delta D value, for Scrubber
        IdBaselineDeltaT_C, // Baseline Delta D value, for Scrubber
        IdBaselineDeltaTAvg_C, // Average Baseline Delta D value, for Scrubber
        IdReferenceTemperature_uV, // Reference Temperature in uVolts, for Scrubber 
        IdReferenceTemperatureUnc_C, // Uncalibrated Reference Temperature, for scrubber
        IdReferenceTemperatureAvg_C, // Average Reference Temperature, for Scrubber
        IdReferenceJunctionTemperature_uV, // Reference Juncation Temperature in uVolts, for Scrubber
        IdReferenceJunctionTemperature_C, // Reference Juncation Temperature, for Scrubber
        IdReferenceMeterTemperature_C, // Reference Meter Temperature, for Scrubber
        IdFurnaceTemperature_uV, // Furnace Temperature in uVolts, for Scrubber
        IdFurnaceTemperature_C, // Furnace Temperature, for Scrubber
        IdFurnaceTemperatureAvg_C, // Average Furnace Temperature, for scrubber
        IdFurnaceJunctionTemperature_uV, // Furance Junction Temperature in uVolts, for Scrubber
        IdFurnaceJunctionTemperature_C, // Furance Junction Temperature, for Scrubber
        IdSampleTemperature_C, // Sample Temperature for Scrubber
        IdSampleTemperatureAvg_C, // Average Sample Temperature for scrubber
        IdSampleMeterTemperature_C, // Sample Meter Temperature for scrubber
        IdFrontEndPCBTemperature_C, // Front End PCB Temperature, for Scrubber
        IdHeatFlowSample_mW, // Heat Flow, for scrubber
        IdHeatFlowSampleAvg_mW, // Heat Flow, for scrubber
        IdHeatFlowSample_WperGram, // Heat Flow Per Gram, for scrubber
        IdHeatFlowSampleAvg_WperGram, // Heat Flow Per Gram, for scrubber
        IdSampleWeight_mV,  // Sample Weight in Millivolts, for Scrubber
        IdSampleWeight_mg, // Sample Weight, for scrubber
        IdSampleWeightAvg_mg, //Average weight, for scrubber for Dynamic/Isothermal Views
        IdSampleWeightDerivative_mgPermin, // Sample Weight Rate of Change, for scrubber
        IdSampleWeightChangePercent, // Sample Weight Change Percent, for scrubber
        IdSampleWeightDerivativePercent, // Sample Weight Rate Of Change Percent, for scrubber
        IdReferenceWeight_mV,  // Reference Weight in Milivolts, for Scrubber
        IdDualSampleDeltaT_C, // DualHeater - Delta T (C) of Sample, for Scrubber
        IdDualSampleDeltaTAvg_C, // DualHeater - Averaged Delta T (C) of Sample
        IdDualReferenceDeltaT_C, // DualHeater - Delta T (C) of Reference, for Scrubber
        IdDualReferenceDeltaTAvg_C, // DualHeater - Averaged Delta T (C) of Reference for Scrubber 
        IdDualSampleWeight_mg, // dHeater - Weight (mg) of Sample for Scrubber
        IdDualSampleWeightAverage_mg, // Dual Heater Weight Averaged (mg) of Sample, for Dynamic/Isothermal Views
        IdDualSampleWeightPercent, //Dual Heater Weight as percent of intial value, for Dynamic/Isothermal Views
        IdDualSampleWeightDerivative_mgPerMin, // DualHeater - Rates of change (mg)in Sample for Purge/Inert/Dry, for Dynamic/Isothermal Views
        IdDualSampleWeightDerivativePercent_pctPerMin, // DualHeater - percentage rates of change in Sample for Purge/Inert/Dry for Dynamic/Isothermal Views
        IdDualReferenceWeight_mg, // DualHeater - Weight (mg) of Reference for Scrubber
        IdDualReferenceWeightAverage_mg, // Average weight of DualHeater Reference, for Dynamic/Isothermal Views
        IdDualReferenceWeightPercent, // Weight of DualHeater Reference as a percentage of intial weight for Dynamic/Isothermal Views
        IdDualReferenceWeightDerivative_mgPerMin, // DualHeater - Rate of change (mg) of Reference for Dynamic/Isothermal Views
        IdDualReferenceWeightDerivativePercent_pctPerMin, // DualHeater - Percent Rate Of Change of Reference for Purge/Inert/Dry for for Dynamic/Isothermal Views
        IdCommonTime, // Elapsed time, for scrubber
        IdSetPointTemperature_C, // Furnace Setpoint in C degrees
        IdBaselineDeltaTAvg_uV, // Average Baseline Delta T in uVolts
        IdPowerRequested_W, // power requested (in watts)
        IdPowerDelivered_W, // power delivered (in watts)
        IdFurnacePTerm_W, // furnace controller - Proportional Term (W)
        IdFurnaceITerm_W, // furnace controller - Integral Term (W)
        IdFurnaceDTerm_W, // furnace controller - Derivative Term  (W)
        IdProgrammedRate_CperMin, // programmed heating rate (deg/min)
        IdDualSampleDeltaTNoramiled_Cpermg,
        IdDualReferenceDeltaTNoramiled_Cpermg,
        IdSampleGasFlowRate,  // rate of flow for Sample gas
        IdBasePurgeFlowRate, // rate of flow for Balance Purge Gas 
        IdPowerVoutPositive_V, // power VOut Positive Average
        IdPowerVoutNegative_V, // power VOut Negative Average
        IdPowerIoutPositive_A, // power Iout Positive Average
        IdPowerIoutNegative_A, // power Iout Negative Average
        IdFurnaceVoltage_V, // Furnace Voltage
        IdFurnaceCurrent_A, // Furnace Current
        IdFurnaceImpedance_Ohm, //Furnace Impedance
        IdFurnacePowerPositive_W, // Furnace Power Positive
        IdFurnacePowerNegative_W, // Furnace Power Negative
        IdReferenceTemperatureADC_mV, // Reference Temperature in millivolts A/D 1
        IdFurnaceTemperatureADC_mV, // Furnace Temperature in milllivolts - A/D 0
        IdSampleWeightAvg_mV, // Sample Weight Average in millivolts  A/D 2, 
        IdReferenceWeightAvg_mV, // Reference Weight Average in millivolts A/D 2,
        IdReferenceWeight_mg, // Reference Weight IN MG
        IdReferenceWeightAvg_mg, // Reference Weight IN MG - g5Hz
        IdSampleTemperatureCalibrated_C, // Temperature calibrated by polynomial //g10Hz how the controller sees the temperature
        IdHeatFlowDeltaTCalibrated_uV, // Heat Flow in microvolts
        IdECalReferenceTemperatureAvg_uV, // Reference Temperature Average in microvolts 
        IdEcalDeltaTemperatureAvg_uV, // Delta T Average in microvolts
        IdEcalFurnaceTemperatureAvg_uV, // g5Hz, Furnace Temperature in microvolts
        IdUncalibratedHeatFlow_mW, // Uncalibrated Heat Flow in milliwatts
        IdUncalibratedHeatFlowAvg_mW, // Uncalibrated Heat Flow Average - in milliwatts
        IdWeightNoInitialPoint_mg, // Weight in milligrams 
        IdWeightNoInitialPointAvg_mg, // Weight Average in milligrams
        IdUncalibratedDeltaT_C, // Uncalibrated Sample Temperature / Delta Tc (in degrees Celsius), Used in combination for algorithm calculations
        IdHiResRate, // Temperature Change Rate used for HiResolution Controlled Temperature Mode Setting Limit - in C/min
        IdHiResMinRate, // Minimum Temperature (in degrees Celsius) for Heating Rate available for HiResolution
        IdHiResMaxRate, // Maximum Temperature (in degrees Celsius) for Heating Rate available for HiResolution
        IdHiResDerivativeLimit, // In degrees Celsius - for Error Signal
        IdHiResHeatingRate, // class of data used for heating rate at every second, used for Dynamic/Isothermal views
        IdHiResHeatingRateAverage, // class of data used for heating rate average every minute, used for Dynamic/Isothermal views - HiRes
        IdHiResErrorRate, // Resolution Controlled Temperature Mode - Error Signal
        IdMTGAPointsPerPeriod, // TGA
        IdMTGAPhaseAngle, // TGA
        IdMTGASine, // TGA
        IdMTGACosine, // TGA
        IdSampleDisplayTemperature_C, // Mirror Signal, based on the mode:  when MDSC the signal, Tm (Modulated Temperature signal) is used, when standard mode use g10Hz signal
        IdMTGATemperatureModulated, // TGA
        IdMTGATemperatureAvg, // TGA
        IdMTGATemperatureAvgFiltered, // TGA
        IdMTGATemperatureAvgFiltered_K, // Calculated from Tc  - below by  Summation of the Tc in Kelvin over the period
        IdMTGATemperatureInverse_K, // used as a calculation to get to Tp
        IdMTGATemperatureDeviation, // TGA
        IdMTGATemperatureDeviationSine, // TGA
        IdMTGATemperatureDeviationSineAvg, // TGA
        IdMTGATemperatureDeviationCosine, // TGA
        IdMTGATemperatureDeviationCosineAvg, // TGA
        IdMTGATemperatureModulatedAmplitude, // TGA
        IdMTGATemperatureModulatedAmplitudeAvg, // TGA
        IdMTGATemperatureModulatedPhase, //TGA
        IdSampleDisplayWeight_mg, // raw weight signal within instrument
        IdMTGAWeightModulated, // TGA
        IdMTGAWeightAvg, // TGA
        IdMTGAWeightAvgFiltered, // TGA
        IdMTGAWeightAvgFilteredHalfPeriod, // TGA
        IdMTGAWeightDeviation, // TGA
        IdMTGAWeightDeviationSine, // TGA
        IdMTGAWeightDeviationSineAvg, // TGA
        IdMTGAWeightDeviationCosine, // TGA
        IdMTGAWeightDeviationCosineAvg, // TGA - Average of WD Cosine
        IdMTGAWeightModulatedAmplitude, // Amplitiude of modulated mass (mg)
        IdMTGAWeightModulatedAmplitudeAvg, // Averaged Amplitiude of modulated mass (mg)
        IdMTGAWeightDelta, // TGA
        IdMTGAWeightPercentRateOfWeightChange, // TGA
        IdMTGAWeightPercent, // Weight WRT initial weight
        IdMTGAWeightDerivativeAmp, // Derivative amplitude (mg/min)
        IdMTGAWeightDerivativeAmpAvg, // Averaged Derivative amplitude (mg/min)
        IdMTGAWeightSVGDerivative, // TGA
        IdMTGAWeightModulatedPhase, // TGA
        IdMTGAWeightLogRateRatio, // TGA
        IdMTGAWeightActivationEnergyKJ, // MTGA, kiloJoules into the sample
        IdMTGAPreExponential, // MTGA
        IdHeatFlowDeltaTCalibratedFiltered_uV, //g10Hz MDSC
        IdHeatFlowSampleAvgFiltered_mW, // g5Hz
        IdSampleDisplayHeatFlow_mW, // heat flow, after firmware computation, returns the corresponding signal as per the active mode, heat flow mW/W/el
        IdMDSCHeatFlowDeviation_mW, // Deviation signal (mfMDSCDeviationProgInertkMNsecm KalmanFilteredK, mfMDSCDeviationProgTriangk MNsecm KalmanFilteredK, mfMDSCDeviationProgIsotherm MNsecm KalmanFilteredK)
        IdMDSCHeatFlowDeviationSine_mW, // HeatFlow DeviationSine
        IdMDSCHeatFlowDeviationCosine_mW, // HeatFlow DeviationCosine
        IdMDSCHeatFlowDeviationSinAvg_mW, // HeatFlow DeviationSine average
        IdMDSCHeatFlowDeviationCosineAvg_mW, // HeatFlow DeviationCosine average
        IdMDSCHeatFlowPhase_Radians, // MDSC modulated heat flow phase
        IdMDSCHeatFlowAmplitude_mW, // Magnitude of the deviation signal
        IdMDSCHeatFlowAmplitudeAvg_mW, // Magnitude of the deviation signal averaged
        IdMDSCHeatFlowTotal_mW, // MDSC Total Heat Flow  
        IdMDSCHeatFlowReversing_mW, // MDSC Reversing Heat Flow
        IdMDSCHeatFlowNonReversing_mW, // MDSC Non Reversing Heat Flow
        IdMDSCHeatCapacityTotal_mJperC, // MDSC Total Heat Capacity, per mass
        IdMDSCHeatCapacityReversingUnc_mJperC, // MDSC Reversing Heat Capacity, per mass, without Factoring
        IdMDSCHeatCapacityReversing_mJperC, // MDSC Reversing Heat Capacity 
        IdMDSCHeatCapacityNonReversing_mJpergC, // MDSC Non Reversing Heat Capacity
        IdMDSCHeatCapacityTotalWeightAdjusted_JpergC, // MDSC Total Heat Capacity Weight JPerGC
        IdMDSCHeatCapacityReversingWeightAdjusted_JpergC, //  MDSC Reversing Heat Capacity, adjusted for weight, adjustr for JouleC required per gram
        IdMDSCHeatCapacityNonReversingAdjustedWeight_JpergC, // MDSC Non Reversing Heat Capacity - compensated for mass - Joules required per gram to raise temperature of sample by 1C
        IdMDSCHeatFlowReversingWeightAdjusted_Wperg, // MDSC Reversing Heat Flow,  Weight adjusted
        IdMDSCHeatFlowNonReversingWeightAdjusted_Wperg, // Non Reversing Heat Flow,  weight adjusted , g5Hz
        IdMDSCHeatFlow_mW, // filtered real heat flow data
        IdGas2FlowRate_mLperMin, // flow of gas2  mL/min, g5Hz
        IdGas3FlowRate_mLperMin, // flow of gas3  mL/min, g5Hz
        IdGas4FlowRate_mLperMin, // flow of gas4  mL/min, g5Hz
        IdReferenceTemperature_C, // Unfiltered reference temperature in Celsius
        IdDualSampleWeightUnc_mg, // DualHeater - Unfiltered Sample weight mg
        IdDualReferenceWeightUnc_mg, // DualHeater - Unfiltered Reference weight mg
        IdDualSampleDeltaTUnc_C, // DualHeater - Unfiltered Sample Delta T Celsiius
        IdDualReferenceDeltaTUnc_C, // DualHeater - Unfiltered Reference Delta T Celsiius
        IdLastSDTSignal
	};

	
	static final ArrayList<SignalId> _supported = new ArrayList<SignalId>();
	static final Map<SignalId, String> _units = new HashMap<SignalId, String>();

	static Object[][] _contents;
    
	/**
	 * This block runs after _supported and _units are initialised, because they are declared above
	 * it. Moving those declarations below the block would leave them null here.
	 */
	static
	{
		int i=0;
		// Rows come from values() in declaration order, so row i belongs to the constant with
		// ordinal i. The ordinal-indexed overrides below depend on this. With 172 constants, for
		// example, rows 0 to 171 are created and IdLastSDTSignal takes row 171.
		_contents = new Object[SignalId.values().length][2];
		// Names default to the signal id, units default to degrees Celsius
        for(SignalId id : SignalId.values())
        {
			// This replaces the two-element row already allocated above. The result is the same, a
			// fresh {key, value} pair for each constant.
			_contents[i] = new Object[2];
			// The bundle key is the constant's name, so getString("IdCommonTime") works for every
			// constant. Constants without a German override return their own name instead of
			// throwing MissingResourceException.
			_contents[i][0] = id.name();
			_contents[i][1] = id.name();
        	// Every constant gets a unit, so unitsFor only returns null for a null id. The default
        	// is the degree sign plus "C", giving "°C".
        	_units.put(id, Character.toString('\u00B0')+"C");
        	i++;
        }
        
        // Replace units as required
        _units.put(SignalId.IdBaselineDeltaTAvg_C, Character.toString('\u00B0')+"C");
        // These puts overwrite the default. HashMap keeps the last value put for a key, so this
        // block must stay after the default loop.
        _units.put(SignalId.IdSampleDisplayWeight_mg, "mg");
        _units.put(SignalId.IdHeatFlowSampleAvg_WperGram, "W/g");
        _units.put(SignalId.IdSampleWeightChangePercent, "%");
        _units.put(SignalId.IdDualSampleDeltaTAvg_C, Character.toString('\u00B0')+"C");
        _units.put(SignalId.IdDualReferenceDeltaTAvg_C, Character.toString('\u00B0')+"C");
        _units.put(SignalId.IdDualSampleWeightAverage_mg, "mg");
        _units.put(SignalId.IdDualSampleWeightPercent, "%");
        _units.put(SignalId.IdDualReferenceWeightAverage_mg, "mg");
        _units.put(SignalId.IdDualReferenceWeightPercent, "%");
    	_units.put(SignalId.IdSetPointTemperature_C, Character.toString('\u00B0')+"C");
        _units.put(SignalId.IdBaselineDeltaTAvg_uV, Character.toString('\u00B5')+"V");
        _units.put(SignalId.IdPowerRequested_W, "W");
        _units.put(SignalId.IdPowerDelivered_W, "W");
        _units.put(SignalId.IdSampleGasFlowRate, "mL/min");
        _units.put(SignalId.IdBasePurgeFlowRate, "mL/min");
        _units.put(SignalId.IdSampleDisplayTemperature_C, Character.toString('\u00B0')+"C");
        _units.put(SignalId.IdSampleDisplayHeatFlow_mW, "mW");
        // The elapsed-time signal is reported in seconds, not °C.
        _units.put(SignalId.IdCommonTime, "sec");
        
        // Replace the names for the supported signals
        _contents[SignalId.IdBaselineDeltaTAvg_C.ordinal()][1]      = "Temperaturdifferenz "+Character.toString('\u00ba')+"C";
        // This indexes by ordinal. It gives the right row only because _contents was filled in
        // values() order above.
        _contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1]   = "Masse";
        _contents[SignalId.IdHeatFlowSampleAvg_WperGram.ordinal()][1]     = "Massenkorrigierter W\u00E4rmestrom";
        _contents[SignalId.IdSampleWeightChangePercent.ordinal()][1]     = "Massen\u00E4nderung";
        _contents[SignalId.IdDualSampleDeltaTAvg_C.ordinal()][1] = "Temperaturdifferenz A";
        _contents[SignalId.IdDualReferenceDeltaTAvg_C.ordinal()][1]  = "Temperaturdifferenz B";
        _contents[SignalId.IdDualSampleWeightAverage_mg.ordinal()][1]     = "Masse A";
        _contents[SignalId.IdDualSampleWeightPercent.ordinal()][1]     = "\u00C4nderung Masse A";
        _contents[SignalId.IdDualReferenceWeightAverage_mg.ordinal()][1]    = "Masse B";
        _contents[SignalId.IdDualReferenceWeightPercent.ordinal()][1] = "Durchschnitt Masse B";
        _contents[SignalId.IdSetPointTemperature_C.ordinal()][1] = "Solltemperatur";
        _contents[SignalId.IdBaselineDeltaTAvg_uV.ordinal()][1] = "Temperaturdifferenz "+Character.toString('\u00b5')+"V";
        _contents[SignalId.IdPowerRequested_W.ordinal()][1] = "Leistung angefordert";
        _contents[SignalId.IdPowerDelivered_W.ordinal()][1] = "Leistung bereitgestellt";
        _contents[SignalId.IdSampleGasFlowRate.ordinal()][1] = "Probendurchfluss";
        _contents[SignalId.IdBasePurgeFlowRate.ordinal()][1] = "Durchfluss W\u00E4gesystem";
        _contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "Temperatur";
        _contents[SignalId.IdSampleDisplayHeatFlow_mW.ordinal()][1] = "W\u00E4rmestrom";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "Zeit";

        // The Following is a list of "Channels" (i.e. Signals) that the main GUI supports
        _supported.add(SignalId.IdPowerRequested_W);
        _supported.add(SignalId.IdPowerDelivered_W);
        _supported.add(SignalId.IdSampleGasFlowRate);
        _supported.add(SignalId.IdBasePurgeFlowRate);
        _supported.add(SignalId.IdSetPointTemperature_C);
        _supported.add(SignalId.IdSampleDisplayTemperature_C);
        _supported.add(SignalId.IdCommonTime);
	}
	
	/**
	 * This returns the shared static array. ListResourceBundle reads it once when it builds its
	 * lookup table. Changing a row afterwards does not change names already loaded by a bundle
	 * instance.
	 */
	@Override
	protected Object[][] getContents()
	{
		return _contents;
	}
	
	/**
	 * This is a static lookup that does not depend on the bundle's locale. It returns the unit
	 * stored for id in _units.
	 */
	public static String unitsFor(SignalId id)
	{
		return _units.get(id);
	}
	
	/**
	 * This returns the one shared list, not a copy. Anything a caller adds or removes is seen by
	 * every later caller.
	 */
	public static ArrayList<SignalId> supported()
	{
		return _supported;
	}
	
	/**
	 * This maps an int back to a SignalId by declaration position. A negative or too-large ordinal
	 * throws ArrayIndexOutOfBoundsException inside the try. That exception is caught, and the
	 * sentinel IdLastSDTSignal comes back instead. For example, -1 and values().length both yield
	 * IdLastSDTSignal.
	 */
	public static SignalId signalFor(int ordinal)
	{
	    try
	    {
	        // values() returns a new array on every call, so each lookup allocates.
	        return SignalId.values()[ordinal];
	    }
	    catch(Exception ex)
	    {
	        return SignalId.IdLastSDTSignal;
	    }
	    finally
	    {
	    }
	}
    /**
     * SignalId does not override toString, so this returns the constant's identifier, such as
     * "IdCommonTime", not the German display name. An out-of-range ordinal returns
     * "IdLastSDTSignal". Use getString with this value as key to get the localised name.
     */
    public static String signalNameFor(int ordinal)
    {
        return signalFor(ordinal).toString();
    }

}
