/*
 * Parses five little-endian 4-byte integers, 20 bytes in all: pan, sample and reference return
 * locations, lid state and busy flag, and then notifies observers.
 */
package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryAutosamplerStatus extends MercuryStatusMessage {
    
    int _currentPan;
    int _sampleReturnLocation;
    int _referenceReturnLocation;
    boolean _isBusy;
    MercuryLidState _lidState;
    
    public MercuryLidState lidState() {return _lidState;    }
    public int sampleReturnLocation() {return _sampleReturnLocation;}
    public int referenceReturnLocation() {return _referenceReturnLocation;}
    public boolean isBusy() { return _isBusy;}
    
    public MercuryAutosamplerStatus(IMercuryInstrument instrument) {
        super(instrument, 16916480);
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        synchronized (this) {
            ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
            _currentPan = bb.getInt();
            _sampleReturnLocation = bb.getInt();
            _referenceReturnLocation = bb.getInt();

            int lidStateAsInt = bb.getInt();
            // -1 maps to None; any other value is used as an ordinal into
            // MercuryLidState.values(), so an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            if(lidStateAsInt == -1) {_lidState = MercuryLidState.None;}
            else {_lidState = MercuryLidState.values()[lidStateAsInt];}
            int isBusyAsInt = bb.getInt();
            // Only exactly 1 means busy; 0, 2 or any other value gives false.
            _isBusy = (isBusyAsInt == 1);
        }
        this.setChanged();
        // Observers are notified after the lock is released.
        this.notifyObservers();
    }
}
