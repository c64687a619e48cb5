/*
 * Maps every SignalId to a resource key and a German display label, and also keeps a unit string
 * and a list of selectable signals for each one. A static block builds all three tables once at
 * class load. Each row of the contents array starts with the enum name on both sides and a unit of
 * °C, and then a fixed set of signals gets its own unit and label. getContents hands the array to
 * ListResourceBundle for key lookup. The static helpers turn an ordinal into a SignalId or its
 * name and fall back to IdLastTgaSignal when the ordinal is out of range.
 */
package AlvaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

/** correlates an MTGA signal identifier to machine and ui readable strings */
public class AlvaBexSignalResource_de extends ListResourceBundle {

/**
 * Keep this order identical to AlvaBexSignalResource_ja.SignalId, because an ordinal names the
 * same signal in both bundles only while the two lists match.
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
IdSampleTemperatureRawUnc_C, // Unfiltered * (Uon/Uoff ref JC compensation)
IdSampleTemperature_C, // full path with Ref Jc and rj autozero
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
IdDta_C, // diff actual
IdDtaFiltered_C,
IdDta_uV, // diff voltage measured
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
 * This is the last of 135 constants, so its ordinal is 134. signalFor and signalNameFor also
 * return it, or its name, for any ordinal outside 0..134, so the result alone can't tell a bad
 * ordinal from this one.
 */
IdLastTgaSignal,
};
/**
 * Holds the signals in the order the static block adds them. supported() returns this same list
 * object, so callers share it, and a change made by one caller is seen by every later caller.
 */
final static ArrayList<SignalId> _supported = new ArrayList<SignalId>();
/**
 * Holds the unit text for each signal. The static block gives every constant an entry, so unitsFor
 * returns null only for a null id.
 */
final static Map<SignalId, String> _units = new HashMap<SignalId, String>();
/**
 * Has one row per constant, indexed by ordinal. Column 0 is the enum name, which is the bundle
 * key, and column 1 is the label returned for that key. The array is declared before the static
 * block, so it already exists with values().length rows when the block fills it.
 */
static Object[][] _contents = new Object[SignalId.values().length][2];
static {
    // i moves in step with the for-each, which visits constants in ordinal order, so row i belongs
    // to the constant with ordinal i. The later assignments index rows by ordinal() and rely on
    // this.
    int i = 0;
    for (final SignalId id : SignalId.values()) {
        _contents[i] = new Object[2];
        _contents[i][0] = id.name();
        _contents[i][1] = id.name();
        // Sets °C as the default unit for every signal. The puts after the loop replace it for the
        // listed ids, and every other id keeps °C.
        _units.put(id, "°C");
        i++;
    }

    // These overrides run after the default. Putting °C again for the temperature ids changes
    // nothing, while the listed time, weight, flow, power and last three ids get their own units.
    // For example, unitsFor(IdCommonTime) is set to °C, then to sec, and returns sec.
    _units.put(SignalId.IdSampleDisplayTemperature_C, "°C");
    _units.put(SignalId.IdCommonTime,                 "sec");
    _units.put(SignalId.IdSampleDisplayWeight_mg,     "mg");
    _units.put(SignalId.IdDtaFiltered_C,              "°C");
    _units.put(SignalId.IdSampleGasFlowRate_mLperMin, "mL/min");
    _units.put(SignalId.IdBasePurgeFlowRate_mLperMin, "mL/min");
    _units.put(SignalId.IdSetPointTemperature_C,      "°C");
    _units.put(SignalId.IdPowerDelivered_W,           "W");
    _units.put(SignalId.IdMTGAWeightActivationEnergyKJ, "KJ/mol");
    _units.put(SignalId.IdPowerRequested_W,            "W");
    _units.put(SignalId.IdMTGAWeightLogRateRatio,      "");
    _units.put(SignalId.IdMTGAPreExponential,          "1/min");

    // supported translations
    _contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "Temperatur";
    _contents[SignalId.IdCommonTime.ordinal()][1]                 = "Zeit";
    _contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1]     = "Masse";
    // Twelve rows get a German label in this block. Every other row keeps the enum name in column
    // 1, so the bundle's getString("IdDta_C") returns "IdDta_C". IdDtaFiltered_C and the last
    // three labelled ids have a label but are not added to _supported.
    _contents[SignalId.IdDtaFiltered_C.ordinal()][1]              = "Temperaturdifferenz";
    _contents[SignalId.IdSampleGasFlowRate_mLperMin.ordinal()][1] = "Probenspülgasstrom";
    _contents[SignalId.IdBasePurgeFlowRate_mLperMin.ordinal()][1] = "Spülgas des Wägesystems";
    _contents[SignalId.IdSetPointTemperature_C.ordinal()][1]      = "Zieltemperatur";
    _contents[SignalId.IdPowerDelivered_W.ordinal()][1]           = "Leistung bereitgestellt";
    _contents[SignalId.IdMTGAWeightActivationEnergyKJ.ordinal()][1] = "Aktivierungsenergie";
    _contents[SignalId.IdPowerRequested_W.ordinal()][1]            = "Leistung angefordert";
    _contents[SignalId.IdMTGAWeightLogRateRatio.ordinal()][1]      = "Ln [Rate Ratio] ";
    _contents[SignalId.IdMTGAPreExponential.ordinal()][1]          = "Protokoll. Präexponentialfaktor";

    // add supported types
    _supported.add(SignalId.IdSampleDisplayTemperature_C);
    // The list keeps insertion order, so supported() yields the display temperature first and the
    // requested power last. All eight entries also have a label and a unit set above.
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
    // ListResourceBundle reads this array to build its key lookup. Because the static array itself
    // is returned, every instance works from the same rows.
    return _contents;
}

/**
 * Any non-null id has an entry from class load, so the result is either that id's override or °C.
 */
public static String unitsFor(final SignalId id) {
    return _units.get(id);
}

public static ArrayList<SignalId> supported() {
    return _supported;
}

public static SignalId signalFor(final int ordinal) {
    try {
        // An ordinal below 0 or above 134 throws ArrayIndexOutOfBoundsException, and the catch
        // turns it into IdLastTgaSignal, so signalFor(-1) and signalFor(200) both give
        // IdLastTgaSignal.
        return SignalId.values()[ordinal];
    } catch (final Exception e) {
        return SignalId.IdLastTgaSignal;
    }

}

public static String signalNameFor(final int ordinal) {
    String result;

    try {
        // Column 0 always holds id.name(), so this returns the enum name, not the German label.
        // For example, signalNameFor(1) gives "IdSampleGasFlowRate_mLperMin".
        result = (String)_contents[ordinal][0];
    } catch (final Exception e) {
        // This runs only for an ordinal outside the array. signalFor then yields IdLastTgaSignal,
        // and its enum toString gives its name, so the result is "IdLastTgaSignal".
        result = signalFor(ordinal).toString();
    }
    return result;
}
}
