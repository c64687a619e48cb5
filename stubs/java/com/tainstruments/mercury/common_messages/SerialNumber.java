// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;

/**
 * The instrument's serial number (get 0x2).
 */
public class SerialNumber extends InstrumentText {
    public static final int GET_ID = 0x2;

    public SerialNumber(CiiClient client) {
        super(client, GET_ID);
    }
}
