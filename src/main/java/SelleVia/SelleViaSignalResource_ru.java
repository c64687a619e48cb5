/*
 * Supplies Russian display labels and unit strings for a fixed set of signal identifiers, as a
 * ListResourceBundle, so that a bundle lookup keyed by an identifier's enum name returns its
 * Russian label. A static initializer fills the shared tables once, when the class loads. Every
 * identifier first gets its own name as label and degrees Celsius as unit; then a short list of
 * identifiers is given real labels and units, and fourteen of them are marked supported. The
 * static helpers read those same tables and turn numeric column indexes back into identifiers, so
 * none of them needs an instance of the bundle.
 */
package SelleVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * Russian bundle whose key/value pairs come from getContents, which returns the table built in the
 * static block, so every instance of this class shares one set of contents.
 */
public class SelleViaSignalResource_ru extends ListResourceBundle {

    /**
     * Identifiers whose ordinal doubles as a column index: signalFor maps an index to the constant
     * at that position, and the static block uses ordinal() to find each constant's row in
     * _contents. Inserting, removing or reordering constants therefore shifts every later index
     * and row. The enum has 310 constants, so valid indexes run from 0 to 309.
     */
    public static enum SignalId {
        IdHeaterADC,                        // 0   heater ADC
        IdHeaterMV,                         // 1
        IdHeaterC,                          // 2
        IdFlangeADC,                        // 3
        IdFlangeMV,                         // 4
        IdFlangeC,                          // 5
        IdT0UncorrectedADC,                 // 6
        IdT0UncorrectedMV,                  // 7
        IdT0C,                              // 8
        IdT0UncorrectedC,                   // 9
        IdDeltaTADC,                        // 10
        IdDeltaTMV,                         // 11
        IdDeltaT0ADC,                       // 12
        IdDeltaT0MV,                        // 13
        IdDeltaT0UVUnc,                     // 14
        IdRefJunctionADC,                   // 15
        IdRefJunctionMV,                    // 16
        IdRefJunctionC,                     // 17
        IdPressureADC,                      // 18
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
         * Last constant, at index 309. signalFor also returns it for any index it cannot resolve,
         * so it doubles as the out-of-range result. Its label and unit stay at the defaults, the
         * name itself and °C.
         */
        IdLastDSCSignal,
    };

    /**
     * Identifiers that have Russian labels and are offered to callers. The static block fills it
     * once, in insertion order, and supported() returns it unchanged.
     */
    final static ArrayList<SignalId> _supported = new ArrayList<SignalId>();
    /**
     * Unit text per identifier. After the static block every constant has an entry, so a lookup by
     * any constant finds a value.
     */
    final static Map<SignalId, String> _units = new HashMap<SignalId, String>();
    /**
     * One [key, label] row per enum constant, indexed by ordinal, in the two-element row form that
     * ListResourceBundle expects from getContents.
     */
    static Object[][]  _contents;

    static {
        // Initialize to all units of C ad no supported signals
        _contents = new Object[SignalId.values().length][2];
        // Default pass over all constants. It must run before the overrides below, which replace
        // entries in both _units and _contents; run after them, it would reset every translated
        // label and custom unit.
        for (int i=0; i<SignalId.values().length; i++) {
            _contents[i] = new Object[2];
            // The key is the enum name, so callers look labels up with SignalId.X.name(). The
            // value starts as that same name, so an identifier with no translation still resolves
            // to text instead of making getString throw MissingResourceException.
            _contents[i][0] = SignalId.values()[i].name();
            _contents[i][1] = SignalId.values()[i].name();
            // Default unit: for example unitsFor(IdFlangeMV) returns "°C", because nothing below
            // overrides it.
            _units.put(SignalId.values()[i], "\u00B0C");
        }

        // Each override writes the row found by ordinal. For example, IdSampleGasFlowRate's row
        // gets the label "Продувка ячейки" and its unit becomes "mL/min". Some entries, such as
        // IdTemperature, repeat the °C default and only change the label.
        _units.put(SignalId.IdSampleGasFlowRate, "mL/min");   _contents[SignalId.IdSampleGasFlowRate.ordinal()][1]     = "Продувка ячейки";
        _units.put(SignalId.IdTemperature, "\u00B0C");        _contents[SignalId.IdTemperature.ordinal()][1]           = "Температура";
        _units.put(SignalId.IdFlangeC, "\u00B0C");            _contents[SignalId.IdFlangeC.ordinal()][1]               = "Температура фланца";
        _units.put(SignalId.IdHeatFlow, "mW");                _contents[SignalId.IdHeatFlow.ordinal()][1]              = "Тепловой поток";
        _units.put(SignalId.IdSetPointTemperature, "\u00B0C");_contents[SignalId.IdSetPointTemperature.ordinal()][1]    = "Заданная температура";
        _units.put(SignalId.IdPowerDelivered, "W");           _contents[SignalId.IdPowerDelivered.ordinal()][1]        = "Переданная мощность";
        _units.put(SignalId.IdBasePurgeFlowRate, "mL/min");   _contents[SignalId.IdBasePurgeFlowRate.ordinal()][1]     = "Продувка основания";
        _units.put(SignalId.IdT0CFilt, "\u00B0C");            _contents[SignalId.IdT0CFilt.ordinal()][1]               = "Температура TZero";
        _units.put(SignalId.IdT0C, "\u00B0C");                _contents[SignalId.IdT0C.ordinal()][1]                   = "Температура TZero, неотфильтрованная";
        _units.put(SignalId.IdDirectHeatCapacity, "mJ/\u00B0C");   _contents[SignalId.IdDirectHeatCapacity.ordinal()][1]= "Теплоемкость";
        _units.put(SignalId.IdRefJunctionC, "\u00B0C");       _contents[SignalId.IdRefJunctionC.ordinal()][1]          = "Температура холодного спая";
        _units.put(SignalId.IdHeaterC, "\u00B0C");            _contents[SignalId.IdHeaterC.ordinal()][1]               = "Температура нагревателя";
        _units.put(SignalId.IdPowerRequestedByFEP, "W");      _contents[SignalId.IdPowerRequestedByFEP.ordinal()][1]   = "Запрос мощности";
        _units.put(SignalId.IdDeltaT0C, "\u00B0C");           _contents[SignalId.IdDeltaT0C.ordinal()][1]              = "Температура дельта T Zero";
        _units.put(SignalId.IdDeltaTC, "\u00B0C");            _contents[SignalId.IdDeltaTC.ordinal()][1]               = "Температура дельта T";
        _units.put(SignalId.IdCommonTime, "sec");             _contents[SignalId.IdCommonTime.ordinal()][1]            = "Время";
        _units.put(SignalId.IdLnpTankLevel, "%");             _contents[SignalId.IdLnpTankLevel.ordinal()][1]          = "Уровень резервуара LNP";
        // Pressure appears as two separate identifiers, one per unit. Each has its own unit string
        // and label, and neither is added to _supported.
        _units.put(SignalId.IdPressureMpa, "MPa");            _contents[SignalId.IdPressureMpa.ordinal()][1]           = "Давление (МПа)";
        _units.put(SignalId.IdPressurePsi, "Psi");            _contents[SignalId.IdPressurePsi.ordinal()][1]           = "Давление (фунт/кв. дюйм)";
        // The PCA identifiers get an empty unit string in place of the °C default. They receive
        // labels but are not added to _supported.
        _units.put(SignalId.IdPCASampleIntensity, "");        _contents[SignalId.IdPCASampleIntensity.ordinal()][1]    = "Интенсивность образца PCA";
        _units.put(SignalId.IdPCAReferenceIntensity, "");     _contents[SignalId.IdPCAReferenceIntensity.ordinal()][1] = "Эталонная интенсивность PCA";
        _units.put(SignalId.IdPCAIsShutterOpen, "");          _contents[SignalId.IdPCAIsShutterOpen.ordinal()][1]      = "Затвор PCA открыт";

        // Fourteen identifiers, each of which got a label above. The gas flow, LNP tank, pressure
        // and PCA identifiers are labeled but left out. The order of these calls is the order
        // supported() reports.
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
     * Returns the shared static table rather than a copy. ListResourceBundle reads it when it
     * first needs the key/value pairs.
     */
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Returns the unit text stored for id: a custom value such as "mW" for IdHeatFlow, otherwise
     * the °C default. It returns null only for a null id, since HashMap.get finds no entry under a
     * null key here.
     */
    public static String unitsFor(SignalId id) {
        return _units.get(id);
    }

    /**
     * Returns the static list itself, so any element a caller adds or removes is seen by all later
     * callers.
     */
    public static ArrayList<SignalId> supported() {
        return _supported;
    }

    /**
     * Turns a column index into the constant at that ordinal; for example, signalFor(8) gives
     * IdT0C.
     */
    public static SignalId signalFor(int columnIndex) {
        try {
            // values() returns a fresh array on each call. An index below 0 or above 309 throws
            // ArrayIndexOutOfBoundsException here.
            return SignalId.values()[columnIndex];
        } catch(Exception e) {
            // Any exception from the lookup, such as for signalFor(310) or signalFor(-1), maps to
            // IdLastDSCSignal instead of reaching the caller.
            return SignalId.IdLastDSCSignal;
        }
    }

    /**
     * Yields the enum constant's name, not its Russian label: signalNameFor(8) gives "IdT0C", and
     * an out-of-range index gives "IdLastDSCSignal". The name matches the key in _contents, so
     * passing it to a bundle lookup gives the label, here "Температура TZero, неотфильтрованная".
     */
    public static String signalNameFor(int columnIndex) {
        return signalFor(columnIndex).toString();
    }

}
