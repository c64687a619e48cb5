/*
 * Lists action command names, each carrying the string that getValue returns. It implements
 * IAresLinkCommsEnum so action, get and set commands can be handled as one type. Most values equal
 * their constant names.
 */
package JaltaRen.Services.AresLink.Enums;

public enum ActionCommandEnum implements IAresLinkCommsEnum
{
    GapAutoTensCont("GapAutoTensCont"),
    GapStop("GapStop"),
    GapGotoPosn("GapGotoPosn"),
    GapZeroFixture("GapZeroFixture"),
    GapGoToGeometry("GapGoToGeometry"),
    GapSendToTop("GapSendToTop"),
    HostSelGeom("HostSelGeom"),
    HostNextStep("HostNextStep"),
    MotorStop("MotorStop"),
    MotorZero("MotorZero"),
    MotorAlign("MotorAlign"),
    SteadyRate("SteadyRate"),
    TempFlag("TempFlag"),
    TempStby("TempStby"),
    TempOff("TempOff"),
    TempAccy("TempAccy"),
    Stop("Stop"),
    Start("Start"),
    Popup("Popup"),
    /**
     * From here to the end, each value differs from its constant name (TransducerTareEnable gives
     * "TARE_XDCR"), so name() and getValue() cannot be swapped for these constants.
     */
    TransducerTareEnable("TARE_XDCR"),
    TransducerTareDisable("REMOVE_XDCR_TARE"),
    TransducerTorqueRange("SET_XDCR_TORQUE_RANGE"),
    TransducerTorqueMode("SET_XDCR_TORQUE_MODE"),
    TransducerNormalMode("SET_XDCR_NORMAL_MODE");

    ActionCommandEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
