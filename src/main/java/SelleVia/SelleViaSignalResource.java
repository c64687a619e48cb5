/*
 * Defines the DSC signal identifiers and, for each one, a display name, a unit string and a
 * numeric format for values in that unit. A static initializer builds every table once, when the
 * class is initialized. It first gives every SignalId a bundle row keyed by its constant name,
 * with that same name as display text and °C as its unit. It then overrides names and units for a
 * subset and records which ids are supported. The rows reach ListResourceBundle through
 * getContents, so a lookup by key uses the constant name, while the static helpers read the same
 * shared maps directly. A typical caller turns an integer into an id with signalFor, gets its unit
 * string with unitsFor, and passes that string to valueFormatFor to get a printf-style pattern.
 */
package SelleVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/**
 * All data lives in static fields, so every instance of this bundle returns the same rows and the
 * static helpers need no instance. A display name comes from the bundle API, keyed by
 * SignalId.name(), while units, formats and the supported list come from the static methods below.
 */
public class SelleViaSignalResource extends ListResourceBundle {
    /**
     * These represent the possible units the DSC can measure.
     */
    public enum UnitType {
        /**
         * In this class a UnitType reaches a unit string only through _unitsDictionary. Per-signal
         * units in _units are plain strings, and some of them (mW, mJ/°C, %, MPa, Psi) are not
         * values of that dictionary at all.
         */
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
        ohm,
        /**
         * Maps to the empty string, the same string some signals in _units use. valueFormatFor
         * still falls back to 5 decimals for it, because "" is never put into _unitsDecimals.
         */
        none
    }
    /**
     * These represent the signal IDs; each ordinal indexes the resource contents.
     */
    public enum SignalId {
        /**
         * Declaration order matters: the static initializer fills _contents row by row in this
         * order, and signalFor reads a constant by its position. Inserting or reordering constants
         * therefore changes which id a given integer yields, and which bundle row holds which id.
         */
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
        IdDeltaT0RuVUncUnfilt,
        IdDeltaTAuVUncUnfilt,
        IdDeltaTBuVUncUnfilt,
        IdDeltaTCuVUncUnfilt,
        IdReferenceTrC,
        IdReferenceTrCUnc,
        IdSampleTaC,
        IdSampleTaUncalC,
        IdSampleTbC,
        IdSampleTbUncalC,
        IdSampleTcC,
        IdSampleTcUncalC,
        IdT1DeltaT0RuVUnfilt,
        IdT1DeltaT0RuV,
        IdT1DeltaT0RCUncal,
        IdT1DeltaT0RC,
        IdT1DeltaTAuVUnfilt,
        IdT1DeltaTAuVUnc,
        IdT1DeltaTAuVUncal,
        IdT1DeltaTACUncal,
        IdT1DeltaTAC,
        IdT1DeltaTBuVUnfilt,
        IdT1DeltaTBuVUnc,
        IdT1DeltaTBuVUncal,
        IdT1DeltaTBCUncal,
        IdT1DeltaTBC,
        IdT1DeltaTCuVUnfilt,
        IdT1DeltaTCuVUnc,
        IdT1DeltaTCuVUncal,
        IdT1DeltaTCCUncal,
        IdT1DeltaTCC,
        IdT1HeatFlowAUncalUnfilt,
        IdT1HeatFlowA,
        IdT1HeatFlowAUncal,
        IdT1HeatFlowBUncalUnfilt,
        IdT1HeatFlowB,
        IdT1HeatFlowBUncal,
        IdT1HeatFlowCUncalUnfilt,
        IdT1HeatFlowC,
        IdT1HeatFlowCUncal,
        IdDeltaT0RuVUnfilt,
        IdDeltaT0RuVUnc,
        IdDeltaT0RuV,
        IdDeltaT0RCUncal,
        IdDeltaT0RC,
        IdDeltaTAuVUnfilt,
        IdDeltaTAuVUnc,
        IdDeltaTAuVUncal,
        IdDeltaTACUncal,
        IdDeltaTAC,
        IdDeltaTBuVUnfilt,
        IdDeltaTBuVUnc,
        IdDeltaTBuVUncal,
        IdDeltaTBCUncal,
        IdDeltaTBC,
        IdDeltaTCuVUnfilt,
        IdDeltaTCuVUnc,
        IdDeltaTCuVUncal,
        IdDeltaTCCUncal,
        IdDeltaTCC,
        IdDeltaT0AuVUncUnfilt,
        IdDeltaT0AuVUnfilt,
        IdDeltaT0AuVUnc,
        IdDeltaT0AuV,
        IdDeltaT0AC,
        IdDeltaT0BuVUncUnfilt,
        IdDeltaT0BuVUnfilt,
        IdDeltaT0BuVUnc,
        IdDeltaT0BuV,
        IdDeltaT0BC,
        IdDeltaT0CuVUncUnfilt,
        IdDeltaT0CuVUnfilt,
        IdDeltaT0CuVUnc,
        IdDeltaT0CuV,
        IdDeltaT0CC,
        IdReferenceTrCRate,
        IdMSReferenceHeatFlow,
        IdCoefficientCrR,
        IdCoefficientRrR,
        IdSampleTaCRate,
        IdSampleHeatFlowA,
        IdT4HeatFlowAUncalUnfilt,
        IdT4HeatFlowA,
        IdT4HeatFlowAUncal,
        IdCoefficientCsa,
        IdCoefficientRsa,
        IdSampleTbCRate,
        IdSampleHeatFlowB,
        IdT4HeatFlowBUncalUnfilt,
        IdT4HeatFlowB,
        IdT4HeatFlowBUncal,
        IdCoefficientCsb,
        IdCoefficientRsb,
        IdSampleTcCRate,
        IdSampleHeatFlowC,
        IdT4HeatFlowCUncalUnfilt,
        IdT4HeatFlowC,
        IdT4HeatFlowCUncal,
        IdCoefficientCsc,
        IdCoefficientRsc,
        IdMSPanResistance,
        IdMSReferencePanTC,
        IdMSReferencePanTCUncal,
        IdSamplePanATC,
        IdSamplePanATCUncal,
        IdSamplePanBTC,
        IdSamplePanBTCUncal,
        IdSamplePanCTC,
        IdSamplePancTCUncal,
        IdReferenceHeatFlowAverageR,
        IdMSReferencePanTCRate,
        IdSamplePanATCRate,
        IdPanARateRatio,
        IdT4PHeatFlowAUncUnfilt,
        IdT4PHeatFlowA,
        IdT4PHeatFlowAUncal,
        IdSamplePanBTCRate,
        IdPanBRateRatio,
        IdT4PHeatFlowBUncUnfilt,
        IdT4PHeatFlowB,
        IdT4PHeatFlowBUncal,
        IdSamplePanCTCRate,
        IdPanCRateRatio,
        IdT4PHeatFlowCUncUnfilt,
        IdT4PHeatFlowC,
        IdT4PHeatFlowCUncal,
        IdSamplePanATCRateAverage,
        IdDirectHeatCapacityAUncal,
        IdDirectHeatCapacityA,
        IdSamplePanBTCRateAverage,
        IdDirectHeatCapacityBUncal,
        IdDirectHeatCapacityB,
        IdSamplePanCTCRateAverage,
        IdDirectHeatCapacityCUncal,
        IdDirectHeatCapacityC,
        IdHeatFlowA,
        IdHeatFlowB,
        IdHeatFlowC,
        IdTemperatureA,
        IdTemperatureB,
        IdTemperatureC,
        IdInterpanHeatExchangeA,
        IdInterpanHeatExchangeB,
        IdInterpanHeatExchangeC,
        IdInterpanHeatExchangeR,
        IdT4PxHeatFlowA,
        IdT4PxHeatFlowB,
        IdT4PxHeatFlowC,
        IdHeatFlowAUncal,
        IdHeatFlowBUncal,
        IdHeatFlowCUncal,
        IdTemperatureAUncal,
        IdTemperatureBUncal,
        IdTemperatureCUncal,
        IdT4PxHeatFlowAUncUnfilt,
        IdT4PxHeatFlowAUncal,
        IdT4PxHeatFlowBUncUnfilt,
        IdT4PxHeatFlowBUncal,
        IdT4PxHeatFlowCUncUnfilt,
        IdT4PxHeatFlowCUncal,
        IdDeltaTFilterConstT1HeatFlowAUncal,
        IdDeltaTFilterConstT1HeatFlowBUncal,
        IdDeltaTFilterConstT1HeatFlowCUncal,
        IdDeltaTFilterConstT4HeatFlowAUncal,
        IdDeltaTFilterConstT4HeatFlowBUncal,
        IdDeltaTFilterConstT4HeatFlowCUncal,
        IdDeltaTFilterConstT4PHeatFlowAUncal,
        IdDeltaTFilterConstT4PHeatFlowBUncal,
        IdDeltaTFilterConstT4PHeatFlowCUncal,
        IdDeltaTFilterConstT4PxHeatFlowAUncal,
        IdDeltaTFilterConstT4PxHeatFlowBUncal,
        IdDeltaTFilterConstT4PxHeatFlowCUncal,
        IdMsModulatedReferenceHeatFlowFilt,
        IdMsModulatedReferenceHeatFlowAmplitudeFilt,
        IdMsModulatedReferenceTemperatureFilt,
        IdMsModulatedReferenceTemperatureAmplitudeFilt,
        IdMsModulatedSampleHeatFlowFiltA,
        IdMsModulatedTemperatureFiltA,
        IdMsModulatedTemperatureAmplitudeFiltA,
        IdMsModulatedSampleHeatFlowAmplitudeFiltA,
        IdMsModulatedHeatFlowAmplitudeFiltA,
        IdMsModulatedAverageHeatFlowFiltA,
        IdMsModulatedSampleHeatFlowFiltB,
        IdMsModulatedTemperatureFiltB,
        IdMsModulatedTemperatureAmplitudeFiltB,
        IdMsModulatedSampleHeatFlowAmplitudeFiltB,
        IdMsModulatedHeatFlowAmplitudeFiltB,
        IdMsModulatedAverageHeatFlowFiltB,
        IdMsModulatedSampleHeatFlowFiltC,
        IdMsModulatedTemperatureFiltC,
        IdMsModulatedTemperatureAmplitudeFiltC,
        IdMsModulatedSampleHeatFlowAmplitudeFiltC,
        IdMsModulatedHeatFlowAmplitudeFiltC,
        IdMsModulatedAverageHeatFlowFiltC,
        IdMsModulatedUnderlyingReferenceRate,
        IdMsModulatedUnderlyingSampleRateA,
        IdMsModulatedUnderlyingSampleRateB,
        IdMsModulatedUnderlyingSampleRateC,
        IdMsModulatedHeatFlowFiltA,
        IdMsModulatedHeatFlowFiltB,
        IdMsModulatedHeatFlowFiltC,
        IdMsModulatedTemperatureA,
        IdMsModulatedTemperatureB,
        IdMsModulatedTemperatureC,
        IdMsModulatedHeatCapacityReversingUncFinalA,
        IdMsModulatedHeatCapacityReversingUncFinalB,
        IdMsModulatedHeatCapacityReversingUncFinalC,
        IdMsModulatedReversingHeatFlowFinalA,
        IdMsModulatedReversingHeatFlowFinalB,
        IdMsModulatedReversingHeatFlowFinalC,
        IdMsModulatedHeatCapacityNonReversingFinalA,
        IdMsModulatedHeatCapacityNonReversingFinalB,
        IdMsModulatedHeatCapacityNonReversingFinalC,
        IdMsModulatedHeatFlowNonReversingFinalA,
        IdMsModulatedHeatFlowNonReversingFinalB,
        IdMsModulatedHeatFlowNonReversingFinalC,
        IdMsModulatedTotalHeatFlowFinalA,
        IdMsModulatedTotalHeatFlowFinalB,
        IdMsModulatedTotalHeatFlowFinalC,
        IdMsModulatedSampleApparentHeatCapacityA,
        IdMsModulatedSampleApparentHeatCapacityB,
        IdMsModulatedSampleApparentHeatCapacityC,
        IdMsModulatedReferenceApparentHeatCapacity,
        IdMsModulatedT0HeatCapacityReversingUncA,
        IdMsModulatedT0HeatCapacityReversingUncB,
        IdMsModulatedT0HeatCapacityReversingUncC,
        IdMsModulatedT0ReversingHeatCapacityA,
        IdMsModulatedT0ReversingHeatCapacityB,
        IdMsModulatedT0ReversingHeatCapacityC,
        IdMsModulatedReversingHeatCapacityFinalA,
        IdMsModulatedReversingHeatCapacityFinalB,
        IdMsModulatedReversingHeatCapacityFinalC,
        IdMsModulatedT0ReversingHeatFlowA,
        IdMsModulatedT0ReversingHeatFlowB,
        IdMsModulatedT0ReversingHeatFlowC,
        IdMsModulatedT0HeatCapacityNonReversingA,
        IdMsModulatedT0HeatCapacityNonReversingB,
        IdMsModulatedT0HeatCapacityNonReversingC,
        IdMsModulatedT0HeatFlowNonReversingA,
        IdMsModulatedT0HeatFlowNonReversingB,
        IdMsModulatedT0HeatFlowNonReversingC,
        IdMsModulatedT0HeatCapacityA,
        IdMsModulatedT0HeatCapacityB,
        IdMsModulatedT0HeatCapacityC,
        IdMsModulatedT0TotalHeatFlowA,
        IdMsModulatedT0TotalHeatFlowB,
        IdMsModulatedT0TotalHeatFlowC,
        IdMsModulatedReferenceTemperature,
        IdMsModulatedHeatCapacityReversingA,
        IdMsModulatedHeatCapacityReversingB,
        IdMsModulatedHeatCapacityReversingC,
        IdMsModulatedHeatCapacityReversingUncA,
        IdMsModulatedHeatCapacityReversingUncB,
        IdMsModulatedHeatCapacityReversingUncC,
        IdMsModulatedReversingHeatFlowA,
        IdMsModulatedReversingHeatFlowB,
        IdMsModulatedReversingHeatFlowC,
        IdMsModulatedHeatCapacityA,
        IdMsModulatedHeatCapacityB,
        IdMsModulatedHeatCapacityC,
        IdMsModulatedHeatCapacityNonReversingA,
        IdMsModulatedHeatCapacityNonReversingB,
        IdMsModulatedHeatCapacityNonReversingC,
        IdMsModulatedHeatFlowNonReversingA,
        IdMsModulatedHeatFlowNonReversingB,
        IdMsModulatedHeatFlowNonReversingC,
        IdMsModulatedTotalHeatFlowA,
        IdMsModulatedTotalHeatFlowB,
        IdMsModulatedTotalHeatFlowC,
        IdHeatFlowPhase,
        IdHfPhase,
        IdQsPhase,
        IdMsHeatFlowPhaseA,
        IdMsHeatFlowPhaseB,
        IdMsHeatFlowPhaseC,
        IdLnpPumpMotorVolts,
        IdLnpIsPumping,
        IdLnpIsFilling,
        IdLnpIsVenting,
        IdLnpIsCalibrating,
        IdLnpIsIntAutofillEn,
        /**
         * signalFor returns this constant for any out-of-range integer. Like every other constant,
         * it also gets a bundle row whose key and display text are its own name, plus the default
         * °C unit.
         */
        IdLastDSCSignal
    }

    /**
     * Filled in the static block. In the shown code it is read only while building the keys of
     * _unitsDecimals, so it must be complete before that step runs.
     */
    static final Map<UnitType, String> _unitsDictionary = new HashMap<UnitType, String>();
    /**
     * Keyed by unit string rather than by UnitType, so a string returned by unitsFor can be looked
     * up directly. For example, "°C" gives 2 and "µm" gives 3. Units with no entry, such as "mW",
     * "V", "mA", "%" or "", fall back to 5 decimals in valueFormatFor.
     */
    static final Map<String, Integer> _unitsDecimals = new HashMap<String, Integer>();
    /**
     * Insertion order is kept, so supported() lists ids in the order the static block adds them,
     * not in ordinal order.
     */
    static final ArrayList<SignalId> _supported = new ArrayList<SignalId>();
    /**
     * After the static block, every SignalId has an entry here: either the °C default from the
     * first loop or a later override.
     */
    static final Map<SignalId, String> _units = new HashMap<SignalId, String>();
    /**
     * One row per SignalId, indexed by ordinal. Column 0 is the bundle key (the constant name) and
     * column 1 is the display text. The field is not final, and getContents hands out this exact
     * array.
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];

    static {
        // Tracks the row index alongside the loop. Because values() returns the constants in
        // declaration order starting at 0, i always equals item.ordinal(), which is what lets
        // later code index rows by ordinal().
        int i = 0;
        // initialize the key array. all will start as the id name, with units of °C.
        for (SignalId item : SignalId.values()) {
            // Replaces the row that the two-dimensional array creation already allocated, leaving
            // the same two-slot shape.
            _contents[i] = new Object[2];
            // Key and default display text are both the constant name. Until an override below
            // runs, a lookup of "IdHeaterADC" therefore returns "IdHeaterADC".
            _contents[i][0] = item.name();
            _contents[i][1] = item.name();
            // This default must run before the specific _units.put calls below. Those calls
            // replace the value for an existing key, so running them first would let this loop
            // overwrite them with °C.
            _units.put(item, "°C");
            i++;
        }
        // The dictionary has to be filled before the _unitsDecimals lines. Those lines take their
        // keys from _unitsDictionary.get: without these puts, each get would return null, and all
        // six decimals would be stored under a single null key, the last one (2) winning.
        _unitsDictionary.put(UnitType.degrees, "°C");
        _unitsDictionary.put(UnitType.current, "mA");
        _unitsDictionary.put(UnitType.voltage, "V");
        _unitsDictionary.put(UnitType.pressure, "bar");
        _unitsDictionary.put(UnitType.power, "A");
        _unitsDictionary.put(UnitType.watts, "W");
        _unitsDictionary.put(UnitType.flow, "mL/min");
        _unitsDictionary.put(UnitType.seconds, "sec");
        _unitsDictionary.put(UnitType.weight, "mg");
        _unitsDictionary.put(UnitType.length, "µm");
        _unitsDictionary.put(UnitType.force, "N");
        _unitsDictionary.put(UnitType.ohm, "Ω");
        _unitsDictionary.put(UnitType.none, "");

        // Keys are the resolved strings: "°C"→2, "µm"→3, "N"→4, "mL/min"→2, "sec"→2, "W"→2.
        // Voltage, current, pressure, power, ohm and none get no entry and so format with 5
        // decimals.
        _unitsDecimals.put(_unitsDictionary.get(UnitType.degrees), 2);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.length), 3);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.force), 4);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.flow), 2);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.seconds), 2);
        _unitsDecimals.put(_unitsDictionary.get(UnitType.watts), 2);

        // now assign the id-specific units and display names
        _units.put(SignalId.IdSampleGasFlowRate, "mL/min");
        _units.put(SignalId.IdTemperature, "°C");
        _units.put(SignalId.IdFlangeC, "°C");
        // "mW" has no _unitsDecimals entry, so heat-flow values format as "% .5f".
        _units.put(SignalId.IdHeatFlow, "mW");
        _units.put(SignalId.IdSetPointTemperature, "°C");
        _units.put(SignalId.IdPowerDelivered, "W");
        _units.put(SignalId.IdBasePurgeFlowRate, "mL/min");
        _units.put(SignalId.IdT0CFilt, "°C");
        _units.put(SignalId.IdT0C, "°C");
        // "mJ/°C" is not a key in _unitsDecimals even though "°C" is, because the lookup matches
        // whole strings. Heat capacity therefore formats with 5 decimals.
        _units.put(SignalId.IdDirectHeatCapacity, "mJ/°C");
        _units.put(SignalId.IdRefJunctionC, "°C");
        _units.put(SignalId.IdHeaterC, "°C");
        _units.put(SignalId.IdPowerRequestedByFEP, "W");
        _units.put(SignalId.IdDeltaT0C, "°C");
        _units.put(SignalId.IdDeltaTC, "°C");
        _units.put(SignalId.IdCommonTime, "sec");
        // "%" is not a key in _unitsDecimals, so the tank level also formats with the 5-decimal
        // fallback.
        _units.put(SignalId.IdLnpTankLevel, "%");
        _units.put(SignalId.IdTemperatureA, "°C");
        _units.put(SignalId.IdTemperatureB, "°C");
        _units.put(SignalId.IdTemperatureC, "°C");
        _units.put(SignalId.IdHeatFlowA, "mW");
        _units.put(SignalId.IdHeatFlowB, "mW");
        _units.put(SignalId.IdHeatFlowC, "mW");
        _units.put(SignalId.IdDirectHeatCapacityA, "mJ/°C");
        _units.put(SignalId.IdDirectHeatCapacityB, "mJ/°C");
        _units.put(SignalId.IdDirectHeatCapacityC, "mJ/°C");
        _units.put(SignalId.IdDeltaT0RC, "°C");
        _units.put(SignalId.IdDeltaT0AC, "°C");
        _units.put(SignalId.IdDeltaT0BC, "°C");
        _units.put(SignalId.IdDeltaT0CC, "°C");
        _units.put(SignalId.IdDeltaTAC, "°C");
        _units.put(SignalId.IdDeltaTBC, "°C");
        _units.put(SignalId.IdDeltaTCC, "°C");
        // "MPa" and "Psi" differ from the "bar" that UnitType.pressure maps to, and neither has a
        // decimals entry.
        _units.put(SignalId.IdPressureMpa, "MPa");
        _units.put(SignalId.IdPressurePsi, "Psi");
        // These three ids get an empty unit string instead of °C. An empty unit still formats with
        // 5 decimals, because "" is not a key in _unitsDecimals.
        _units.put(SignalId.IdPCASampleIntensity, "");
        _units.put(SignalId.IdPCAReferenceIntensity, "");
        _units.put(SignalId.IdPCAIsShutterOpen, "");

        // Overwrites only column 1 of rows the loop already built, so this block must come after
        // the loop. Keys stay the constant names, so a lookup of "IdHeatFlow" now yields "Heat
        // Flow" while ids not listed here keep their name as text.
        _contents[SignalId.IdSampleGasFlowRate.ordinal()][1] = "Cell Purge";
        _contents[SignalId.IdTemperature.ordinal()][1] = "Temperature";
        _contents[SignalId.IdFlangeC.ordinal()][1] = "Flange Temperature";
        _contents[SignalId.IdHeatFlow.ordinal()][1] = "Heat Flow";
        _contents[SignalId.IdSetPointTemperature.ordinal()][1] = "Set Point Temperature";
        _contents[SignalId.IdPowerDelivered.ordinal()][1] = "Power Delivered";
        _contents[SignalId.IdBasePurgeFlowRate.ordinal()][1] = "Base Purge";
        // The filtered id is the one given the plain name. IdT0C on the next line carries the
        // "Unfiltered" suffix, so the two stay distinguishable in a list of display names.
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
        _contents[SignalId.IdTemperatureA.ordinal()][1] = "Temperature A";
        _contents[SignalId.IdTemperatureB.ordinal()][1] = "Temperature B";
        _contents[SignalId.IdTemperatureC.ordinal()][1] = "Temperature C";
        _contents[SignalId.IdHeatFlowA.ordinal()][1] = "Heat Flow A";
        _contents[SignalId.IdHeatFlowB.ordinal()][1] = "Heat Flow B";
        _contents[SignalId.IdHeatFlowC.ordinal()][1] = "Heat Flow C";
        _contents[SignalId.IdDirectHeatCapacityA.ordinal()][1] = "Heat Capacity A";
        _contents[SignalId.IdDirectHeatCapacityB.ordinal()][1] = "Heat Capacity B";
        _contents[SignalId.IdDirectHeatCapacityC.ordinal()][1] = "Heat Capacity C";
        _contents[SignalId.IdDeltaT0RC.ordinal()][1] = "Delta T Zero R";
        _contents[SignalId.IdDeltaT0AC.ordinal()][1] = "Delta T Zero A";
        _contents[SignalId.IdDeltaT0BC.ordinal()][1] = "Delta T Zero B";
        _contents[SignalId.IdDeltaT0CC.ordinal()][1] = "Delta T Zero C";
        _contents[SignalId.IdDeltaTAC.ordinal()][1] = "Delta T A";
        _contents[SignalId.IdDeltaTBC.ordinal()][1] = "Delta T B";
        _contents[SignalId.IdDeltaTCC.ordinal()][1] = "Delta T C";

        // Holds 14 ids. Some ids that receive a display name and unit above, such as
        // IdSampleGasFlowRate, IdBasePurgeFlowRate, the pressure, PCA and A/B/C ids, and
        // IdLnpTankLevel, are not added here, so a caller that iterates supported() never sees
        // them.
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
     * ListResourceBundle calls this to obtain its key/value pairs, reading column 0 as the key and
     * column 1 as the value. It returns the shared static array itself rather than a copy, so
     * every instance is backed by the same rows.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    /**
     * Returns a non-null string for any SignalId, because the static loop gave each one an entry.
     * For example, IdHeatFlow gives "mW" and IdHeaterADC gives the default "°C". Only a null id,
     * which has no entry, yields null.
     */
    public static String unitsFor(SignalId id) {
        return _units.get(id);
    }

    /**
     * Returns the same list object on every call. An add or remove made by any caller changes the
     * list that all later callers receive.
     */
    public static ArrayList<SignalId> supported() {
        return _supported;
    }

    /**
     * values() yields the constants in declaration order, so the integer is read as an ordinal.
     * For example, 0 gives IdHeaterADC. A negative or too-large index throws
     * ArrayIndexOutOfBoundsException, which the catch turns into IdLastDSCSignal. The result alone
     * cannot tell an out-of-range input from the in-range ordinal of IdLastDSCSignal.
     */
    public static SignalId signalFor(int ordinal) {
        try {
            return SignalId.values()[ordinal];
        } catch (Exception ignored) {
            return SignalId.IdLastDSCSignal;
        }
    }

    /**
     * An enum's toString defaults to its constant name, and SignalId does not override it, so this
     * returns the bundle key, not the display text. For example, the ordinal of IdHeatFlow gives
     * "IdHeatFlow", not "Heat Flow". An out-of-range integer gives "IdLastDSCSignal" through
     * signalFor.
     */
    public static String signalNameFor(int ordinal) {
        return signalFor(ordinal).toString();
    }

    /**
     * Builds a pattern for String.format. The doubled %% becomes a literal %, so 2 decimals
     * produce "% .2f". The space flag in that pattern puts a leading space in place of a sign for
     * non-negative values: 25.0 formats as " 25.00" and -3.456 as "-3.46".
     */
    public static String valueFormatFor(String unit) {
        // Fallback precision, kept whenever the map has no entry for the unit.
        int decimal = 5;
        try {
            // get returns an Integer, and unboxing it into an int throws NullPointerException when
            // the unit has no entry. The same happens for a null unit, since the map holds no null
            // key. The catch below handles both cases.
            decimal = _unitsDecimals.get(unit);
        } catch (Exception ignored) {
            // The assignment never completed, so decimal is still 5 here. A unit such as "mW"
            // therefore yields "% .5f".
            return String.format("%% .%df", decimal);
        }

        // Reached with a mapped precision. For example, "W" gives 2, which yields "% .2f", and "N"
        // gives 4, which yields "% .4f".
        return String.format("%% .%df", decimal);
    }
}
