// Stands in for the instrument client library's GetMessage helper (the maker's library, served by no registry).
package com.tainstruments.mercury.cii_client_helpers;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_instrument_interface.CommandCompletion;

/**
 * One get id on one client. get() hands it to the client with this object as the receiver of
 * the ack, nak and response; subclasses decide what to do with them.
 */
public abstract class GetMessage implements CommandCompletion {

    protected final CiiClient ciiClient;
    protected final int subStatus;
    /** Sequence number of the last get, told by the client before it goes out; 0 before a get. */
    protected volatile int sequenceNumber;
    /** Lock subclasses hold around a get and its wait. */
    protected final Object sync = new Object();

    public GetMessage(CiiClient ciiClient, int subStatus) {
        this.ciiClient = ciiClient;
        this.subStatus = subStatus;
    }

    /**
     * Forgets the last get's sequence number before the object is used again.
     */
    public void resetCompleted() {
        sequenceNumber = 0;
    }

    public boolean get() {
        return get(null);
    }

    public boolean get(byte[] data) {
        resetCompleted();
        return ciiClient.sendGet(subStatus, data, this);
    }

    @Override
    public void saveSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
