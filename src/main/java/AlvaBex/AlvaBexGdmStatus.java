package AlvaBex;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryGdmStatus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Status message for GDMControlStatusReport. Of its fields, only the air-cool int is kept.
 */
public class AlvaBexGdmStatus extends MercuryGdmStatus {

    /**
     * Only exactly 1 counts as on. Any other value reads as off.
     */
    int _airCoolStateAsInt;
    @Override
    public boolean airCoolState() {
        return _airCoolStateAsInt == 1;
    }


    public AlvaBexGdmStatus(IMercuryInstrument instrument) {
        super(instrument, AlvaBexRequestId.GDMControlStatusReport.getValue());
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength)
    {
        // Five ints (20 bytes) and three longs (24 bytes) are skipped, so air cool sits at offset
        // 44 and ends at 48. A payload shorter than 48 bytes throws BufferUnderflowException
        // before observers are told.
        synchronized (this) {
            // note: reading 48 bytes:
            ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

            // 4 bytes; 1 int:
            bb.getInt();

            // 4 bytes; 1 int:
            bb.getInt();

            // 4 bytes; 1 int:
            bb.getInt();

            // 4 bytes; 1 int:
            bb.getInt();

            // 4 bytes; 1 int:
            bb.getInt();

            // 8 bytes; 1 long:
            bb.getLong();

            // 8 bytes; 1 long:
            bb.getLong();

            // 8 bytes; 1 long:
            bb.getLong();

            // 4 bytes; 1 int:
            _airCoolStateAsInt = bb.getInt();
        }

        // Observers are notified on every report. AlvaBexGdm does its own filtering down to
        // changes.
        setChanged();
        notifyObservers();
    }
}
