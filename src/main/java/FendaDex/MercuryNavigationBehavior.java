/*
 * Lists navigation behaviors, each pairing a fixed integer code with a readable description: None
 * is 0 and Remove is 1, both read through value and description.
 */
package FendaDex;

public enum MercuryNavigationBehavior
{
    None(0, "None navigation behavior"),
    Remove(1, "Remove navigation behavior");

    private final int _value;
    private final String _description;

    private MercuryNavigationBehavior(int value, String description) {
        this._value = value;
        this._description = description;
    }

    public int value() {
        return _value;
    }

    public String description() {
        return _description;
    }
}
