/*
 * Two set commands for instrument and network configuration, marked with IAresLinkCommsEnum; their
 * values equal the constant names.
 */
package JaltaRen.Services.AresLink.Enums;

public enum SetCommandEnum implements IAresLinkCommsEnum
{
    ConfigInstrumentInfo("ConfigInstrumentInfo"),
    ConfigNetworkInfo("ConfigNetworkInfo");

    SetCommandEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
