/*
 * Supplies the Japanese display names and unit strings for the instrument's signal identifiers, as
 * a ListResourceBundle whose keys are the enum constant names. A static initializer builds one
 * key/value row per SignalId in ordinal order. Each value defaults to the constant's own name and
 * each unit to "<units>". It then overwrites the names of five signals with Japanese text and
 * assigns real units to six signals from a UnitType-to-string table. The static helpers read that
 * shared state: signalFor and signalNameFor map an integer id to a constant or its key by ordinal,
 * unitsFor returns the unit string, and supported lists the translated signals.
 */
package BelbeTec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;

// This class handles Signal Localization
public class BelbeTecSignalResource_ja extends ListResourceBundle {
    /**
     * Each constant's ordinal is its numeric signal id, because signalFor(i) indexes values()
     * directly and the static initializer writes row i of the bundle for ordinal i. Inserting a
     * constant anywhere but just before IdLastSignal therefore shifts the id of every later
     * constant; for example, a new entry placed before IdCommonTime would make signalFor(0) return
     * it.
     */
    public static enum SignalId 
    {
        // Note:
        // if you add new signals at the end the decimal Id of the
        // signal makes sense (i.e. same as ordinal number of ENUM value)
        // if you add a new signal name in the middle you will need to fix-up the
        // connections between the ordinal number and the enum label
        IdCommonTime,                           // 0
        IdFepSampleTemperatureAdc_Counts,
        IdFepSampleTemperatureAdc_mV,
        IdFepSampleTemperature_uV,
        IdFepSampleTemperatureUncalUncorr_C,
        IdFepSampleTemperatureUncal_C,          // 5
        IdFepSampleTemperature_C,
        IdFepSampleTemperatureAvg_C,
        IdFepFurnaceTemperatureAdc_Counts,
        IdFepFurnaceTemperatureAdc_mV,
        IdFepFurnaceTemperature_uV,             // 10
        IdFepFurnaceTemperatureUncalUncorr_C,
        IdFepFurnaceTemperatureUncal_C,
        IdFepFurnaceTemperature_C,
        IdFepFurnaceTemperatureAvg_C,
        IdFepHeaterTemperatureAdc_Counts,       // 15
        IdFepHeaterTemperatureAdc_mV,
        IdFepHeaterTemperature_uV,
        IdFepHeaterTemperatureUncalUncorr_C,
        IdFepHeaterTemperatureUncal_C,
        IdFepHeaterTemperature_C,               // 20
        IdFepHeaterTemperatureAvg_C,
        IdFepReferenceJunctionAdc_Counts,
        IdFepReferenceJunctionAdc_mV,
        IdFepReferenceJunction_uV,
        IdFepReferenceJunction_C,               // 25
        IdFepInitialLengthUncal_um,
        IdFepInitialLength_um,
        IdFepInitialLengthAvg_um,
        IdFepLvdtReading_counts,
        IdFepLvdtReading_mv,                    // 30
        IdFepDeltaLengthUncalUncorr_um,
        IdFepDeltaLengthQuartzCorr_um,
        IdFepDeltaLength_um,
        IdFepDeltaLengthAvg_um,
        IdFepCurrentLength_um,                  // 35
        IdFepCurrentLengthAvg_um,
        IdFepForceRequested_N,
        IdFepForceApplied_N,
        IdFepForceAvg_N,
        IdFepForceDAC_Counts,                   // 40
        IdFepStrain_Percent,                    
        IdFepStrainSlope_Percent_Min,
        IdFepStainSetPoint_Percent,             // Strain setpoint
        IdFepStress_MPa,
        IdFepStressSlope_MPa_Min,               // 45
        IdFepSecantModulus_MPa,
        IdFepTangentModulus_MPa,
        IdFepRelaxationModulus_MPa,
        IdFepStiffness_MPa,
        IdFepCreepCompliance_1_MPa,             // 50
        IdFepRecoveryCompliance_1_MPa,
        IdFepStrainRecovery_MPa,
        IdFepPowerRequestedByFEP_W,
        IdFepSetPointTemperature_C,
        IdFepProgrammedRate_C_min,              // 55
        IdFepActualRampRate_C_min,
        IdFepModulatedTemperaturePhase_Rad,
        IdFepModulatedForcePhase_Rad,
        IdFepIsRamping,
        IdFepIsTempModulating,                  // 60
        IdFepIsCooling,
        IdFepTempOperatingState,
        IdFepTemperatureP_Coef,
        IdFepTemperatureI_Coef,                 
        IdFepTemperatureD_Coef,                 // 65
        IdFepTemperatureP_Term,                 
        IdFepTemperatureI_Term,                 
        IdFepTemperatureD_Term,                 
        IdSampleGasFlowRate_mLperMin,
        IdFcmPowerSupplied_W,                   // 70
        IdFcmPowerDelivered_W,
        IdFcmLineFrequency_Hz,
        IdFcmPowerSupplyPosCurrentRms_A,
        IdFcmPowerSupplyNegCurrentRms_A,
        IdFcmFurnaceACurrentRms_A,              // 75
        IdFcmFurnaceBCurrentRms_A,
        IdFcmPowerSupplyPosVoltageRms_V,
        IdFcmPowerSupplyNegVoltageRms_V,
        IdFcmFurnaceAVoltageRms_V,
        IdFcmFurnaceBVoltageRms_V,              // 80
        IdFcmFurnaceABVoltageRms_V,
        IdFcmFurnaceImpedance_Ohms,
        IdFcmFurnaceImpedanceAvg_Ohms,
        IdModulatedTemperature,                 
        IdModulatedAverageTemperature,          // 85
        IdModulatedBaselineSubtractedTemperature,   
        IdModulatedCosine,                          
        IdModulatedBaselineSubtractedTemperatureCosine, 
        IdModulatedAverageBaselineSubtractedTemperatureCosine, 
        IdModulatedSine,                            // 90
        IdModulatedBaselineSubtractedTemperatureSine,   
        IdModulatedAverageBaselineSubtractedTemperatureSine, 
        IdModulatedTemperatureAmplitude,            
        IdModulatedTemperatureAmplitudeFilt,        // 94
        IdFepForceRequestedModulated_N,
        IdFepLvdtReading_um,
        IdFepLvdtMeasurePosition_um,
        IdFepComplianceCorrection_um,
        IdFepQuartzCorrection_um,               // 99
        IdFepDeltaLOverLo,
        IdFcmFanSpeed_Counts,
        IdFcmFanSpeed_RPM,
        IdLength_um,
        IdModulatedLength_um,                   // 104
        IdDimensionChange_um,
        IdModulatedDimensionChange_um,
        IdLengthAvg_um,
        IdLengthAvgAvg_um,
        IdDimensionChangeAvg_um,                // 109
        IdDimensionChangeAvgAvg_um,
        IdDTMACosine,
        IdDTMASine,

        /**
         * Blank lines do not affect numbering, so this constant directly follows IdDTMASine
         * (ordinal 112) and has ordinal 113, which matches the 114 noted on the next line.
         */
        IdModulatedForceAvg,
        IdModulatedForceAvgAvg,                                    // 114    
        IdModulatedForceBaselineSubtracted,                     // 115
        IdModulatedForceBaselineSubtractedCosine,                  // 116
        IdModulatedForceBaselineSubtractedSine,                    // 117     
        IdModulatedForceAmplitude,                                 // 118

        IdModulatedForceAmplitudeFilt,                             // 119 
        IdModulatedForcePhase,                                     // 120 
        IdModulatedForcePhaseFilt,                                 // 121 
        IdModulatedLengthBaselineSubtracted,                       // 122 
        IdModulatedLengthBaselineSubtractedCosine,                 // 123 
        IdModulatedLengthBaselineSubtractedSine,                   // 124 
        IdModulatedLengthAmplitude,                                // 125 
        IdModulatedLengthAmplitudeFilt,                            // 126 
        IdModulatedLengthPhase,                                    // 127
        IdModulatedLengthPhaseFilt,                                // 128
        IdModulatedPhaseShift_unc,                                 // 129
        IdModulatedPhaseShift_cal,                                 // 130
        IdModulatedLengthAmplitudeFilt_cal,                        // 131
        IdModulatedStiffness,                       // 132
        IdModulatedStorage_MPa,                     // 133
        IdModulatedLoss_MPa,                        // 134
        IdModulatedTanDelta,                        // 135
        IdModulatedStorageModulus_MPa,              // 136
        IdModulatedLossModulus_MPa,                 // 137
        IdMTMAModulatedLength,                      // 138
        IdMTMAModulatedAverageLength, 
        IdMTMAModulatedBaselineSubtractedLength,
        IdMTMAModulatedBaselineSubtractedLengthSine,                            
        IdMTMAModulatedBaselineSubtractedLengthCosine, 
        IdMTMAModulatedLengthAmplitude,                     // 143
        IdMTMAModulatedAverageBaselineSubtractedLengthCosine,   
        IdMTMAModulatedAverageBaselineSubtractedLengthSine, // 145
        IdMTMAModulatedLengthAmplitudeFilt,                     // 146
        IdMTMAModulatedTemperaturePhase,                        // 147
        IdMTMAModulatedLengthPhase,                             // 148
        IdMTMAModulatedPhaseDifference,                         // 149
        IdMTMAModulatedAlphaReversible,                         // 150
        IdMTMAModulatedCycleDelayedTemperature,                 // 151
        IdMTMAModulatedCycleDeltaTemperature,                   // 152
        IdMTMAModulatedAverageBaselineSubtractedLength,         // 153
        IdMTMAModulatedAlphaTotal,                              // 154
        IdMTMAModulatedAlphaNonReversible,                      // 155
        IdMTMAModulatedAlpha,                                   // 156
        IdMTMAModulatedAverageAlpha,                            // 157
        IdMTMAModulatedReversibleDimensionChangePerPt,          // 158
        IdMTMAModulatedAverageAverageLength,                    // 159
        IdMTMAModulatedReversibleDimensionChange,               // 160
        IdMTMAModulatedNonReversibleDimensionChange,            // 161
        IdModulatedLengthBaselineSubtractedSineAvg,             // 162
        IdModulatedLengthBaselineSubtractedCosineAvg,           // 163
        IdModulatedForceBaselineSubtractedSineAvg,              // 164
        IdModulatedForceBaselineSubtractedCosineAvg,            // 165
        IdFepSampleTemperature_C_RawSignal,                     // 166
        IdMTMAModulatedCycleDelayedAvgLength,                   // 167
        IdFepCumulativeForceRequested_N,            // 168
        IdModulatedForceFrequency_Hz,
        IdStiffness,
        IdFepForceRequestedModulated_N_corrected,
        // delta length after removing impact of thermal expansion
        IdFepDeltaLength_um_without_CTE,
        IdFepDeltaLengthAvg_um_without_CTE,
        IdModulatedPhaseShift_unc_filt,
        IdModulatedPhaseShift_cal_filt,
        IdModulatedStiffness_filt,                  // 176
        IdModulatedStorage_MPa_filt,                    // 177
        IdModulatedLoss_MPa_filt,                       // 178
        IdModulatedTanDelta_filt,                       // 179
        IdMTMAModulatedAlphaTotal_filt,                 // 180
        IdMTMAModulatedPhaseDifference_filt,            // 181


        /**
         * Sentinel after the real signals, with ordinal 182 here, so values().length is 183. It
         * still gets a bundle row and a "<units>" entry, and signalFor returns it for any index
         * outside 0..182.
         */
        IdLastSignal
    }

    //--------------------------------------------------------
    // constructor
    //--------------------------------------------------------
    public BelbeTecSignalResource_ja() {
    }

    /**
     * ResourceBundle lookup calls this to load the key/value pairs. It hands back the one static
     * array, so every instance sees the same rows, and getString(id.name()) yields the Japanese
     * label for the five translated signals or the constant name itself for the rest.
     */
    @Override
    protected Object[][] getContents() {
        return _contents;
    }

    //---------------------------------------------------------------------------
    // static functions 
    //---------------------------------------------------------------------------
    static public String unitsFor(SignalId id) {
        // The static initializer stores an entry for every SignalId, so any constant yields either
        // its assigned unit or the default "<units>". The catch and the final return cover a
        // lookup that throws.
        try {
            return _units.get(id);
        } catch (Exception ex) {
        }
        return "<units>";
    }

    /**
     * Returns the static list itself, so a caller that adds or removes entries changes what every
     * later caller sees.
     */
    static public ArrayList<SignalId> supported() {
        return _supported;
    }

    static public SignalId signalFor(int i) {
        // Ordinal lookup: signalFor(0) is IdCommonTime and signalFor(6) is
        // IdFepSampleTemperature_C. A negative index, or one past the end such as 183, throws
        // ArrayIndexOutOfBoundsException, which is caught so that the method returns IdLastSignal
        // instead.
        try {
            return SignalId.values()[i];
        } catch (Exception ex) {
        }
        return SignalId.IdLastSignal;
    }

    static public String signalNameFor(int i) {
        // Column 0 holds the bundle key, which is the untranslated enum name, not the Japanese
        // text in column 1; for an in-range index this equals signalFor(i).name().
        try {
            return (String) _contents[i][0];
        } catch (Exception ex) {
        }
        // Reached when the array access throws, as for an index outside the rows. signalFor then
        // fails its lookup as well, so the result is the string "IdLastSignal".
        return signalFor(i).toString();
    }
    //---------------------------------------------------------
    // static variables
    //---------------------------------------------------------
    static final Map<SignalId, String> _units;
    /**
     * Signals that have a Japanese display name, filled once in the static initializer with five
     * entries in the order they are added.
     */
    static final ArrayList<SignalId> _supported;

    /**
     * Unit categories that serve as keys into _unitsDictionary when units are assigned to signals.
     */
    static public enum UnitType {
        degrees, current, voltage, pressure, power, watts, flow, seconds, weight, 
        length, force, none
    }
    /**
     * Maps each UnitType to the unit text shown beside a value, with the empty string for none.
     */
    static final Map<UnitType, String> _unitsDictionary;
    /**
     * Bundle table returned by getContents, holding one two-element row per SignalId at index
     * ordinal(). Column 0 is the key (the enum name) and column 1 is the display name.
     */
    static Object[][] _contents;

    static {
        // The maps and the list are created before the loop because the loop writes a default unit
        // for every signal into _units.
        _unitsDictionary = new HashMap<UnitType, String>();
        _supported = new ArrayList<SignalId>();
        _units = new HashMap<SignalId, String>();

        // Sized from values().length so that there is exactly one row per constant, IdLastSignal
        // included.
        _contents = new Object[SignalId.values().length][2];
        int i = 0;
        for (SignalId id : SignalId.values()) {
            // Each row gets a fresh two-element array. Both cells start as the enum name, so an
            // untranslated signal displays its constant name.
            _contents[i] = new Object[2];
            _contents[i][0] = id.name();
            _contents[i][1] = id.name();

            // default no units
            _units.put(id, "<units>");

            // i advances in step with values(), which come in ordinal order, so row i belongs to
            // the constant with ordinal i. The name overrides at the end of this block rely on
            // this when they index rows by ordinal().
            i++;
        }

        // Unit strings per category; the degree and length entries use Unicode escapes for the
        // degree and micro signs.
        _unitsDictionary.put(UnitType.degrees, "\u00B0C");
        _unitsDictionary.put(UnitType.current, "mA");
        _unitsDictionary.put(UnitType.voltage, "V");
        _unitsDictionary.put(UnitType.pressure, "bar");
        _unitsDictionary.put(UnitType.power, "A");
        _unitsDictionary.put(UnitType.watts, "W");
        _unitsDictionary.put(UnitType.flow, "mL/min");
        _unitsDictionary.put(UnitType.seconds, "sec");
        _unitsDictionary.put(UnitType.weight, "mg");
        _unitsDictionary.put(UnitType.length, "\u00B5m");
        _unitsDictionary.put(UnitType.force, "N");
        _unitsDictionary.put(UnitType.none, "");

        // These overwrite the "<units>" defaults set in the loop, so they must run after it. Six
        // signals receive a real unit here, and every other signal keeps "<units>".
        _units.put(SignalId.IdCommonTime, _unitsDictionary.get(UnitType.seconds));
        _units.put(SignalId.IdFepCurrentLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepInitialLengthAvg_um, _unitsDictionary.get(UnitType.length));
        _units.put(SignalId.IdFepForceApplied_N, _unitsDictionary.get(UnitType.force));
        _units.put(SignalId.IdFepSampleTemperature_C, _unitsDictionary.get(UnitType.degrees));
        // The flow-rate signal receives a unit here, but it is not added to _supported below and
        // keeps its constant name as its display text.
        _units.put(SignalId.IdSampleGasFlowRate_mLperMin, _unitsDictionary.get(UnitType.flow));

        // these are the list of supported (i.e. translated) signals
        // translated means that they have a name and a unit defined
        _supported.add(SignalId.IdCommonTime);
        _supported.add(SignalId.IdFepCurrentLengthAvg_um);
        _supported.add(SignalId.IdFepInitialLengthAvg_um);
        _supported.add(SignalId.IdFepForceApplied_N);
        _supported.add(SignalId.IdFepSampleTemperature_C);

        // name
        _contents[SignalId.IdCommonTime.ordinal()][1] = "時間";
        // Each Japanese name overwrites column 1 of the row at the constant's ordinal and leaves
        // column 0, the lookup key, as the enum name. These five rows are exactly the signals
        // added to _supported.
        _contents[SignalId.IdFepCurrentLengthAvg_um.ordinal()][1] = "現在の長さ";
        _contents[SignalId.IdFepInitialLengthAvg_um.ordinal()][1] = "初期長さ";
        _contents[SignalId.IdFepForceApplied_N.ordinal()][1] = "荷重";
        _contents[SignalId.IdFepSampleTemperature_C.ordinal()][1] = "温度";
    }
};
