/*
 * Defines the ids of the instrument signals and serves them as a Japanese resource bundle whose
 * keys are the id names. A static block fills three shared tables once, when the class is loaded:
 * a contents table with one row per id, a units map, and a list of supported ids. Every id first
 * gets its own name as its label and °C as its unit, and a fixed set of ids is then given a
 * Japanese label and a specific unit. The static methods read these tables directly, and they also
 * turn integer ordinals back into ids.
 */
package SelleVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * Resource lookups go through getContents, so getString with an id name returns either that id's
 * Japanese label or the name itself when no label was assigned.
 */
public class SelleViaSignalResource_ja extends ListResourceBundle {
    /**
     * The declaration order fixes each constant's ordinal, and the ordinal is the row index into
     * _contents and the integer that signalFor accepts. Inserting or reordering constants
     * therefore changes which id an integer received from a caller resolves to.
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

        // pressure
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

        // Modulated DSC signals start here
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

        // Modulated signals end here.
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

        // filter constants, listed alongside the signals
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
         * Also gets its own contents row and the default °C unit. signalFor returns it for any
         * ordinal outside the enum's range, and it is returned as well when a caller passes its
         * real ordinal.
         */
        IdLastDSCSignal  // please keep last!
    };

    /**
     * Filled in insertion order by the static block with 14 ids. supported() returns this list
     * object itself rather than a copy, so every caller shares the same instance.
     */
    static final ArrayList<SignalId> _supported = new ArrayList<>();
    /**
     * After the static block, every enum constant has an entry. unitsFor therefore returns null
     * only for a null id, because no null key is ever stored.
     */
    static final Map<SignalId,String> _units = new HashMap<>();
    /**
     * Holds one two-element row per enum constant, at the index equal to its ordinal. Element 0 is
     * the bundle key, the constant's name(), and element 1 is the display label.
     */
    static Object[][] _contents;

    static
    {
        // every entry defaults to its id name and °C
        int i=0;
        // The outer array is sized to the number of constants, so every ordinal has a row. Because
        // values() lists the constants in declaration order, the counter i equals each constant's
        // ordinal, and the later writes through ordinal() land in the matching row.
        _contents = new Object[SignalId.values().length][2];
        for (SignalId s: SignalId.values())
        {
            // Each row begins with key and label set to the same name, so an id with no
            // translation below still resolves through the bundle, for example
            // getString("IdHeaterADC") returns "IdHeaterADC".
            _contents[i] = new Object[2];
            _contents[i][0] = s.name();
            _contents[i][1] = s.name();
            // This is the default unit for every id, including ADC, millivolt and flag ids; only
            // the put calls that follow change it.
            _units.put(s,"°C");
            i++;
        }

        // Each HashMap.put replaces the default placed in the loop. The ids re-put with "°C" keep
        // the same value, and the three PCA ids get an empty string instead of the default.
        _units.put(SignalId.IdSampleGasFlowRate,"mL/min");
        _units.put(SignalId.IdTemperature,"°C");
        _units.put(SignalId.IdFlangeC,"°C");
        _units.put(SignalId.IdHeatFlow,"mW");
        _units.put(SignalId.IdSetPointTemperature,"°C");
        _units.put(SignalId.IdPowerDelivered,"W");
        _units.put(SignalId.IdBasePurgeFlowRate,"mL/min");
        _units.put(SignalId.IdT0CFilt,"°C");
        _units.put(SignalId.IdT0C,"°C");
        _units.put(SignalId.IdDirectHeatCapacity,"mJ/°C");
        _units.put(SignalId.IdRefJunctionC,"°C");
        _units.put(SignalId.IdHeaterC,"°C");
        _units.put(SignalId.IdPowerRequestedByFEP,"W");
        _units.put(SignalId.IdDeltaT0C,"°C");
        _units.put(SignalId.IdDeltaTC,"°C");
        _units.put(SignalId.IdCommonTime,"sec");
        _units.put(SignalId.IdLnpTankLevel,"%");
        _units.put(SignalId.IdPressureMpa,"MPa");
        _units.put(SignalId.IdPressurePsi,"Psi");
        _units.put(SignalId.IdPCASampleIntensity,"");
        _units.put(SignalId.IdPCAReferenceIntensity,"");
        _units.put(SignalId.IdPCAIsShutterOpen,"");

        // the resource itself
        _contents[SignalId.IdSampleGasFlowRate.ordinal()][1] = "セルパージ";
        _contents[SignalId.IdTemperature.ordinal()][1] = "温度";
        _contents[SignalId.IdFlangeC.ordinal()][1] = "フランジ温度";
        _contents[SignalId.IdHeatFlow.ordinal()][1] = "ヒートフロー";
        _contents[SignalId.IdSetPointTemperature.ordinal()][1] = "セットポイント温度";
        _contents[SignalId.IdPowerDelivered.ordinal()][1] = "パワー供給";
        _contents[SignalId.IdBasePurgeFlowRate.ordinal()][1] = "ベースパージ";
        _contents[SignalId.IdT0CFilt.ordinal()][1] = "Tzero温度";
        _contents[SignalId.IdT0C.ordinal()][1] = "Tzero温度未フィルタ";
        _contents[SignalId.IdDirectHeatCapacity.ordinal()][1] = "熱容量";
        _contents[SignalId.IdRefJunctionC.ordinal()][1] = "リファレンスジャンクション温度";
        _contents[SignalId.IdHeaterC.ordinal()][1] = "ヒーター温度";
        _contents[SignalId.IdPowerRequestedByFEP.ordinal()][1] = "パワー要求";
        _contents[SignalId.IdDeltaT0C.ordinal()][1] = "Delta Tゼロ温度";
        _contents[SignalId.IdDeltaTC.ordinal()][1] = "Delta T温度";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "時間";
        _contents[SignalId.IdLnpTankLevel.ordinal()][1] = "LNPタンクレベル";
        _contents[SignalId.IdPCASampleIntensity.ordinal()][1] = "PCAサンプル強度";
        _contents[SignalId.IdPCAReferenceIntensity.ordinal()][1] = "PCAリファレンス強度";
        _contents[SignalId.IdPCAIsShutterOpen.ordinal()][1] = "PCAシャッター開";
        _contents[SignalId.IdPressureMpa.ordinal()][1] = "圧力(MPa)";
        _contents[SignalId.IdPressurePsi.ordinal()][1] = "圧力(Psi)";
        // Only a subset of the labelled ids is listed. IdSampleGasFlowRate, IdBasePurgeFlowRate,
        // IdLnpTankLevel, both pressure ids and the three PCA ids have labels and units but are
        // not added here.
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
     * ListResourceBundle calls this to build its key lookup. It returns the static array itself,
     * so the bundle sees exactly what the static block wrote, and keys cannot collide because enum
     * names are unique.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Because every constant was given a unit in the static block, any non-null id yields a
     * string, either °C or one of the override values.
     */
    static public String unitsFor(SelleViaSignalResource_ja.SignalId id) { return _units.get(id); }

    /**
     * Callers get the shared list in the order the static block added it, starting with
     * IdTemperature and ending with IdCommonTime.
     */
    public static ArrayList<SignalId> supported() { return _supported; }

    /**
     * values() returns a fresh array on each call, which is indexed directly by the ordinal. A
     * negative index, or one at or beyond the number of constants, throws
     * ArrayIndexOutOfBoundsException, and the catch turns that into IdLastDSCSignal. For example,
     * 0 gives IdHeaterADC, while -1 gives IdLastDSCSignal.
     */
    public static SignalId signalFor(int ordinal)
    {
        try { return SignalId.values()[ordinal]; }
        catch (Exception x) {
return SelleViaSignalResource_ja.SignalId.IdLastDSCSignal;
}
    }

    /**
     * Returns the constant name, since the enum does not override toString, so the result is the
     * bundle key and not the Japanese label. An out-of-range ordinal yields "IdLastDSCSignal"
     * through signalFor.
     */
    public static String signalNameFor(int ordinal)
    { return signalFor(ordinal).toString(); }
}
