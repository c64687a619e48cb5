/*
 * Parameter keys with their string values. Unlike the command enums, it does not implement
 * IAresLinkCommsEnum.
 */
package JaltaRen.Services.AresLink.Enums;

public enum ActionCommandParameterEnum
{
    ForceCmd("ForceCmd"),
    MaxRate("MaxRate"),
    MaxForce("MaxForce"),
    GapCmd("GapCmd"),
    GapSetback("GapSetback"),
    Target("Target"),
    Geometry("Geometry"),
    Lock("Lock"),
    Rate("Rate"),
    Flag("Flag"),
    /**
     * Temperature's value is "Temp", so its name and value differ; every other constant's value
     * equals its name.
     */
    Temperature("Temp"),
    AccyCmd("AccyCmd"),
    SeqNum("SeqNum"),
    DispTriosMsgRtn("DispTriosMsgRtn"),
    DispTriosMsgValue("DispTriosMsgValue"),
    DispTriosMsgFormContent("DispTriosMsgFormContent"),
    DispTriosMsgMode("DispTriosMsgMode"),
    Transducer("Transducer"),
    Range("Range"),
    Mode("Mode");

    ActionCommandParameterEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
