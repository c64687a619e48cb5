/*
 * Decodes an autosampler status payload into the return locations for the reference and samples A,
 * B and C, then notifies observers. receiveStatus reads seven little-endian ints in a fixed order
 * while holding the lock on this. It keeps four of them and reads the other three only to move
 * past them. The getters read the fields without that lock.
 */
package SelleVia;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryStatusMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SelleViaMAutosamplerStatus  extends MercuryStatusMessage {

    int _sampleAReturnLocation;

    public int sampleAReturnLocation() {
        return _sampleAReturnLocation;
    }
    int _sampleBReturnLocation;

    public int sampleBReturnLocation() {
        return _sampleBReturnLocation;
    }

    int _sampleCReturnLocation;

    public int sampleCReturnLocation() {
        return _sampleCReturnLocation;
    }

    int _referenceMReturnLocation;

    public int referenceMReturnLocation() {
        return _referenceMReturnLocation;
    }

    public SelleViaMAutosamplerStatus(IMercuryInstrument instrument) {
        super(instrument, 16916483);
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        
        boolean success = false;
        synchronized (this) {
            try {
                // The view covers only startingOffset to startingOffset+dataLength. With fewer
                // than 28 bytes, a getInt throws and the catch below handles it, but fields
                // already assigned keep their new values.
                ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                _referenceMReturnLocation = bb.getInt(); //refm return location
                // Read only to advance four bytes; dropping any of these discarded reads would
                // shift every later field onto the wrong int.
                bb.getInt(); //refm currated location
                _sampleAReturnLocation = bb.getInt();  //sample a return location
                bb.getInt();               //sample a currated location
                _sampleBReturnLocation = bb.getInt();  //sample b return location
                bb.getInt();               // sample b currated location
                _sampleCReturnLocation = bb.getInt();  //sample c return location
                success = true;
            } catch (Exception e) {
                System.out.println("autosampler status was a FAILURE");
            }
        }
        // Runs outside the synchronized block, and only after all seven ints were read without an
        // exception.
        if (success) {
            setChanged();
            notifyObservers();
        }
    }
}
