// Stands in for the instrument client library's StatusMessage helper (the maker's library, served by no registry).
package com.tainstruments.mercury.cii_client_helpers;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import com.tainstruments.mercury.common_instrument_interface.ReceiveStatusHandler;

/**
 * A handler of one status id that registers itself with the client when built.
 */
public abstract class StatusMessage implements ReceiveStatusHandler {

    protected final CiiClient ciiClient;
    protected final int subStatus;

    public StatusMessage(CiiClient ciiClient, int subStatus) {
        this.ciiClient = ciiClient;
        this.subStatus = subStatus;
        ciiClient.registerStatusHandlerEx(subStatus, this);
    }
}
