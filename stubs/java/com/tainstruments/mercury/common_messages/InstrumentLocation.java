// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;

/**
 * The instrument's location (get 0x4, set 0x10004).
 */
public class InstrumentLocation extends InstrumentText {
    public static final int GET_ID = 0x4;

    public InstrumentLocation(CiiClient client) {
        super(client, GET_ID);
    }

    /** True when the instrument accepted the location. */
    public boolean set(String location) {
        return setText(location);
    }
}
