// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

import com.tainstruments.mercury.common_instrument_interface.CiiClient;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;

/**
 * The real-time signals status (0x20002): little-endian floats indexed by the model's signal
 * ordinals. Observers are told, with no argument, on each one.
 */
public class RealTimeSignals extends Observable {
    public static final int STATUS_ID = 0x20002;

    private volatile float[] signals;

    public RealTimeSignals(CiiClient client) {
        client.registerStatusHandlerEx(STATUS_ID, (substatus, buffer, offset, length) -> {
            ByteBuffer bb = ByteBuffer.wrap(buffer, offset, length).order(ByteOrder.LITTLE_ENDIAN);
            float[] values = new float[length / 4];
            for (int i = 0; i < values.length; i++) {
                values[i] = bb.getFloat();
            }
            signals = values;
            setChanged();
            notifyObservers();
        });
    }

    /** The last signals received, or null before the first. */
    public float[] get() {
        return signals;
    }
}
