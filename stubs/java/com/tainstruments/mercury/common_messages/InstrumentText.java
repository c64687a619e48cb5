// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import java.nio.charset.StandardCharsets;
import java.util.Observable;

/**
 * A text the instrument holds, read with a get and written with the matching set action (the get
 * id with type byte 0x01). Text is UTF-8 on the wire; trailing NULs are dropped. Observers are
 * told, with no argument, after a set the instrument accepted.
 */
abstract class InstrumentText extends Observable {
    private final CiiClient client;
    private final int getId;

    InstrumentText(CiiClient client, int getId) {
        this.client = client;
        this.getId = getId;
    }

    /** The text read from the instrument, or null when it did not answer. */
    public String getSynchronous() {
        byte[] reply = Request.get(client, getId);
        if (reply == null) {
            return null;
        }
        int end = reply.length;
        while (end > 0 && reply[end - 1] == 0) {
            end--;
        }
        return new String(reply, 0, end, StandardCharsets.UTF_8);
    }

    boolean setText(String text) {
        boolean ok = Request.action(client, getId | 0x00010000, text.getBytes(StandardCharsets.UTF_8));
        if (ok) {
            setChanged();
            notifyObservers();
        }
        return ok;
    }
}
