package BelbeTec;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Status message carrying a single done flag for probe control.
 */
public class BelbeTecProbeControlDoneStatus extends MercuryStatusMessage {

    //=========
    // Lifecycle
    //=========

    public BelbeTecProbeControlDoneStatus(IMercuryInstrument instrument)
    {
        super(instrument,100802571);
    }

    //================
    // IMercuryStatus 
    //================

    @Override
    public void receiveStatus(int subid, byte[] rawData, int start, int length)
    {
        // The parse runs under the lock so a reader synchronizing on this sees a complete value.
        // The base class is then notified outside the lock, after _done is set, so queued waiters
        // see the new value.
        synchronized(this)
        {
            // The payload is little-endian. A payload shorter than 4 bytes throws
            // BufferUnderflowException before super is reached.
            ByteBuffer byteBuffer = ByteBuffer.wrap(rawData, start, length).order(ByteOrder.LITTLE_ENDIAN);

            // Status message received, parse it ...
            _done = byteBuffer.getInt();
        }

        // It has completed setup for this status message, so call super to deal with any queued wait blocks, etc post processing
        super.receiveStatus(subid, rawData, start, length);
    }

    //======
    // Data
    //======

    public int			_done;
}
