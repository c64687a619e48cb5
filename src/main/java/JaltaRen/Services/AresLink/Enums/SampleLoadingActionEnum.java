/*
 * Three sample loading actions: Trim, Loading and Geometry. Each value string is identical to its
 * constant name.
 */
package JaltaRen.Services.AresLink.Enums;

public enum SampleLoadingActionEnum
{
    Trim("Trim"),
    Loading("Loading"),
    Geometry("Geometry");

    SampleLoadingActionEnum(String value) { this.value = value; }

    public String getValue() { return this.value; }

    private final String value;
}
