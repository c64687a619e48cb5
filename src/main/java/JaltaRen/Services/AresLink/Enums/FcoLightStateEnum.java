/*
 * Two states for the FCO light, on and off; each value string equals its constant name exactly.
 */
package JaltaRen.Services.AresLink.Enums;

public enum FcoLightStateEnum
{
    FCOLightOn("FCOLightOn"),
    FCOLightOff("FCOLightOff");

    FcoLightStateEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
