/*
 * Decodes one little-endian heartbeat record from a byte buffer and answers status questions about
 * it. The constructor reads a 4-byte online flag, three status bytes and five reserved bytes; the
 * progress mode is built from two of those reserved bytes and kept as a raw int. Error and
 * readiness checks test bit masks in the mode status byte, while getProgressMode and progressMode
 * give an enum or a MercuryProgressModeEx view of the same raw value. A no-argument constructor
 * gives a placeholder record with fixed values.
 */
package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryHeartbeat {                                                                   
                                                                    
    /**
     * Only 1 reads as online; any other value reads as offline.
     */
    int _online;
    byte _bootStatus;
    byte _modeStatus;
    byte _activeMsgStatus;
    int _progressModeRaw;
    
    /**
     * Bit masks tested against _modeStatus; several can be set at once.
     */
    private enum MercuryHeartbeatModeStatus {
        HB_DIAG_MODE(0x80),
        HB_CRITICAL_ERROR_ACTIVE(0x40),
        HB_MAJOR_ERROR_ACTIVE(0x20),
        HB_MINOR_ERROR_ACTIVE(0x10),
        HB_EXPERIMENT_ACTIVE(0x08),
        HB_CALIBRATION_MODE(0x04),
        HB_READY_FOR_EXPERIMENT(0x02),
        HB_IS_BOOTLOADER(0x01);

        private final int value;

        private MercuryHeartbeatModeStatus(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }
    
    /**
     * Single-bit flags for the progress mode; a raw value may combine several of them.
     */
    public enum MercuryHeartbeatProgressModeStatus {
        kHBNormalOperation(0),
        kHBTareInProgress(0x1),
        kHBPreWeighInProgress(0x2),
        kHBWeightCalInProgress(0x4),
        kHBMotionActive(0x08),
        kHBProcedureInProgress(0x10),
        kHBPositionCalibration(0x20),
        kHBFirmwareUpdateInProgress(0x40),
	kHBFurnaceMotionActive(0x80),
        kHBEndOfSequenceInProgress(0x100),
        kHBNegPathExpTermInProgress(0x200),
        kHBCalibrationInProgress(0x400),
	kHBSuspensionCalInProgress(0x800),
	kHBLvdtRangeCalInProgress(0x1000);
	

        private final int value;

        private MercuryHeartbeatProgressModeStatus(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }
    
    /**
     * Filled by the constructor: [0] is the error count, [1..2] the progress mode and [3..4] the
     * nodeReserved value, each pair low byte first.
     */
    byte[] _reserved = new byte[5];

	
    public MercuryProgressModeEx progressMode() {
        return new MercuryProgressModeEx(this.progressModeRaw());
    }

    
    public byte errorCount() {
        return _reserved[0];
    }
    
    public int progressModeRaw() {
        return _progressModeRaw;
    }
    
    public MercuryHeartbeatProgressModeStatus getProgressMode(){
	int _progressModeInt = _progressModeRaw;
	MercuryHeartbeatProgressModeStatus _progress = MercuryHeartbeatProgressModeStatus.kHBNormalOperation;
	// Only an exact single value from 0 to 0x1000 is mapped. Combined flags, such as 0x21, and any
	// other value give kHBNormalOperation. progressMode() keeps the full raw bits.
	switch (_progressModeInt) {
	    case 0:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBNormalOperation;
	    break;
	    case 0x1:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBTareInProgress;
	    break;
	    case 0x2:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBPreWeighInProgress;
	    break;
	    case 0x4:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBWeightCalInProgress;
	    break;
	    case 0x08:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBMotionActive;
	    break;
	    case 0x10:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBProcedureInProgress;
	    break;
	    case 0x20:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBPositionCalibration;
	    break;
	    case 0x40:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBFirmwareUpdateInProgress;
	    break;
	    case 0x80:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBFurnaceMotionActive;
	    break;
	    case 0x100:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBEndOfSequenceInProgress;
	    break;
	    case 0x200:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBNegPathExpTermInProgress;
	    break;
	    case 0x400:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBCalibrationInProgress;
	    break;
	    case 0x800:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBSuspensionCalInProgress;
	    break;
	    case 0x1000:
	    _progress = MercuryHeartbeatProgressModeStatus.kHBLvdtRangeCalInProgress;
	    break;
	}
	return _progress;
    }
    
    /**
     * A negative short is sign-extended into the int field, so (short)0x8000 is stored as -32768
     * and matches no progress flag.
     */
    public void setProgressModeRaw(short progressModeRaw) {
	_progressModeRaw = progressModeRaw;
    }
   
    public short nodeReserved() {
	// Little-endian short from _reserved[3] (low) and _reserved[4] (high): bytes 0x34 and 0x12
	// give 0x1234.
	short bits = (short)(_reserved[3] & 0xFF);
	bits += (_reserved[4] << 8);
	return bits;
    }
    
    public boolean isOnline() {
        return _online == 1;
    }
    
    public boolean hasActiveErrors() {
        // True if any of the critical, major or minor bits is set; the diagnostic or ready bits
        // alone don't count.
        return IsCriticalErrorActive() || IsMajorErrorActive() || IsMinorErrorActive();
    }
    
    public boolean IsCriticalErrorActive() {
        return checkFlag(_modeStatus,(byte) MercuryHeartbeatModeStatus.HB_CRITICAL_ERROR_ACTIVE.getValue());
	
    }
    
    public boolean IsMajorErrorActive() {
        return checkFlag(_modeStatus,(byte) MercuryHeartbeatModeStatus.HB_MAJOR_ERROR_ACTIVE.getValue());
    }
    
    public boolean IsMinorErrorActive() {
        return checkFlag(_modeStatus,(byte) MercuryHeartbeatModeStatus.HB_MINOR_ERROR_ACTIVE.getValue());
    }
	
    public boolean IsReadyForExperiment() {
        return checkFlag(_modeStatus,(byte) MercuryHeartbeatModeStatus.HB_READY_FOR_EXPERIMENT.getValue());
    }
    
    /**
     * True only when every bit in which is also set in bits; e.g. mode 0x0F against 0x02 gives
     * true, against 0x40 false.
     */
    boolean checkFlag(byte bits, byte which) {
        boolean b = ((bits & which) == which);
        return((bits & which) == which);
    }
    
    public byte[] reserved() {
        // Returns the internal array itself, so writes through it change errorCount and
        // nodeReserved, but not the progress mode, which was decoded once in the constructor.
        return _reserved;
    }
      
    public MercuryHeartbeat(byte[] buffer, int startingOffset, int dataLength) {
	// Reads from startingOffset on; at least 12 bytes (4 + 3 + 5) must lie within dataLength, or
	// the reads throw BufferUnderflowException.
	ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
        _online = bb.getInt();
        _bootStatus = bb.get();
        _modeStatus = bb.get();
        _activeMsgStatus = bb.get();
        
        bb.get(_reserved);
	
	// progress mode is a little-endian short in _reserved[1..2]
	short progressModeBits = (short)(_reserved[1] & 0xFF);
	// Example: _reserved[1] = 0x00 and _reserved[2] = 0x04 give 0x400, kHBCalibrationInProgress; a
	// high byte of 0x80 or more makes the short, and so the stored int, negative.
	progressModeBits += (short)(_reserved[2] << 8);
	_progressModeRaw = progressModeBits;
        
    }
    
    /**
     * Placeholder values: offline, with every status and reserved byte 15 (0x0F). _progressModeRaw
     * is not derived from _reserved here, so it stays 0 and getProgressMode gives
     * kHBNormalOperation, while errorCount() returns 15 and IsReadyForExperiment() is true because
     * 0x0F includes 0x02.
     */
    public MercuryHeartbeat() {
        _online = 0;
        _bootStatus = 15;
        _modeStatus = 15;
        _activeMsgStatus = 15;
                _reserved[0] = 15;
                _reserved[1] = 15;
                _reserved[2] = 15;
                _reserved[3] = 15;
                _reserved[4] = 15;
    }
    
    @Override public String toString() {
        // Bytes print as signed values, so a mode byte of 0x80 shows as -128.
        return String.format("online: %d boot: %d mode: %d activemsg: %d",
                _online, _bootStatus, _modeStatus, _activeMsgStatus);
    }   
}
