/*
 * Parses an autosampler service status packet, a sequence number followed by four motor blocks,
 * and copies the x, y and z motor positions into a shared coordinate before notifying observers.
 */
package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryAutosamplerServiceStatus extends MercuryStatusMessage {
    
    int _sequenceNum;
    public int sequenceNumber() { return _sequenceNum; }
    
    /**
     * One Coordinate instance is updated in place, so a reference returned by currentPosition
     * shows later updates.
     */
    IMercuryAutosampler.Coordinate _currentPosition = new IMercuryAutosampler.Coordinate(0,0,0);
    
    public IMercuryAutosampler.Coordinate currentPosition() { return _currentPosition; }    
    
    public MercuryAutosamplerServiceStatus(IMercuryInstrument instrument) {
        super(instrument, 16916482);
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
        synchronized (this) {
            // Reads little-endian: 4 bytes of sequence number plus four 56-byte motor blocks, 228
            // bytes in all; a shorter dataLength throws BufferUnderflowException partway through,
            // with earlier fields already written.
            ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
            
            _sequenceNum = bb.getInt();
            
            AsMotor_t xAxisStatus = new AsMotor_t(bb); 
            AsMotor_t yAxisStatus = new AsMotor_t(bb);
            AsMotor_t zAxisStatus = new AsMotor_t(bb);
            // The grasper block is read only to move past its bytes; its position is discarded.
            AsMotor_t grasperAxisStatus = new AsMotor_t(bb);
            
            this._currentPosition._x = xAxisStatus.curPos();
            this._currentPosition._y = yAxisStatus.curPos();
            this._currentPosition._z = zAxisStatus.curPos();
        }
        // Observers are notified after the lock is released.
        this.setChanged();
        this.notifyObservers();
    }
    
    /**
     * Each block is a 4-byte position followed by 52 skipped bytes, 56 bytes in all, and the
     * constructor leaves the buffer at the next block.
     */
    public class AsMotor_t {        
        int _curPos;
        public int curPos() { return _curPos; }
        
        public AsMotor_t(ByteBuffer bb) {
            _curPos = bb.getInt();
            // skip the remaining bytes of this motor's status block
            byte anAsMotor_t[] = new byte[52]; 
            bb.get(anAsMotor_t);
        }
    }
    
}
