/*
 * Maps each DSC signal identifier to a bundle key, a German display name and a unit string, all
 * built once in a static initializer and then shared by every instance and static accessor. The
 * initializer first fills every row with the constant's own name and a degree-Celsius unit. It
 * then overwrites a fixed set of rows with German text and specific units, and finally records
 * which signals are listed as supported. ResourceBundle lookups go through getContents, while
 * callers holding an ordinal or a SignalId use signalFor, signalNameFor, unitsFor and supported
 * without a bundle instance. Because rows are indexed by ordinal, the enum's declaration order
 * ties all these tables together.
 */
package SelleVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * German ListResourceBundle for DSC signal names. Keys are the SignalId constant names and values
 * are display names; the _de suffix lets ResourceBundle.getBundle choose this class for German
 * locales of the SelleViaSignalResource family.
 */
public class SelleViaSignalResource_de extends ListResourceBundle
{
    /**
     * Declaration order fixes each constant's ordinal, which is both the row index into _contents
     * and what signalFor uses to turn an int back into a constant. Inserting, removing or
     * reordering constants shifts every later ordinal, so any ordinal stored or sent elsewhere
     * would then resolve to a different signal. With the constants shown, IdHeaterADC is ordinal
     * 0, IdPressurePsi is 308 and IdLastDSCSignal is 309, so values() has 310 entries.
     */
    public enum SignalId
    {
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
         * As the final constant, its ordinal equals the number of real signals (309 here), and
         * signalFor returns it for any out-of-range ordinal, so callers can compare against it to
         * detect a failed lookup. It still receives a bundle row and a unit like every other
         * constant.
         */
        IdLastDSCSignal     //Not a valid signal id but used to indicate the last valid signal id.
    }
    /**
     * Holds the signals offered as supported, in the order they are added in the static block;
     * supported() returns this list object itself, so additions or removals by any caller are seen
     * by all others.
     */
    static final ArrayList<SignalId> _supported = new ArrayList<SignalId>();
    /**
     * Every SignalId gets an entry in the static block, so a lookup by any non-null constant finds
     * a value; only the explicitly overridden ids differ from the degree-Celsius default.
     */
    static final Map<SignalId,String> _units = new HashMap<SignalId,String>();
    /**
     * One row per constant, with the key at index 0 and the display text at index 1, as
     * ListResourceBundle expects. This field must stay declared above the static block: static
     * initializers run in textual order, so if it followed the block the loop would index a null
     * array.
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];
    static
    {
        // i tracks the position in values(), which equals each constant's ordinal, so row i later
        // lines up with id.ordinal() in the German overrides.
        int i=0;
        for(SignalId id : SignalId.values())
        {
            // Replaces the row allocated by the array creation in the field declaration with a
            // fresh two-element array; either way each row has exactly a key slot and a value
            // slot.
            _contents[i] = new Object[2];
            // Using name() as the key means a bundle lookup such as getString("IdHeatFlow")
            // resolves to this row; renaming a constant changes its key.
            _contents[i][0] = id.name();    //Default name to signal name
            // The value defaults to the same name so every key resolves to some text even when no
            // German translation is set below; for example getString("IdHeaterADC") returns
            // "IdHeaterADC".
            _contents[i][1] = id.name();    //Default name to signal name
            // Seeds every signal, including IdLastDSCSignal, with degree Celsius so unitsFor never
            // returns null for a constant; the puts below overwrite individual entries, since
            // HashMap.put on an existing key replaces its value.
            _units.put(id, "\u00B0C");
            ++i;
        }
        // Overrides for signals whose unit differs from the default; some of the following lines
        // re-put the same degree-Celsius value the loop already stored, which leaves the map
        // unchanged.
        _units.put(SignalId.IdSampleGasFlowRate, "mL/min");
        _units.put(SignalId.IdTemperature, "\u00B0C");
        _units.put(SignalId.IdFlangeC, "\u00B0C");
        _units.put(SignalId.IdHeatFlow, "mW");
        _units.put(SignalId.IdSetPointTemperature, "\u00B0C");
        _units.put(SignalId.IdPowerDelivered, "W");
        _units.put(SignalId.IdBasePurgeFlowRate, "mL/min");
        _units.put(SignalId.IdT0CFilt, "\u00B0C");
        _units.put(SignalId.IdT0C, "\u00B0C");
        _units.put(SignalId.IdDirectHeatCapacity, "mJ/\u00B0C");
        _units.put(SignalId.IdRefJunctionC, "\u00B0C");
        _units.put(SignalId.IdHeaterC, "\u00B0C");
        _units.put(SignalId.IdPowerRequestedByFEP, "W");
        _units.put(SignalId.IdDeltaT0C, "\u00B0C");
        _units.put(SignalId.IdDeltaTC, "\u00B0C");
        _units.put(SignalId.IdCommonTime, "sec");
        _units.put(SignalId.IdLnpTankLevel, "%");
        _units.put(SignalId.IdPressureMpa, "MPa");
        _units.put(SignalId.IdPressurePsi, "Psi");
        // These three map to an empty string instead of the degree-Celsius default, so unitsFor
        // returns an empty unit for them.
        _units.put(SignalId.IdPCASampleIntensity,"");
        _units.put(SignalId.IdPCAReferenceIntensity,"");
        _units.put(SignalId.IdPCAIsShutterOpen,"");

        //German templates for signal names
        _contents[SignalId.IdSampleGasFlowRate.ordinal()][1]="Zellensp\u00fclung";
        // Each assignment replaces only index 1 of the row found by ordinal, leaving the key
        // untouched. For IdHeaterC, ordinal 2, row 2 keeps the key "IdHeaterC" and its text
        // becomes "Heizertemperatur". Constants not named here keep their own name as display
        // text.
        _contents[SignalId.IdTemperature.ordinal()][1]="Temperatur";
        _contents[SignalId.IdFlangeC.ordinal()][1]="Flanschtemperatur";
        _contents[SignalId.IdHeatFlow.ordinal()][1]="W\u00e4rmestrom";
        _contents[SignalId.IdSetPointTemperature.ordinal()][1]="Zieltemperatur";
        _contents[SignalId.IdPowerDelivered.ordinal()][1]="Leistung bereitgestellt";
        _contents[SignalId.IdBasePurgeFlowRate.ordinal()][1]="Untere K\u00fchlkopfsp\u00fclung";
        _contents[SignalId.IdT0CFilt.ordinal()][1]="TNull Temperatur";
        _contents[SignalId.IdT0C.ordinal()][1]="TNull Temperatur ungefiltert";
        _contents[SignalId.IdDirectHeatCapacity.ordinal()][1]="W\u00e4rmekapazit\u00e4t";
        _contents[SignalId.IdRefJunctionC.ordinal()][1]="Thermoelementkontaktreferenztemperatur";
        _contents[SignalId.IdHeaterC.ordinal()][1]="Heizertemperatur";
        _contents[SignalId.IdPowerRequestedByFEP.ordinal()][1]="Leistung angefordert";
        _contents[SignalId.IdDeltaT0C.ordinal()][1]="Delta T Nulltemperatur";
        _contents[SignalId.IdDeltaTC.ordinal()][1]="Delta T Temperatur";
        _contents[SignalId.IdCommonTime.ordinal()][1]="Zeit";
        _contents[SignalId.IdLnpTankLevel.ordinal()][1]="LNP Tankniveau";
        _contents[SignalId.IdPCASampleIntensity.ordinal()][1]="PCA Probenintensit\u00e4t";
        _contents[SignalId.IdPCAReferenceIntensity.ordinal()][1]="PCA Referenzintensit\u00e4t";
        _contents[SignalId.IdPCAIsShutterOpen.ordinal()][1]="PCA-Verschlussblende offen";
        _contents[SignalId.IdPressureMpa.ordinal()][1]="Druck(MPa)";
        _contents[SignalId.IdPressurePsi.ordinal()][1]="Druck(Psi)";

        // Only these 14 ids are added. IdSampleGasFlowRate, IdBasePurgeFlowRate, IdLnpTankLevel,
        // the three PCA signals and both pressure signals have German names and units but are not
        // in this list. The order of the adds is the order callers of supported() see.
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
     * Holds no instance state: every instance reads the same static tables.
     * ResourceBundle.getBundle needs this public no-argument constructor to instantiate the class
     * reflectively.
     */
    public SelleViaSignalResource_de()
    {
        super();
    }

    /**
     * Returns the shared static array rather than a copy; ListResourceBundle reads it to build its
     * key lookup. Keys are unique because each row's key is a distinct constant name.
     */
    @Override
    protected Object[][] getContents()
    {
        return _contents;
    }
    
    /**
     * A plain HashMap lookup. Any constant yields the string stored in the static block:
     * IdHeatFlow gives "mW" and IdHeaterADC gives the degree-Celsius default. A null id yields
     * null, since no null key is ever stored.
     */
    public static String unitsFor(SignalId id)
    {
        return _units.get(id);
    }
    
    /**
     * Callers iterating this get the 14 supported ids in insertion order, starting with
     * IdTemperature and ending with IdCommonTime.
     */
    public static ArrayList<SignalId> supported()
    {
        return _supported;
    }
    
    /**
     * Converts an ordinal back to its constant by indexing a fresh values() array. Negative or
     * too-large ordinals throw ArrayIndexOutOfBoundsException, which the catch maps to
     * IdLastDSCSignal. So signalFor(0) is IdHeaterADC, while signalFor(-1) and signalFor(310) both
     * give IdLastDSCSignal. signalFor(309) also returns IdLastDSCSignal, but through a normal
     * index.
     */
    public static SignalId signalFor(int ordinal)
    {
        try
        { return SignalId.values()[ordinal]; }
        catch(Exception e)
        { return SignalId.IdLastDSCSignal; }
    }
    
    /**
     * The enum does not override toString, so this yields the constant name, such as "IdHeatFlow",
     * not the German text from _contents; an invalid ordinal gives "IdLastDSCSignal". To get the
     * display name, pass this result as the key to a bundle lookup.
     */
    public static String signalNameFor(int ordinal)
    {
        return signalFor(ordinal).toString();
    }
}
