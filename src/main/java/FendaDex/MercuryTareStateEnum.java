/*
 * Gives each tare state an int code equal to its position, from Untared at 0 to UnSet at 5, so
 * inserting or reordering constants changes the codes.
 */
package FendaDex;

/**
 * The tare state of a balance pan. getValue() is the state code the instrument sends, which is
 * the constant's position here (MercuryTarePan.setTareState maps a code back to its state).
 */
public enum MercuryTareStateEnum {
    Untared,
    Tared,
    TareInProgress,
    TareFailed,
    Dirty,
    UnSet;

    public int getValue() {
        return ordinal();
    }
}
