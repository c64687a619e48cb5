package AlvaBex;

/**
 * Pan move states. getValue matches the ints 0 to 4 decoded in AlvaBexPcuStatus.receiveStatus.
 */
public enum AlvaBexPanMoveStatus {
    None(0, "None"),
    Loading(1, "Loading"),
    Unloading(2, "Unloading"),
    Done(3, "Done"),
    Failed(4, "Failed");

    private final int _value;
    private final String _description;

    AlvaBexPanMoveStatus(int value, String description) {
        _value = value;
        _description = description;
    }

    public int getValue() { return _value; }
    public String getDescription() { return _description; }
}
