/*
 * Supplies Chinese display text and unit strings for the instrument signal ids as a Java
 * ListResourceBundle, along with static helpers that map ids to units, list the signals offered
 * for display and turn integer ordinals back into ids. A static initializer runs once, when the
 * class loads. It builds one key/value row per enum constant, using the constant's name as both
 * key and default label, and gives every id a degree Celsius unit. It then overrides labels and
 * units for selected ids by ordinal and fills the supported list. The bundle machinery reads the
 * table through getContents, while callers use the static methods directly, and all of them share
 * the same static collections.
 */
package SelleVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

public class SelleViaSignalResource_zh extends ListResourceBundle {
    /**
     * Declaration order fixes each constant's ordinal. That ordinal indexes the rows of _contents
     * and is the value signalFor decodes, so inserting, removing or reordering constants changes
     * which constant a given integer maps to and which row the label overrides below land on.
     */
    public enum SignalId {
        IdHeaterADC,
        IdHeaterMV,
        IdHeaterC,
        IdFlangeADC,
        IdFlangeMV,
        IdFlangeC,
        IdT0UncorrectedADC,
        IdT0UncorrectedMV,
        IdT0C,          // DSC temperature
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
        IdDeltaT0C,   // DSC delta T0
        IdSampleTC,
        IdDeltaTUV,
        IdDeltaT0UV,
        IdT0CFilt,
        IdSampleTCUnc,
        IdDeltaTUVUnc,
        IdDeltaTCUnc,
        IdDeltaTC,    // DSC Delta T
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
         * signalFor returns this constant for any ordinal outside 0 to values().length - 1, so a
         * caller cannot tell that fallback apart from a real request for this id.
         */
        IdLastDSCSignal   // keep as last
    }

    /**
     * Holds ids in the order the static initializer adds them, and supported() hands out this same
     * list object, so a change made by one caller is seen by every later caller.
     */
    final static ArrayList<SignalId> _supported = new ArrayList<SignalId>();
    /**
     * After class load this map has an entry for every SignalId because of the default put in the
     * loop, so unitsFor returns a non-null string for any non-null id.
     */
    final static Map<SignalId, String> _units = new HashMap<SignalId, String>();

    /**
     * Row n belongs to the constant whose ordinal is n. Column 0 holds the bundle key, which is
     * the constant's name, and column 1 holds the display value returned for that key.
     */
    static Object[][] _contents;
    static {
        // Sized by values().length, which includes IdLastDSCSignal, so every constant, the last
        // one included, gets its own row.
        _contents = new Object[SignalId.values().length][2];

        // i follows the position in values(), which iterates in declaration order, so i always
        // equals id.ordinal(); the label overrides below depend on this when they index rows by
        // ordinal.
        int i = 0 ;
        for (SignalId id : SignalId.values()) {
            _contents[i] = new Object[2];
            // Key and value start out equal, so an id with no override below shows its raw
            // constant name; for example, key IdHeaterADC maps to the text IdHeaterADC.
            _contents[i][0] = id.name();
            _contents[i][1] = id.name();
            // Every id starts with the degree Celsius sign, and only the puts after the loop
            // change it, so any id not listed there keeps °C as its unit.
            _units.put(id, "\u00B0C");  // default
            ++ i;
        }

        // Each put replaces the default left by the loop. These puts must run after the loop, or
        // the loop would overwrite them with °C again.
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
        // These three PCA ids get an empty unit string in place of the default degree sign.
        _units.put(SignalId.IdPCASampleIntensity, "");
        _units.put(SignalId.IdPCAReferenceIntensity, "");
        _units.put(SignalId.IdPCAIsShutterOpen, "");
        // Overwrites column 1 of selected rows with Chinese labels. Column 0 keeps the constant
        // name, so lookups by name still find the row and only the returned text changes. These
        // lines must also come after the loop, which sets column 1 for every row.
        _contents[SignalId.IdSampleGasFlowRate.ordinal()][1] = "单元吹扫";
        _contents[SignalId.IdTemperature.ordinal()][1] = "温度";
        _contents[SignalId.IdFlangeC.ordinal()][1] = "法兰温度";
        _contents[SignalId.IdHeatFlow.ordinal()][1] = "热流";
        _contents[SignalId.IdSetPointTemperature.ordinal()][1] = "设置点温度";
        _contents[SignalId.IdPowerDelivered.ordinal()][1] = "输出功率";
        _contents[SignalId.IdBasePurgeFlowRate.ordinal()][1] = "基底吹扫";
        _contents[SignalId.IdT0CFilt.ordinal()][1] = "T零温度";
        _contents[SignalId.IdT0C.ordinal()][1] = "未过滤的T零温度";
        _contents[SignalId.IdDirectHeatCapacity.ordinal()][1] = "热容";
        _contents[SignalId.IdRefJunctionC.ordinal()][1] = "参照连接点温度";
        _contents[SignalId.IdHeaterC.ordinal()][1] = "加热器温度";
        _contents[SignalId.IdPowerRequestedByFEP.ordinal()][1] = "需要电源";
        _contents[SignalId.IdDeltaT0C.ordinal()][1] = "Delta T零温度";
        _contents[SignalId.IdDeltaTC.ordinal()][1] = "Delta T温度";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "时间";
        _contents[SignalId.IdLnpTankLevel.ordinal()][1] = "LNP罐液位";
        _contents[SignalId.IdPCASampleIntensity.ordinal()][1] = "PCA样本强度";
        _contents[SignalId.IdPCAReferenceIntensity.ordinal()][1] = "PCA参照强度";
        _contents[SignalId.IdPCAIsShutterOpen.ordinal()][1] = "PCA快门打开";
        _contents[SignalId.IdPressureMpa.ordinal()][1] = "压力（MPa)";
        _contents[SignalId.IdPressurePsi.ordinal()][1] = "压力（Psi)";

        /* Add supported signals list */
        _supported.add(SignalId.IdTemperature);
        // The list starts with IdTemperature, added just above. Some ids that received labels and
        // units, such as IdSampleGasFlowRate, IdBasePurgeFlowRate, IdLnpTankLevel and the PCA and
        // pressure ids, are left out of it, but they still resolve through the bundle and
        // unitsFor.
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
     * ListResourceBundle calls this to obtain the key/value pairs it serves through getString and
     * getObject. It returns the shared static array itself, so getString("IdHeatFlow") yields the
     * heat-flow label, while a name with no override yields the name unchanged.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Looks the unit up directly in the shared map. For example, unitsFor(IdHeatFlow) gives mW and
     * unitsFor(IdHeaterADC) falls back to °C through the loop default; a null id finds no entry,
     * so the result is null.
     */
    public static String unitsFor(SignalId id) {
        return _units.get(id);
    }

    /**
     * Returns the live list rather than a copy, in the order the static initializer added the ids.
     */
    public static ArrayList<SignalId> supported() {
        return _supported;
    }

    /**
     * Maps an integer back to its constant by indexing values(), which returns a fresh array in
     * declaration order on each call. For example, 0 gives IdHeaterADC, while -1 or
     * values().length throws an index exception that the catch turns into IdLastDSCSignal.
     */
    public static SignalId signalFor(int ordinal) {
        try {
            return SignalId.values()[ordinal];
        } catch (Exception e) {
            // For an int index the only exception that can arise is an out-of-range index, so
            // every ordinal outside the enum's range ends here.
            return SignalId.IdLastDSCSignal;
        }
    }


    /**
     * The enum does not override toString, so this returns the constant's name. That name is the
     * bundle key rather than the Chinese label; for example, 0 gives IdHeaterADC, and the display
     * text still has to be looked up in the bundle.
     */
    public static String signalNameFor(int ordinal) {
        return signalFor(ordinal).toString();
    }
}
