/*
 * Maps every SignalId to a resource key and a Japanese display label, and keeps a unit string and
 * a list of selectable signals alongside. A static block fills all three tables once when the
 * class loads. Each row first gets the enum name as both key and value and a unit of °C, and then
 * a fixed set of signals is given its own unit and label. getContents serves the array to
 * ListResourceBundle. The static helpers convert an ordinal to a SignalId or to its name and fall
 * back to IdLastTgaSignal when the ordinal is out of range. Its enum lists the same 135 constants
 * in the same order as the German bundle, so an ordinal picks the same signal in both.
 */
package AlvaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/** correlates an MTGA signal identifier to machine and ui readable strings */
public class AlvaBexSignalResource_ja extends ListResourceBundle {

/**
 * Keep this order identical to AlvaBexSignalResource_de.SignalId, because the shared ordinal
 * identifies the signal in both bundles.
 */
public static enum SignalId {
// the ordinal is the signal identifier, so don't change the order of any existing entries
IdCommonTime,
IdSampleGasFlowRate_mLperMin,
IdBasePurgeFlowRate_mLperMin,
IdPowerDelivered_W,
IdFurnacePTerm_W,
IdFurnaceITerm_W,
IdFurnaceDTerm_W,
IdPowerVoutPositive_V,
IdPowerVoutNegative_V,
IdPowerIoutPositive_A,
IdPowerIoutNegative_A,
IdFurnaceVoltage_V,
IdFurnaceCurrent_A,
IdFurnaceImpedance_Ohm,
IdFurnacePowerPositive_W,
IdFurnacePowerNegative_W,
IdXdrAdcCnts0,
IdXdrAdcCnts1,
IdXdrAdcCnts2,
IdXdrAdcCnts3,
IdXdrAdcCnts4,
IdXdrAdcCnts5,
IdXdrAdcCnts6,
IdXdrAdcCnts7,
IdXdrAdcCnts8,
IdRefJuncADC,
IdRefJuncVoltage_V,
IdRefJuncTemperatureUnfiltered_C,
IdRefJuncTemperature_C,
IdCalculatedReferenceVoltage_uV,
IdSampleTempADC,
IdSampleTemp_V,
IdSampleTempThermocouple_uV,
IdSampleTempThermocoupleFiltered_uV,
IdSampleTemperatureRawUnc_C,
IdSampleTemperature_C,
IdSampleTemperatureFiltered_C,
IdSampleTemperatureFilteredPrev_C,
IdSampleTempFilteredDerivative_CperSec,
IdDtaRefJuncADC,
IdDtaRefJuncVoltage_V,
IdDtaRefJuncTemperature_C,
IdDtaRefJuncTemperatureFilt_C,
IdDtaCalculatedRefJuncVoltage_uV,
IdDtaSampleTempADC,
IdDtaSampleTemp_V,
IdDtaSampleTempThermocouple_uV,
IdDtaSampleTemperatureRaw_C,
IdDtaSampleTemperature_C,
IdDtaReferenceTempADC,
IdDtaReferenceTemp_mV,
IdDtaReferenceTempThermocouple_uV,
IdDtaReferenceTemperatureRaw_C,
IdDtaReferenceTemperature_C,
IdDta_C,
IdDtaFiltered_C,
IdDta_uV,
IdDtaFiltered_uV,
IdPowerRequested_W,
IdSetPointTemperature_C, // instantaneous set point
IdRampRate_CperMin, // instantaneous rate in temperature programming
IdMeterTempADC,
IdMeterTemperature_mV,
IdMeterTemperature_C,
IdMeterTemperatureAvg_C,
IdWeightADC,
IdWeightADC_Avg,
IdWtCorrectionADC,
IdCorrectedWtADC,
IdCorrectedWeight, //  mg
IdUnTaredWeight,
IdSampleCorrectedAtStart_C,
IdBuoyancyComp,
IdWeight_mg, //  mg
IdTaredWeight_mg,
IdWeightChangePercent,
IdWeightPercentDerivative, // %/min
IdPunchSensorVoltage_V,
IdPunchSensorForce_lbf,
IdPunchMotorPosition_uSteps,
IdLfaSecondaryADC,
IdLfaSecondary_V,
IdLfaSecondary_uV,
IdLfaSecondary_C,
IdLfaSecondaryCorrected_C,
IdMTGAPointsPerPeriod,
IdMTGAPhaseAngle,
IdMTGASine,
IdMTGACosine,
IdSampleDisplayTemperature_C,
IdMTGATemperatureModulated,
IdMTGATemperatureAvg,
IdMTGATemperatureAvgFiltered,
IdMTGATemperatureAvgFiltered_K,
IdMTGATemperatureInverse_K,
IdMTGATemperatureDeviation,
IdMTGATemperatureDeviationSine,
IdMTGATemperatureDeviationSineAvg,
IdMTGATemperatureDeviationCosine,
IdMTGATemperatureDeviationCosineAvg,
IdMTGATemperatureModulatedAmplitude,
IdMTGATemperatureModulatedAmplitudeAvg,
IdMTGATemperatureModulatedPhase,
IdSampleDisplayWeight_mg,
IdMTGAWeightModulated,
IdMTGAWeightAvg,
IdMTGAWeightAvgFiltered,
IdMTGAWeightAvgFilteredHalfPeriod,
IdMTGAWeightDeviation,
IdMTGAWeightDeviationSine,
IdMTGAWeightDeviationSineAvg,
IdMTGAWeightDeviationCosine,
IdMTGAWeightDeviationCosineAvg,
IdMTGAWeightModulatedAmplitude,
IdMTGAWeightModulatedAmplitudeAvg,
IdMTGAWeightDelta,
IdMTGAWeightPercentRateOfWeightChange,
IdMTGAWeightPercent,
IdMTGAWeightDerivativeAmp,
IdMTGAWeightDerivativeAmpAvg,
IdMTGAWeightSVGDerivative,
IdMTGAWeightModulatedPhase,
IdMTGAWeightLogRateRatio,
IdMTGAWeightActivationEnergyKJ,
IdMTGAPreExponential,
IdHighResRate,
IdHighResMinRate,
IdHighResMaxRate,
IdHighResDerivativeLimit,
IdHighResHeatingRate,
IdHighResHeatingRateAverage,
IdHighResErrorRate,
IdPidWatts,
IdPwrEquationWatts,
/**
 * This constant has ordinal 134. It is also what signalFor returns for any ordinal outside 0..134.
 */
IdLastTgaSignal,
};
/**
 * supported() returns this list object itself, so every caller shares it and sees any change made
 * to it.
 */
final static ArrayList<SignalId> _supported = new ArrayList<SignalId>();
/**
 * Every constant gets an entry in the static block, so a lookup misses only for a null id.
 */
final static Map<SignalId, String> _units = new HashMap<SignalId, String>();
/**
 * Row n belongs to the constant with ordinal n. Column 0 is the key and column 1 is the label. The
 * array is declared above the static block, so it is already allocated when the block writes to
 * it.
 */
static Object[][] _contents = new Object[SignalId.values().length][2];
static {
    // The for-each visits constants in ordinal order, so the counter i equals each constant's
    // ordinal. The later writes through ordinal() depend on this.
    int i = 0;
    for (final SignalId id : SignalId.values()) {
        _contents[i] = new Object[2];
        _contents[i][0] = id.name();
        _contents[i][1] = id.name();
        // Gives every id °C as its starting unit, which stays unless a put below replaces it.
        _units.put(id, "°C");
        i++;


    }

    // Replaces the default for the listed ids. The °C puts leave those entries as they were, while
    // time, weight, flow, power and the last three ids get their own units.
    _units.put(SignalId.IdSampleDisplayTemperature_C, "°C");
    _units.put(SignalId.IdCommonTime,                 "sec");
    _units.put(SignalId.IdSampleDisplayWeight_mg,     "mg");
    _units.put(SignalId.IdDtaFiltered_C,              "°C");
    _units.put(SignalId.IdSampleGasFlowRate_mLperMin,     "mL/min");
    _units.put(SignalId.IdBasePurgeFlowRate_mLperMin,     "mL/min");
    _units.put(SignalId.IdSetPointTemperature_C, "°C");
    _units.put(SignalId.IdPowerDelivered_W, "W");
    _units.put(SignalId.IdMTGAWeightActivationEnergyKJ,  "KJ/mol");
    _units.put(SignalId.IdPowerRequested_W,  "W");
    _units.put(SignalId.IdMTGAWeightLogRateRatio,  "");
    _units.put(SignalId.IdMTGAPreExponential,  "1/min");

    // supported translations
    _contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "温度";
    _contents[SignalId.IdCommonTime.ordinal()][1]                 = "時間";
    _contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1]     = "重量";
    // Twelve rows receive a Japanese label in this block, and all other rows keep the enum name as
    // their value. IdDtaFiltered_C and the last three labelled ids are not part of _supported.
    _contents[SignalId.IdDtaFiltered_C.ordinal()][1]              = "温度差";
    _contents[SignalId.IdSampleGasFlowRate_mLperMin.ordinal()][1]     = "サンプルパージ";
    _contents[SignalId.IdBasePurgeFlowRate_mLperMin.ordinal()][1]     = "バランスパージ";
    _contents[SignalId.IdSetPointTemperature_C.ordinal()][1]      = "セットポイント温度";
    _contents[SignalId.IdPowerDelivered_W.ordinal()][1]           = "パワー供給";
    _contents[SignalId.IdMTGAWeightActivationEnergyKJ.ordinal()][1] = "活性化エネルギー";
    _contents[SignalId.IdPowerRequested_W.ordinal()][1]            = "パワー要求";
    _contents[SignalId.IdMTGAWeightLogRateRatio.ordinal()][1]      = "Ln [レート比]";
    _contents[SignalId.IdMTGAPreExponential.ordinal()][1]          = "Log 頻度因子";

    // add supported types
    _supported.add(SignalId.IdSampleDisplayTemperature_C);
    // Insertion order is kept, so supported() starts with the display temperature and ends with
    // the requested power. Each of these eight has a label and a unit set above.
    _supported.add(SignalId.IdCommonTime);
    _supported.add(SignalId.IdSampleDisplayWeight_mg);
    _supported.add(SignalId.IdSampleGasFlowRate_mLperMin);
    _supported.add(SignalId.IdBasePurgeFlowRate_mLperMin);
    _supported.add(SignalId.IdSetPointTemperature_C);
    _supported.add(SignalId.IdPowerDelivered_W);
    _supported.add(SignalId.IdPowerRequested_W);
}

/**
 *  because java enums can't double as numeric values, the string representation for
 * each enum is exported in key/value pairs by the contents function, so external
 * code can look it up easily from the value/ordinal
 **/
@Override
protected Object[][] getContents() {
    // Returns the one static array, so all instances share the same rows for their key lookup.
    return _contents;
}

/**
 * For a non-null id, the result is either the override set above or °C.
 */
public static String unitsFor(final SignalId id) {
    return _units.get(id);
}

public static ArrayList<SignalId> supported() {
    return _supported;
}

public static SignalId signalFor(final int ordinal) {
    try {
        // A negative ordinal or one above 134 throws ArrayIndexOutOfBoundsException, which the
        // catch turns into IdLastTgaSignal. For example, signalFor(135) gives IdLastTgaSignal.
        return SignalId.values()[ordinal];
    } catch (final Exception e) {
        return SignalId.IdLastTgaSignal;
    }

}

public static String signalNameFor(final int ordinal) {
    String result;

    try {
        // Returns the enum name stored in column 0, not the Japanese label. For example,
        // signalNameFor(0) gives "IdCommonTime".
        result = (String)_contents[ordinal][0];
    } catch (final Exception e) {
        // This runs only for an ordinal outside the array, so the fallback gives IdLastTgaSignal
        // and the result is "IdLastTgaSignal".
        result = signalFor(ordinal).toString();
    }
    return result;
}
}
