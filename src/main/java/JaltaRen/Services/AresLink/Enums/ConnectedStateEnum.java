/*
 * Two connection states whose values are the lowercase hyphenated strings "on-line" and
 * "off-line", not the constant names.
 */
package JaltaRen.Services.AresLink.Enums;

public enum ConnectedStateEnum
{
    Online("on-line"),
    Offline("off-line");

    ConnectedStateEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
