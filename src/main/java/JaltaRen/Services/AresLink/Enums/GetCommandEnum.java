/*
 * Query command names whose values equal their constant names, marked with IAresLinkCommsEnum like
 * the action and set commands. The four Net constants share their strings with constants in
 * SetCommandParameterEnum.
 */
package JaltaRen.Services.AresLink.Enums;

public enum GetCommandEnum implements IAresLinkCommsEnum
{
    DispConfigGeomTxt("DispConfigGeomTxt"),
    InfoMachineId("InfoMachineId"),
    InfoLocation("InfoLocation"),
    InfoSerialNo("InfoSerialNo"),
    NetStaticAddr("NetStaticAddr"),
    NetStaticEnable("NetStaticEnable"),
    NetSubnetMask("NetSubnetMask"),
    NetDefGateway("NetDefGateway"),
    InfoSample("InfoSample"),
    InfoOperator("InfoOperator"),
    DispConfigGapSet("DispConfigGapSet"),
    DispTestZoneTxt("DispTestZoneTxt"),
    InfoGeomType("InfoGeomType"),
    StatBitsLowerEnv("StatBitsLowerEnv"),
    TempOp("TempOp"),
    StatBitsOvenLn2("StatBitsOvenLn2"),
    MotorState("MotorState");

    GetCommandEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
