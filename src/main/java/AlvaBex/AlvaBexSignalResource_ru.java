/*
 * Supplies the Russian display labels and unit strings for the instrument's numbered signals, plus
 * the list of signals offered for display. A static block runs once when the class loads. It
 * builds one key/label row per enum constant and gives every signal a degrees-Celsius unit. It
 * then overwrites the labels and units of a handful of signals and records which ones are
 * supported. ListResourceBundle reads the rows through getContents, while the static helpers read
 * the same tables directly to turn an integer id into a constant or its key name.
 */
package AlvaBex;

public class AlvaBexSignalResource_ru extends java.util.ListResourceBundle
{
    /**
     * Declaration order fixes each constant's ordinal, which is also the integer signal id taken
     * by signalFor and signalNameFor and the row index in _contents. Inserting or moving a
     * constant shifts every later id. The zh bundle declares its own enum with the same constants,
     * and an int id means the same signal in both only while the two orders stay identical.
     */
    public enum SignalId
    {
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
        IdSetPointTemperature_C,
        IdRampRate_CperMin,
        IdMeterTempADC,
        IdMeterTemperature_mV,
        IdMeterTemperature_C,
        IdMeterTemperatureAvg_C,
        IdWeightADC,
        IdWeightADC_Avg,
        IdWtCorrectionADC,
        IdCorrectedWtADC,
        IdCorrectedWeight,
        IdUnTaredWeight,
        IdSampleCorrectedAtStart_C,
        IdBuoyancyComp,
        IdWeight_mg,
        IdTaredWeight_mg,
        IdWeightChangePercent,
        IdWeightPercentDerivative,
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
         * Last of 135 constants, ordinal 134; signalFor returns it for any index it cannot
         * resolve, so it doubles as the out-of-range result.
         */
        IdLastTgaSignal
    }

    /**
     * One two-element row per constant: column 0 is the bundle key (the constant's name) and
     * column 1 is the label returned for that key.
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];

    /**
     * Signals offered to callers, kept in the order they are added below.
     */
    static final java.util.ArrayList<SignalId> _supported = new java.util.ArrayList<SignalId>();
    /**
     * Unit text per signal; the static block puts an entry for every constant.
     */
    static final java.util.Map<SignalId, String> _units = new java.util.HashMap<SignalId, String>();

    static {
        // cnt equals the ordinal of id because values() yields constants in declaration order, so
        // row cnt belongs to the constant with that ordinal; the ordinal-indexed writes further
        // down depend on this.
        int cnt = 0;
        for (SignalId id : SignalId.values()) {
            _contents[cnt] = new Object[2];
            _contents[cnt][0] = id.name();
            // The label starts as the raw constant name, so a signal with no translation below
            // still has a non-null label.
            _contents[cnt][1] = id.name();
            
            // Default unit for every signal; the puts after the loop replace it only for the
            // signals they name.
            _units.put(id, "\u00B0C");
            
            cnt++;
        }
        
        _units.put(SignalId.IdSampleDisplayTemperature_C, "\u00B0C");
        _units.put(SignalId.IdCommonTime, "sec");
        _units.put(SignalId.IdSampleDisplayWeight_mg, "mg");
        _units.put(SignalId.IdDtaFiltered_C, "\u00B0C");
        _units.put(SignalId.IdSampleGasFlowRate_mLperMin, "mL/min");
        _units.put(SignalId.IdBasePurgeFlowRate_mLperMin, "mL/min");
        _units.put(SignalId.IdSetPointTemperature_C, "\u00B0C");
        _units.put(SignalId.IdPowerDelivered_W, "W");
        _units.put(SignalId.IdMTGAWeightActivationEnergyKJ, "KJ/mol");
        _units.put(SignalId.IdPowerRequested_W, "W");
        _units.put(SignalId.IdMTGAWeightLogRateRatio, "");
        _units.put(SignalId.IdMTGAPreExponential, "1/min");
        
        
        
        // Only column 1 is replaced, so the key in column 0 stays the constant name and lookups by
        // key are the same in every language. These writes must follow the loop, which creates the
        // rows they index.
        _contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "Температура";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "Время";
        _contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1] = "Вес";
        _contents[SignalId.IdDtaFiltered_C.ordinal()][1] = "Разность температур";
        _contents[SignalId.IdSampleGasFlowRate_mLperMin.ordinal()][1] = "Продувка образца";
        _contents[SignalId.IdBasePurgeFlowRate_mLperMin.ordinal()][1] = "Продувка весов";
        _contents[SignalId.IdSetPointTemperature_C.ordinal()][1] = "Температура в точке настройки";
        _contents[SignalId.IdPowerDelivered_W.ordinal()][1] = "Переданная мощность";
        _contents[SignalId.IdMTGAWeightActivationEnergyKJ.ordinal()][1] = "Энергия активации";
        _contents[SignalId.IdPowerRequested_W.ordinal()][1] = "Запрос мощности";
        _contents[SignalId.IdMTGAWeightLogRateRatio.ordinal()][1] = "Ln [Rate Ratio] ";
        _contents[SignalId.IdMTGAPreExponential.ordinal()][1] = "Логарифм предэкспоненциального множителя";
        
        // The add order here is the order supported() returns. IdDtaFiltered_C and the MTGA
        // signals get labels and units above but are not added.
        _supported.add(SignalId.IdSampleDisplayTemperature_C);
        _supported.add(SignalId.IdCommonTime);
        _supported.add(SignalId.IdSampleDisplayWeight_mg);
        _supported.add(SignalId.IdSampleGasFlowRate_mLperMin);
        _supported.add(SignalId.IdBasePurgeFlowRate_mLperMin);
        _supported.add(SignalId.IdSetPointTemperature_C);
        _supported.add(SignalId.IdPowerDelivered_W);
        _supported.add(SignalId.IdPowerRequested_W);
    }

    @Override
    protected Object[][] getContents() {
        return _contents;
    }
    
    /**
     * Because the static block puts an entry for each constant, any non-null id finds a unit here.
     */
    public static String unitsFor(SignalId id) {
        return _units.get(id);
    }
    
    /**
     * Returns the list object held in _supported itself, not a new list.
     */
    public static java.util.ArrayList<SignalId> supported() {
        return _supported;
    }
    
    /**
     * Maps an integer id to the constant with that ordinal; for example, 0 gives IdCommonTime. For
     * a negative id or one of 135 or more, the array access throws. The catch swallows it, and the
     * IdLastTgaSignal default set first is returned.
     */
    public static SignalId signalFor(int id) {
        SignalId sigId = SignalId.IdLastTgaSignal;
  
        try {
            sigId = SignalId.values()[id];
        }
        catch (Exception e)
        {
            // out of range: fall back to IdLastTgaSignal
        }
        
        return sigId;
    }
    
    /**
     * Returns column 0 of row id, the constant name rather than the Russian label; for example, 0
     * gives "IdCommonTime". _contents has exactly one row per constant, so an id the table cannot
     * index is also out of range for signalFor, and the fallback yields "IdLastTgaSignal".
     */
    public static String signalNameFor(int id) {
        try
        {
            String sigName = (String)_contents[id][0];
            return sigName;
        }
        catch (Exception e)
        {
            SignalId sigId = signalFor(id);
            return sigId.toString();
        }
    }
}
