// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

/**
 * How the instrument's last procedure ended, by its number on the wire (the ordinal); NOT_RUN (4)
 * while the loaded procedure has not run.
 */
public enum ProcedureEndStatus {
    COMPLETED, STOPPED_BY_USER, STOPPED_BY_ERROR, ABORTED, NOT_RUN;

    /** The status with that number, or null for a number out of range. */
    public static ProcedureEndStatus getInstance(int value) {
        ProcedureEndStatus[] all = values();
        return value >= 0 && value < all.length ? all[value] : null;
    }
}
