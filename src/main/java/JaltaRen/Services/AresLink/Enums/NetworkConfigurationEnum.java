/*
 * Two network addressing modes, DHCP and STATIC, whose value strings equal their constant names.
 */
package JaltaRen.Services.AresLink.Enums;

public enum NetworkConfigurationEnum
{
    DHCP("DHCP"),
    STATIC("STATIC");

    NetworkConfigurationEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
