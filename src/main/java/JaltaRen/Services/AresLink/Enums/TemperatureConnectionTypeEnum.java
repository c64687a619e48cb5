/*
 * Temperature connection kinds with their value strings. Because chiller's value is "ln2",
 * getValue alone cannot tell chiller from ln2; only the constant itself can.
 */
package JaltaRen.Services.AresLink.Enums;

public enum TemperatureConnectionTypeEnum
{
    air("air"),
    gas("gas"),
    ln2("ln2"),
    chiller("ln2");

    TemperatureConnectionTypeEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
