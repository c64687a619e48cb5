/*
 * Enumerates heat flow types, each pairing a numeric value with a display description; the values
 * run 0 to 3 in declaration order, so each equals its ordinal.
 */
package SelleVia;

public enum SelleViaHeatFlowType {
    Invalid (0, "Invalid"),
    T1 (1, "T1"),
    T4 (2, "T4"),
    T4P (3, "T4P");
    
    private final int _value;
    private final String _description;

    SelleViaHeatFlowType(int value, String description) {
        _value = value;
        _description = description;
    }
    
    public int getValue() {
        return _value;
    }
    
    public String getDescription() {
        return _description;
    }
}
