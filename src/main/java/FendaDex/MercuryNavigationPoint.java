/*
 * Defines the single navigation point OnNext with integer code 1 and a readable description, both
 * returned by its two accessors.
 */
package FendaDex;

public enum MercuryNavigationPoint
{
    OnNext(1, "OnNext navigation point");

    private final int _value;
    private final String _description;

    private MercuryNavigationPoint(int value, String description) {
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
