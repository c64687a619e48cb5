/*
 * Parameter keys for the set commands, each value equal to its name. NetSubnetMask, NetDefGateway,
 * NetStaticAddr and NetStaticEnable have the same strings as GetCommandEnum constants, so one
 * string can be both a get command and a set parameter.
 */
package JaltaRen.Services.AresLink.Enums;

public enum SetCommandParameterEnum
{
    MachineId("MachineId"),
    Location("Location"),
    SerialNumber("SerialNumber"),
    NetSubnetMask("NetSubnetMask"),
    NetDefGateway("NetDefGateway"),
    NetStaticAddr("NetStaticAddr"),
    NetStaticEnable("NetStaticEnable"),
    InfoVerG3Display("InfoVerG3Display"),
    InfoVerG3DisplayJar("InfoVerG3DisplayJar");

    SetCommandParameterEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
