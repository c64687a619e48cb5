// Stands in for the instrument client library's ActionMessage helper (the maker's library, served by no registry).
package com.tainstruments.mercury.cii_client_helpers;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_instrument_interface.CommandCompletion;

/**
 * One action id on one client. send() hands it to the client with this object as the receiver of
 * the ack, nak and response; subclasses decide what to do with them.
 */
public abstract class ActionMessage implements CommandCompletion {

    protected final CiiClient ciiClient;
    protected final int subStatus;
    /** Sequence number of the last send, told by the client before it goes out; 0 before a send. */
    protected volatile int sequenceNumber;
    /** Lock subclasses hold around a send and its wait. */
    protected final Object sync = new Object();

    public ActionMessage(CiiClient ciiClient, int subStatus) {
        this.ciiClient = ciiClient;
        this.subStatus = subStatus;
    }

    /**
     * Forgets the last send's sequence number before the object is used again.
     */
    public void resetCompleted() {
        sequenceNumber = 0;
    }

    public boolean send() {
        return send(null);
    }

    public boolean send(byte[] data) {
        resetCompleted();
        return ciiClient.sendAction(subStatus, data, this);
    }

    @Override
    public void saveSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
