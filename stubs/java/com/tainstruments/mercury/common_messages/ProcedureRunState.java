// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

/**
 * Run state of the instrument's procedure, by its number on the wire (the ordinal).
 */
public enum ProcedureRunState {
    IDLE, PRETEST, TEST, POST_TEST;

    /** The number on the wire. */
    public int getValue() {
        return ordinal();
    }

    /** The state with that number, or null for a number out of range. */
    public static ProcedureRunState getInstance(int value) {
        ProcedureRunState[] all = values();
        return value >= 0 && value < all.length ? all[value] : null;
    }
}
