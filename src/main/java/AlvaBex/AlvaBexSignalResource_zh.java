/*
 * Provides the Chinese-language labels, unit strings and supported-signal list for the numbered
 * signals. All tables are filled once, in the static block, in a fixed order: default rows and
 * units for every constant, then the overrides, then the supported list. getContents exposes the
 * label rows to ListResourceBundle lookups keyed by constant name. The static helpers map integer
 * ids to constants and key names, falling back to the last constant for ids outside the enum.
 */
package AlvaBex;

public class AlvaBexSignalResource_zh extends java.util.ListResourceBundle
{
    /**
     * Ordinals double as the integer ids used by signalFor and signalNameFor and as row indexes
     * into _contents. Reordering or inserting constants renumbers every later id, and ids agree
     * with the ru bundle's enum only while both lists keep the same order.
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
         * Ordinal 134, the last of 135; signalFor falls back to it when an index cannot be
         * resolved.
         */
        IdLastTgaSignal
    }

    /**
     * One row per constant: column 0 holds the key (the constant name), and column 1 holds the
     * label ListResourceBundle returns for it.
     */
    static Object[][] _contents = new Object[SignalId.values().length][2];

    /**
     * Signals offered for display, in the order they are added in the static block.
     */
    static final java.util.ArrayList<SignalId> _supported = new java.util.ArrayList<SignalId>();
    /**
     * Unit string per signal; every constant receives an entry during class initialisation.
     */
    static final java.util.Map<SignalId, String> _units = new java.util.HashMap<SignalId, String>();

    static {
        // values() returns constants in declaration order, so cnt always equals the ordinal of id,
        // and the ordinal-indexed label writes below land in the right row.
        int cnt = 0;
        for (SignalId id : SignalId.values()) {
            _contents[cnt] = new Object[2];
            _contents[cnt][0] = id.name();
            // The label defaults to the constant name, so signals without a translation still
            // carry a non-null label.
            _contents[cnt][1] = id.name();
            
            // Every signal starts with degrees Celsius; only the puts following the loop change
            // it.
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
        
        
        
        // Only the label column is overwritten; column 0 keeps the constant name so keys stay
        // language-independent. These writes need the rows the loop has already created.
        _contents[SignalId.IdSampleDisplayTemperature_C.ordinal()][1] = "温度";
        _contents[SignalId.IdCommonTime.ordinal()][1] = "时间";
        _contents[SignalId.IdSampleDisplayWeight_mg.ordinal()][1] = "重量";
        _contents[SignalId.IdDtaFiltered_C.ordinal()][1] = "温差";
        _contents[SignalId.IdSampleGasFlowRate_mLperMin.ordinal()][1] = "样本吹扫";
        _contents[SignalId.IdBasePurgeFlowRate_mLperMin.ordinal()][1] = "天平吹扫";
        _contents[SignalId.IdSetPointTemperature_C.ordinal()][1] = "Set Point Temperature";
        _contents[SignalId.IdPowerDelivered_W.ordinal()][1] = "输出功率";
        _contents[SignalId.IdMTGAWeightActivationEnergyKJ.ordinal()][1] = "活化能";
        _contents[SignalId.IdPowerRequested_W.ordinal()][1] = "需要电源";
        _contents[SignalId.IdMTGAWeightLogRateRatio.ordinal()][1] = "Ln [Rate Ratio] ";
        _contents[SignalId.IdMTGAPreExponential.ordinal()][1] = "日志指前因子";
        
        // supported() returns signals in exactly this order. Signals such as IdDtaFiltered_C and
        // the MTGA entries have labels and units but are left out of this list.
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
     * Finds a unit for any non-null constant, since the loop put one for each.
     */
    public static String unitsFor(SignalId id) {
        return _units.get(id);
    }
    
    /**
     * Gives back the same list object stored in _supported on every call.
     */
    public static java.util.ArrayList<SignalId> supported() {
        return _supported;
    }
    
    /**
     * Index into values(): 0 gives IdCommonTime. An id below 0 or of 135 or more throws, the
     * exception is caught, and the preset IdLastTgaSignal is returned.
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
     * Reads the key column, so the result is the constant name, not the Chinese label; for
     * example, 0 gives "IdCommonTime". The table has one row per constant, so an id it cannot
     * index sends signalFor to its fallback and "IdLastTgaSignal" is returned.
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
