/*
 * Decodes a status payload of little-endian 32-bit floats into a signal array, then passes the
 * message on to the base class.
 */
package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryRealtimeSignalsStatusEx extends MercuryStatusMessage {

    private int _signalCount;
    private final Object _lock = new Object();
    private float[] _signals;

    public float[] signals() {
        return _signals;
    }

    public MercuryRealtimeSignalsStatusEx(IMercuryInstrument instrument) {
        super(instrument, 131074);
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        synchronized (this) {
            
            // Wrap the byte buffer to allow for parsing
            ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

            synchronized (_lock) {
                // Trailing bytes beyond a multiple of four are ignored, so a 10-byte payload gives
                // 2 signals.
                int count = dataLength / 4;

                // The array is reallocated only when the count changes, so signals() may return
                // the same array that later messages overwrite in place.
                if (_signals == null || _signalCount != count) {
                    _signals = new float[count];
                    _signalCount = count;
                }

                for (int i = 0; i < count; i++) {
                    _signals[i] = bb.getFloat();
                }
            }

        }

        // Forwarded only after the array is filled and both locks are released.
        super.receiveStatus(substatus, buffer, startingOffset, dataLength);
    }
}
