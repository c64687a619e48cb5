/*
 * Two LN2 fill states whose constants are lower camel case; each value string matches its constant
 * name exactly.
 */
package JaltaRen.Services.AresLink.Enums;

public enum Ln2FillEnum
{
    ln2FillOn("ln2FillOn"),
    ln2FillOff("ln2FillOff");

    Ln2FillEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
