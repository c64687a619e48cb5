/*
 * Supplies display names and measurement units for a fixed catalogue of signal identifiers,
 * packaged as a Java resource bundle. A static initializer runs once when the class loads. It
 * builds a two-column key/value table with one row per enum constant, indexed by ordinal, and
 * gives every constant a degrees-Celsius unit by default. It then overrides selected names and
 * units and records a short list of supported signals. The bundle machinery reads the table
 * through getContents, while the static helpers read the unit map and list directly and turn raw
 * integer ordinals back into constants, falling back to the last constant when the index is out of
 * range.
 */
package SelleVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * Resource bundle keyed by the enum constant names, where each key maps to a display string that
 * is the constant name itself unless the static initializer overrides it. All state is static, so
 * every instance of this bundle shares one table.
 */
public class SelleViaSignalResource_es extends ListResourceBundle {
    /**
     * Declaration order fixes each constant's ordinal, and ordinals serve both as row indexes into
     * _contents and as the integer form accepted by signalFor. Inserting or reordering constants
     * shifts the ordinal of every later constant, so integer ordinals held elsewhere would then
     * resolve to different signals.
     */
    public static enum SignalId {
        IdHeaterADC,
        IdHeaterMV,
        IdHeaterC,
        IdFlangeADC,
        IdFlangeMV,
        IdFlangeC,
        IdT0UncorrectedADC,
        IdT0UncorrectedMV,
        IdT0C,
        IdT0UncorrectedC,
        IdDeltaTADC,
        IdDeltaTMV,
        IdDeltaT0ADC,
        IdDeltaT0MV,
        IdDeltaT0UVUnc,
        IdRefJunctionADC,
        IdRefJunctionMV,
        IdRefJunctionC,
        IdPressureADC,
        IdPressureMV,
        IdPressureMpa,
        IdDTAmpTempADC,
        IdDTAmpTempMV,
        IdDTAmpTempC,
        IdDeltaT0CUnc,
        IdDeltaT0C,
        IdSampleTC,
        IdDeltaTUV,
        IdDeltaT0UV,
        IdT0CFilt,
        IdSampleTCUnc,
        IdDeltaTUVUnc,
        IdDeltaTCUnc,
        IdDeltaTC,
        IdHeatFlowT4Term1,
        IdHeatFlowT4Term2,
        IdHeatFlowT4Term3,
        IdHeatFlowT4Term4,
        IdHeatFlowT1Unc,
        IdIsCooling,
        IdReferenceTC,
        IdCoefficientRr,
        IdCoefficientRs,
        IdCoefficientCr,
        IdCoefficientCs,
        IdSampleTCRate,
        IdDeltaTCRate,
        IdEinsteinsConstant,
        IdIsHelium,
        IdSamplePanResistance,
        IdReferencePanResistance,
        IdT5TemperatureC,
        IdHeatingRateRatio,
        IdIsRamping,
        IdProgrammedRate,
        IdReferencePanTCRate,
        IdSamplePanTCRate,
        IdHeatFlowT4,
        IdHeatFlowT1,
        IdHeatFlowT4P,
        IdT0CRate,
        IdIsModulating,
        IdHeatFlowT1Filt,
        IdHeatFlowT4Filt,
        IdFilterConstT4PHeatFlow,
        IdHeatFlowT5Unc,
        IdHeatFlowT5,
        IdHeatFlowT4Unc,
        IdSampleHeatFlow,
        IdSampleTCUncalib,
        IdSamplePanTCUncalib,
        IdReferencePanTC,
        IdReferenceHeatFlow,
        IdSamplePanTC,
        IdModulatedTemperatureFilt,
        IdTemperature,
        IdSamplePanTCUnc,
        IdReferenceHeatFlowAverage,
        IdHeatingRateRatioAverage,
        IdHeatFlowT4PUnc,
        IdT5TemperatureRate,
        IdReferenceTCRate,
        IdT5HeatingRateRatio,
        IdSampleTCRateAverage,
        IdDirectHeatCapacityUnc,
        IdDirectHeatCapacity,
        IdHeatFlowT4PFilt,
        IdModulatedTotalHeatFlow,
        IdModulatedT0TotalHeatFlow,
        IdHeatFlow,
        IdWattsPerGram,
        IdModulatedHeatFlowFilt,
        IdModulatedTemperature,
        IdDeltaT0UVFilt,
        IdDeltaT0UncUVFilt,
        IdDeltaT0CUncorrectedFilt,
        IdDeltaT0CFilt,
        IdDeltaTUncUVFilt,
        IdDeltaTUVFilt,
        IdDeltaTCUncFilt,
        IdDeltaTCFilt,
        IdHeatFlowT5Filt,
        IdReferenceHeatFlowRate,
        IdSampleHeatFlowRate,
        IdModulatedPhaseAngle,
        IdModulatedSine,
        IdModulatedCosine,
        IdMDSCNumber,
        IdModulatedAverageSampleHeatFlow,
        IdModulatedAverageReferenceHeatFlow,
        IdModulatedAverageSampleTemperature,
        IdModulatedAverageSamplePanTemperature,
        IdModulatedAverageReferenceTemperature,
        IdModulatedAverageReferencePanTemperature,
        IdModulatedAverageBaselineSubtractedHeatFlowSine,
        IdModulatedBaselineSubtractedHeatFlowSine,
        IdModulatedAverageBaselineSubtractedHeatFlowCosine,
        IdModulatedBaselineSubtractedHeatFlowCosine,
        IdModulatedAverageBaselineSubtractedTemperatureSine,
        IdModulatedBaselineSubtractedTemperatureSine,
        IdModulatedAverageBaselineSubtractedTemperatureCosine,
        IdModulatedBaselineSubtractedTemperatureCosine,
        IdModulatedAverageBaselineSubtractedSampleHeatFlowSine,
        IdModulatedBaselineSubtractedSampleHeatFlowSine,
        IdModulatedAverageBaselineSubtractedSampleHeatFlowCosine,
        IdModulatedBaselineSubtractedSampleHeatFlowCosine,
        IdModulatedAverageBaselineSubtractedReferenceHeatFlowSine,
        IdModulatedBaselineSubtractedReferenceHeatFlowSine,
        IdModulatedAverageBaselineSubtractedReferenceHeatFlowCosine,
        IdModulatedBaselineSubtractedReferenceHeatFlowCosine,
        IdModulatedAverageBaselineSubtractedSampleTemperatureSine,
        IdModulatedAverageBaselineSubtractedSampleTemperatureCosine,
        IdModulatedBaselineSubtractedSampleTemperatureCosine,
        IdModulatedAverageBaselineSubtractedReferenceTemperatureSine,
        IdModulatedBaselineSubtractedReferenceTemperatureSine,
        IdModulatedBaselineSubtractedSampleTemperatureSine,
        IdModulatedAverageBaselineSubtractedReferenceTemperatureCosine,
        IdModulatedBaselineSubtractedReferenceTemperatureCosine,
        IdModulatedAverageBaselineSubtractedSamplePanTemperatureSine,
        IdModulatedBaselineSubtractedSamplePanTemperatureSine,
        IdModulatedAverageBaselineSubtractedSamplePanTemperatureCosine,
        IdModulatedBaselineSubtractedSamplePanTemperatureCosine,
        IdModulatedAverageBaselineSubtractedReferencePanTemperatureSine,
        IdModulatedBaselineSubtractedReferencePanTemperatureSine,
        IdModulatedAverageBaselineSubtractedReferencePanTemperatureCosine,
        IdModulatedBaselineSubtractedReferencePanTemperatureCosine,
        IdModulatedHeatFlowAmplitudeFilt,
        IdModulatedHeatFlowAmplitude,
        IdModulatedHeatFlowPhaseFilt,
        IdModulatedHeatFlowPhase,
        IdModulatedSampleHeatFlowFilt,
        IdModulatedSampleHeatFlowAmplitude,
        IdModulatedSampleHeatFlowPhaseFilt,
        IdModulatedSampleHeatFlowPhase,
        IdModulatedSampleHeatFlowSineAmplitudeFilt,
        IdModulatedSampleHeatFlowSineAmplitude,
        IdModulatedSampleHeatFlowCosineAmplitudeFilt,
        IdModulatedSampleHeatFlowCosineAmplitude,
        IdModulatedReferenceHeatFlowFilt,
        IdModulatedReferenceHeatFlowAmplitudeFilt,
        IdModulatedReferenceHeatFlowAmplitude,
        IdModulatedReferenceHeatFlowPhaseFilt,
        IdModulatedReferenceHeatFlowPhase,
        IdModulatedReferenceHeatFlowSineAmplitudeFilt,
        IdModulatedReferenceHeatFlowSineAmplitude,
        IdModulatedReferenceHeatFlowCosineAmplitudeFilt,
        IdModulatedReferenceHeatFlowCosineAmplitude,
        IdModulatedSamplePanTemperatureFilt,
        IdModulatedSamplePanTemperatureAmplitudeFilt,
        IdModulatedSamplePanTemperatureAmplitude,
        IdModulatedReferencePanTemperatureFilt,
        IdModulatedReferencePanTemperatureAmplitude,
        IdModulatedTemperatureAmplitudeFilt,
        IdModulatedTemperatureAmplitude,
        IdModulatedSampleTemperatureCosineAmplitudeFilt,
        IdModulatedSampleTemperatureCosineAmplitude,
        IdModulatedSampleTemperatureSineAmplitudeFilt,
        IdModulatedSampleTemperatureSineAmplitude,
        IdModulatedReferenceTemperatureCosineAmplitudeFilt,
        IdModulatedReferenceTemperatureCosineAmplitude,
        IdModulatedReferenceTemperatureSineAmplitudeFilt,
        IdModulatedReferenceTemperatureSineAmplitude,
        IdModulatedAverageHeatFlow,
        IdModulatedAverageTemperature,
        IdModulatedSampleHeatFlowAmplitudeFilt,
        IdModulatedReferencePanTemperatureAmplitudeFilt,
        IdModulatedBaselineSubtractedHeatFlow,
        IdModulatedBaselineSubtractedTemperature,
        IdModulatedBaselineSubtractedSampleHeatFlow,
        IdModulatedBaselineSubtractedSampleTemperature,
        IdModulatedBaselineSubtractedReferenceTemperature,
        IdModulatedBaselineSubtractedSamplePanTemperature,
        IdModulatedBaselineSubtractedReferencePanTemperature,
        IdModulatedBaselineSubtractedReferenceHeatFlow,
        IdModulatedTemperaturePhase,
        IdModulatedSamplePanTemperaturePhase,
        IdModulatedReferencePanTemperaturePhase,
        IdModulatedHeatFlowPhaseShift,
        IdModulatedSampleHeatFlowPhaseShift,
        IdModulatedReferenceHeatFlowPhaseShift,
        IdModulatedUnderlyingHeatingRate,
        IdModulatedUnderlyingSampleRate,
        IdModulatedUnderlyingReferenceRate,
        IdModulatedHeatCapacityReversing,
        IdModulatedReversingHeatFlow,
        IdModulatedHeatCapacity,
        IdModulatedHeatCapacityNonReversing,
        IdModulatedHeatFlowNonReversing,
        IdModulatedSampleApparentHeatCapacity,
        IdModulatedReferenceApparentHeatCapacity,
        IdModulatedT0HeatCapacityReversingUnc,
        IdModulatedT0ReversingHeatCapacity,
        IdModulatedT0ReversingHeatFlow,
        IdModulatedT0HeatCapacity,
        IdModulatedT0HeatCapacityNonReversing,
        IdModulatedT0SampleHeatCapacity,
        IdModulatedT0ReferenceHeatCapacity,
        IdModulatedT0HeatFlowNonReversing,
        IdPCASampleIntensity,
        IdPCAReferenceIntensity,
        IdPCAIsShutterOpen,
        IdSampleGasFlowRate,
        IdBasePurgeFlowRate,
        IdCommonTime,
        IdPowerRequestedByFEP,
        IdSetPointTemperature,
        IdPowerSupplied,
        IdPowerDelivered,
        IdLineFrequency,
        IdOptoLowTime,
        IdFcmObA2dNegVdc5V,
        IdFcmObA2dUsb5V,
        IdFcmObA2dNegVdc12V,
        IdFcmObA2dNegVdc15V,
        IdFcmObA2dBoardTempC,
        IdFcmObA2d24V,
        IdFcmObA2dVccV,
        IdFcmObA2d3p3V,
        IdFcmMaxMonitorTaskTime,
        IdFcmCellPwmEnabled,
        IdFcmInterlockEnabled,
        IdFcmAcceptPowerRequests,
        IdPowerSupplyPosCurrentRms,
        IdPowerSupplyNegCurrentRms,
        IdFurnaceACurrentRms,
        IdFurnaceBCurrentRms,
        IdPowerSupplyPosVoltageRms,
        IdPowerSupplyNegVoltageRms,
        IdFurnaceAVoltageRms,
        IdFurnaceBVoltageRms,
        IdFurnaceABVoltageRms,
        IdActualRampRate,
        IdFepObA2dThermistorC,
        IdFepObA2dUsbV,
        IdFepObA2dHeaterA,
        IdFepObA2dHeaterV,
        IdFepObA2dBoardTempC,
        IdFepObA2d24V,
        IdFepObA2dVccV,
        IdFepObA2d3p3V,
        IdGdmObA2d15V,
        IdGdmObA2dUsb5V,
        IdGdmObA2dDacChannelDV,
        IdGdmObA2dPressurePsi,
        IdGdmObA2dBoardTempC,
        IdGdmObA2d24V,
        IdGdmObA2d5V,
        IdGdmObA2d3p3V,
        IdGdmSampleGasInput,
        IdGdmGas2Type,
        IdGdmAirCoolState,
        IdGdmBasePurgePressure,
        IdFilterConstT0CFilt,
        IdFilterConstDeltaT0UVFilt,
        IdFilterConstDeltaT0UncUVFilt,
        IdFilterConstDeltaT0CUncorrectedFilt,
        IdFilterConstDeltaT0CFilt,
        IdFilterConstDeltaTUncUVFilt,
        IdFilterConstDeltaTUVFilt,
        IdFilterConstDeltaTCUncFilt,
        IdFilterConstDeltaTCFilt,
        IdFilterConstHeatFlowT1Filt,
        IdFilterConstHeatFlowT4Filt,
        IdFilterConstHeatFlowT5Filt,
        IdRealSampleTemperature,
        IdRealReferenceTemperature,
        IdT0CUncorrectedCPreFilt,
        IdT0CPreFilt,
        IdDeltaTUVUncPreFilt,
        IdDeltaT0UVUncPreFilt,
        IdT1DeltaTUV,
        IdT1DeltaTC,
        IdT0UncorrectedCFilt,
        IdLnpTankLevel,
        IdModulatedHeatCapacityReversingUnc,
        IdModulatedTotalHeatFlowFinal,
        IdModulatedReversingHeatCapacityFinal,
        IdModulatedHeatCapacityNonReversingFinal,
        IdModulatedHeatCapacityReversingUncFinal,
        IdModulatedReversingHeatFlowFinal,
        IdModulatedHeatFlowNonReversingFinal,
        IdModulatedAverageHeatFlowFilt,
        IdFepPCoefficient,
        IdFepICoefficient,
        IdFepDCoefficient,
        IdFepPTerm,
        IdFepITerm,
        IdFepDTerm,
        IdPressurePsi,
        /**
         * Last constant, ordinal 309 of 310. signalFor also returns it for any index outside 0 to
         * 309, so the result alone cannot tell an invalid ordinal from a real request for this
         * signal.
         */
        IdLastDSCSignal
    }

    /**
     * Insertion-ordered list of the signals returned by supported(). It is filled once in the
     * static initializer, and the same list object is handed to every caller.
     */
    final static ArrayList<SignalId> _supported = new ArrayList<SignalId>();
    /**
     * Unit string per signal. After static initialization every constant has an entry, either the
     * degrees-Celsius default or an override.
     */
    final static Map<SignalId,String> _units = new HashMap<SignalId,String>();

    /**
     * Row n holds the key and display name for the constant whose ordinal is n, which lets the
     * initializer address rows with ordinal().
     */
    static Object[][] _contents =
            new Object[SignalId.values().length][2];

    static {
        // i advances once per pass, and values() returns constants in declaration order, so i
        // equals id.ordinal() on each pass.
        int i = 0;
        for (SignalId id : SignalId.values()) {
            _contents[i] = new Object[2];
            // Column 0 is the bundle key and column 1 the displayed value. Both start as the
            // constant name, so a constant without an override displays as, for example,
            // IdHeaterADC.
            _contents[i][0] = id.name();
            _contents[i][1] = id.name();
            // Every constant first gets degrees Celsius, so unitsFor returns a non-null string for
            // any constant, including those that receive no override below, such as IdHeaterADC.
            _units.put(id,"\u00B0C");
            i++;
        }
        // HashMap.put replaces the default, so for example IdHeatFlow ends with mW instead of
        // degrees Celsius. Entries that set degrees Celsius again leave the value as it was, and
        // the three PCA entries become an empty unit string rather than null.
        _units.put(SignalId.IdSampleGasFlowRate,"mL/min");
        _units.put(SignalId.IdTemperature,"\u00B0C");
        _units.put(SignalId.IdFlangeC,"\u00B0C");
        _units.put(SignalId.IdHeatFlow,"mW");
        _units.put(SignalId.IdSetPointTemperature,"\u00B0C");
        _units.put(SignalId.IdPowerDelivered,"W");
        _units.put(SignalId.IdBasePurgeFlowRate,"mL/min");
        _units.put(SignalId.IdT0CFilt,"\u00B0C");
        _units.put(SignalId.IdT0C,"\u00B0C");
        _units.put(SignalId.IdDirectHeatCapacity,"mJ/\u00B0C");
        _units.put(SignalId.IdRefJunctionC,"\u00B0C");
        _units.put(SignalId.IdHeaterC,"\u00B0C");
        _units.put(SignalId.IdPowerRequestedByFEP,"W");
        _units.put(SignalId.IdDeltaT0C,"\u00B0C");
        _units.put(SignalId.IdDeltaTC,"\u00B0C");
        _units.put(SignalId.IdCommonTime,"sec");
        _units.put(SignalId.IdLnpTankLevel,"%");
        _units.put(SignalId.IdPressureMpa,"MPa");
        _units.put(SignalId.IdPressurePsi,"Psi");
        _units.put(SignalId.IdPCASampleIntensity,"");
        _units.put(SignalId.IdPCAReferenceIntensity,"");
        _units.put(SignalId.IdPCAIsShutterOpen,"");

        // Overwrites column 1 of the row found by ordinal, so a bundle lookup of the key
        // IdHeatFlow yields Heat Flow, while keys not listed here still yield their own name.
        _contents[SignalId.IdSampleGasFlowRate.ordinal()][1] = "Cell Purge";
        _contents[SignalId.IdTemperature.ordinal()][1] = "Temperature";
        _contents[SignalId.IdFlangeC.ordinal()][1] = "Flange Temperature";
        _contents[SignalId.IdHeatFlow.ordinal()][1] = "Heat Flow";
        _contents[SignalId.IdSetPointTemperature.ordinal()][1] = "temperatura de punto de ajuste";
        _contents[SignalId.IdPowerDelivered.ordinal()][1] = "Power Delivered";
        _contents[SignalId.IdBasePurgeFlowRate.ordinal()][1] = "Base Purge";
        _contents[SignalId.IdT0CFilt.ordinal()][1] = "TZero Temperature";
        _contents[SignalId.IdT0C.ordinal()][1] = "TZero Temperature Unfiltered";
        _contents[SignalId.IdDirectHeatCapacity.ordinal()][1] = "Heat Capacity";
        _contents[SignalId.IdRefJunctionC.ordinal()][1] = "Reference Junction Temperature";
        _contents[SignalId.IdHeaterC.ordinal()][1] = "Heater Temperature";
        _contents[SignalId.IdPowerRequestedByFEP.ordinal()][1] = "Power Requested";
        _contents[SignalId.IdDeltaT0C.ordinal()][1] = "Delta T Zero Temperature";
        _contents[SignalId.IdDeltaTC.ordinal()][1] = "Delta T Temperature";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "Time";
        _contents[SignalId.IdLnpTankLevel.ordinal()][1] = "LNP Tank Level";
        _contents[SignalId.IdPCASampleIntensity.ordinal()][1] = "PCA Sample Intensity";
        _contents[SignalId.IdPCAReferenceIntensity.ordinal()][1] = "PCA Reference Intensity";
        _contents[SignalId.IdPCAIsShutterOpen.ordinal()][1] = "PCA Shutter Open";
        _contents[SignalId.IdPressureMpa.ordinal()][1] = "Pressure(MPa)";
        _contents[SignalId.IdPressurePsi.ordinal()][1] = "Pressure(Psi)";

        // Fourteen signals are marked supported. Others that were given names or units above, such
        // as IdSampleGasFlowRate, IdBasePurgeFlowRate, IdLnpTankLevel and IdPressurePsi, are not
        // added.
        _supported.add(SignalId.IdTemperature);
        _supported.add(SignalId.IdFlangeC);
        _supported.add(SignalId.IdHeatFlow);
        _supported.add(SignalId.IdSetPointTemperature);
        _supported.add(SignalId.IdPowerDelivered);
        _supported.add(SignalId.IdT0CFilt);
        _supported.add(SignalId.IdT0C);
        _supported.add(SignalId.IdDirectHeatCapacity);
        _supported.add(SignalId.IdRefJunctionC);
        _supported.add(SignalId.IdHeaterC);
        _supported.add(SignalId.IdPowerRequestedByFEP);
        _supported.add(SignalId.IdDeltaT0C);
        _supported.add(SignalId.IdDeltaTC);
        _supported.add(SignalId.IdCommonTime);
    }

    /**
     * ListResourceBundle calls this to build its key lookup, so the column-0 strings are what
     * getString accepts; a key not in the table makes getString throw MissingResourceException.
     * Every row has a non-null key and value, and the static array itself is returned rather than
     * a copy.
     */
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Reads the shared map filled at class load. Any constant yields a string, possibly empty,
     * while a null id yields null because HashMap.get accepts a null key.
     */
    public static String unitsFor(SignalId id) {
        return _units.get(id);
    }

    /**
     * Returns the shared list itself, so additions or removals made by one caller are seen by
     * every later caller and change what this method reports.
     */
    public static ArrayList<SignalId> supported() {
        return _supported;
    }

    /**
     * Maps an integer back to its constant by indexing values(), which builds a fresh array in
     * declaration order on each call. An index of 0 gives IdHeaterADC, while a negative index or
     * one of 310 or more throws ArrayIndexOutOfBoundsException inside the try and yields
     * IdLastDSCSignal instead.
     */
    public static SignalId signalFor(final int ordinal) {
        try {
            return (SignalId.values()[ordinal]);
        } catch(Exception e) {
            return SignalId.IdLastDSCSignal;
        }
    }

    /**
     * The enum does not override toString, so this returns the constant name, which is also the
     * bundle key in column 0. For example, 2 gives IdHeaterC and 999 gives IdLastDSCSignal.
     */
    public static String signalNameFor(final int ordinal) {
        return (signalFor(ordinal).toString());
    }
}
