/*
 * Pairs a value string with an index string in a read-only holder; it defines no equals or
 * hashCode, so instances compare by identity.
 */
package JaltaRen.Services.AresLink.DataModels;

/**
 * Reply to a TART database read: the value of the key and its DataIndex, either may be null.
 */
public class TartDatabaseResponse
{
    public TartDatabaseResponse(String value, String index)
    {
        this.value = value;
        this.index = index;
    }

    public String getValue() { return this.value; }
    private final String value;

    public String getIndex() { return this.index; }
    private final String index;
}
