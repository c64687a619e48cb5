package FendaDex;

/**
 * Protocol segment codes. Declaration order is not value order, so use getValue() rather than
 * ordinal(), which has nothing to do with the code. Codes are hexadecimal: VIDEODYNAMIC's 0x30030
 * comes right after 0x3002F, not after CAMERADYNAMIC's 0x30029. Values are not unique, so a
 * reverse lookup by value must expect several matches.
 */
public enum  MercurySegmentIdEnum {

    REPEAT (0x30000), //Repeat.
    DATAONOFF (0x30001), //Data On/Off
    SAMPLEINTERVAL (0x30002), //Sample Interval
    DATAMARK (0x30003), //Data Mark
    ISOTHERMAL (0x30004), //Isothermal
    EQUILIBRATE (0x30005), //Equilibrate
    RAMP (0x30006), //Ramp
    INITIALTEMPERATURE ( 0x30007 ), //Initial Temperature.
    JUMPTEMPERATURE (0x30008), //Jump Temperature.
    MODULATETEMPERATURE (0x30009), //Modulate Temperature.
    STEPTEMPERATURE (0x3000A), //Step Temperature.
    INCREMENTTEMPERATURE ( 0x3000B ), //Increment Temperature.
    WINDOWTEMPERATURE (0x3000C), //Window Temperature.
    SETHEATPID (0x3000D), //Set Heat.
    SETGASFLOWRATE (0x3000E), //Set Gas Flow.
    SELECTGAS (0x3000F), //Select Purge Gas.
    AIRCOOL (0x30010), //Air Cooling.
    AUTOSAMPLERMOVEPAN (0x30011), //Auto Sampler Move Pan.
    AUTOSAMPLERMOVELID (0x30012), //Auto Sampler Move Lid.
    REPEATUNTIL (0x30013), //Repeat Until.
    EVENT1 (0x30014), //Event 1.
    EVENT2 (0x30015), //Event 2
    ABORT (0x30016), //Abort
    CAMERA (0x3001D), //Camera.
    CAMERADYNAMIC (0x30029), //Dynamic Settings For Camera.
    VIDEO (0x30027), //Video.
    VIDEODYNAMIC (0x30030), //Dynamic Settings For Video.
    BAKEOUTLIDPOSITION (0x30028), //Bakeout Lid Position.
    /**
     * From here some codes carry the 0x0303 prefix instead of 0x0003, and both forms appear mixed
     * in the list below.
     */
    FIXEDPOWER (0x03030001), //Fixed Power.
    HIGHRES (0x03030005), //High Res Enable/Disable.
    BALANCEFLOWRATE (0x03030013), //Sample Balance Flow.
    ENABLECURIEMAGNET (0x03030017), //Enable Curie Magnet.
    IRBULBCHECK (0x0303001A), //IR Bulb Check
    BLENDEDFLOW (0x03030020),  //Blended Gas Flow
    BLENDEDINCREMENT (0x03030023), //Blended Increment
    BLENDEDRAMP (0x03030021), //Blended Ramp
    BLENDEDSELECTTYPE (0x03030024), //Blended Select Type
    BLENDEDSTEP (0x03030022), //Blended Step
    PREPEND (0x30020), //Prepend
    MEASURE1 (0x30021), //Measure 1
    MEASURE2 (0x30022), //Measure 2
    MEASURE3 (0x30023), //Measure 3
    GASLINE (0x3001E), //Gas Line.
    EQUILIBRATEPRESSURE (0x30033), //Equilibrate Pressure.
    INCREMENTPRESSURE (0x30035), //(Increment Pressure)
    STEPPRESSURE (0x30034), //(Step Pressure)
    EQUILIBRATETP (0x30032), //Equilibrate Pressure Temperature
    EQUILIBRATEPRESSURE750 (0x3004F), //750 specific Equilibrate Pressure
    EQUILIBRATETP750 (0x30050), //750 specific Equilibrate Temperature
    GASLINE750 (0x30051), //750 specific Gas Line
    VACUUM (0x30036), //Vacuum Pump.
    EMPTYH2O (0x30070),
    H2OFLOWRAMP (0x30071),
    H2OCONCENTRATIONRAMP (0x30072),
    TMAFIXEDPOWER (0x30038), //TMA Fixed Power.
    FORCE (0x30042), //(Force).
    RAMPFORCE (0x30043), //(Ramp Force).
    INCREMENTFORCE (0x30044), //(Increment Force).
    ISOSTRAIN (0x30045), //(Isostrain).
    STRESS (0x30046), //(Stress).
    RAMPSTRESS (0x30047), //(Ramp Stress).
    MODULATEFORCE (0x30048), //Modulate Force.
    DISPLACERECOVER (0x30049), //(Displace Recover).
    STRAIN (0x3004A), //(Strain).
    RAMPSTRAIN (0x3004B), //(Ramp Strain).
    RAMPDISPLACEMENT (0x3004C), //(Ramp Displace).
    MEASURE (0x3004D), //Measure.
    OPENFURNACE (0x30039), //Open Furnace.
    CLOSEFURNACE (0x30040), //Close Furnace.
    /**
     * Same code as AIRCOOL (0x30010).
     */
    AIRCOOLENABLE (0x30010), //Enable Air Cooling.
    PROBEDOWN (0x30054), //(Probe Down).
    PROBEUP (0x30055), //(Probe Up).
    SA_ABORT(0x30066), // SA_ABORT
    SA_SET_HUMIDITY (0x30058), //SA_SET_HUMIDITY
    SA_INCREMENT_HUMIDITY(0x30059), //SA_INCREMENT_HUMIDITY
    SA_STEP_HUMIDITY(0x3005A), //SA_STEP_HUMIDITY
    SA_RAMP_HUMIDITY(0x3005B), //SA_RAMP_HUMIDITY
    /**
     * Same code as BALANCEFLOWRATE (0x03030013).
     */
    SA_BALANCE_FLOW(0x03030013), //SA_BALANCE_FLOW
    SA_DRY_SAMPLE(0x3005E), //SA_DRY_SAMPLE
    SA_GAS_CONFIG(0x3005F), //SA_GAS_CONFIG
    SA_PAN_PUNCH(0x03030016),//SA_PAN_PUNCH
    SA_WEIGHT_STABILIZE(0x30061), //weight stabilize
    SA_WEIGHT_TARE(0x30062), //weight tare
    SA_PRE_WEIGHT(0x30063), //pre weight
    SA_RAMP_BALANCE_FLOW(0x30064), //SA_RAMP_BALANCE_FLOW
    SA_TEMP_CAL(0x30065), //sa_temp_cal
    SA_SAMPLE_DRY(0x30067), //SA_SAMPLE_DRY
    SA_STEP_ABORT(0x30082), //sa_step_abort
    // TMARH
    TMA_RH_STEP_ABORT(0x30083), //sa_step_abort
    TMA_RH_ABORT(0x3003a); //TMA_RH_ABORT
    ;
    private final int value;

    MercurySegmentIdEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
