// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import java.util.Observable;

/**
 * The instrument's procedure status: fetched with getSynchronous() (get 0x9) and kept up to date
 * from the procedure-status-changed status (0x20003), on which observers are told, with no argument.
 */
public class ProcedureStatus extends Observable {
    public static final int GET_ID = 0x9;
    public static final int STATUS_ID = 0x20003;

    private final CiiClient client;
    private volatile ProcedureStatusData data;

    public ProcedureStatus(CiiClient client) {
        this.client = client;
        client.registerStatusHandlerEx(STATUS_ID, (substatus, buffer, offset, length) -> {
            if (length >= ProcedureStatusData.SIZE) {
                data = new ProcedureStatusData(buffer, offset, length);
                setChanged();
                notifyObservers();
            }
        });
    }

    /** The last status fetched or pushed, or null before the first. */
    public ProcedureStatusData get() {
        return data;
    }

    /** Fetches the status from the instrument; on failure returns the last one known. */
    public ProcedureStatusData getSynchronous() {
        byte[] reply = Request.get(client, GET_ID);
        if (reply != null && reply.length >= ProcedureStatusData.SIZE) {
            data = new ProcedureStatusData(reply, 0, reply.length);
        }
        return data;
    }
}
