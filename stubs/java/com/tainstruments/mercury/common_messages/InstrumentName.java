// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;

/**
 * The instrument's name (get 0x3, set 0x10003).
 */
public class InstrumentName extends InstrumentText {
    public static final int GET_ID = 0x3;

    public InstrumentName(CiiClient client) {
        super(client, GET_ID);
    }

    /** True when the instrument accepted the name. */
    public boolean set(String name) {
        return setText(name);
    }
}
