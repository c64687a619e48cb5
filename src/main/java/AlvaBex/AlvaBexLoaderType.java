/*
 * Enumerates loader kinds, each pairing an int code (-1 for Unknown, then 0 and 1) with a display
 * string.
 */
package AlvaBex;

public enum AlvaBexLoaderType {
    Unknown(-1, "Unknown"),
    AutoLoader(0, "AutoLoader"),
    AutoSampler(1, "AutoSampler");

    private final int _value;
    private final String _description;

    AlvaBexLoaderType(int value, String description) {
        _value = value;
        _description = description;
    }

    public int getValue() { return _value; }
    public String getDescription() { return _description; }
}
