package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Represents the TankLevel board attached as part of the cooler system status.
 */

public class MercuryLnpStatus extends MercuryStatusMessage {
    public boolean isPumping() {
        return _isPumping;
    }

    public boolean isFilling() {
        return _isFilling;
    }

    public boolean isVenting() { return _isVenting; }

    public boolean isAutofillEnabled() { return _autofillEnabled; }

    public boolean isCalibrating() {return _isCalibrating; }

    /// <summary>
    /// Returns the raw tank level value for the empty calibration state
    /// </summary>
    public int getTankLevelEmptyCalValue() {
        return _tankLevelEmptyCalValue;
    }

    /// <summary>
    /// Returns the raw tank level value for the full calibration state
    /// </summary>
    public int getTankLevelFullCalValue() {
        return _tankLevelFullCalValue;
    }

    /// <summary>
    /// Returns the percentage from completely full to completely empty as a value from 0 (empty) to 100 (full).
    /// </summary>

    public float getTankLevelPercentFullValue() {
        return _tankLevelPercent;
    }

    private boolean _isPumping = false;
    private boolean _isFilling = false;
    private boolean _isVenting = false;

    private boolean _autofillEnabled = false;

    private boolean _isCalibrating = false;

    /**
     * The -1 values remain until the first status message arrives.
     */
    private int _tankLevelEmptyCalValue = -1;
    private int _tankLevelFullCalValue = -1;

    private int _tankLevelEmptyUserValue = -1;
    private int _tankLevelFullUserValue = -1;

    public float getAutoFillLevelValue() {
        return _autoFillLevel;
    }

    /**
     * Reported as 25% until the first status message arrives.
     */
    private float _tankLevelPercent = 25.0f;
    private float _autoFillLevel = 0.0f;

    public MercuryLnpStatus(IMercuryInstrument instrument) {
        super(instrument, 16949249);
    }

    @Override
    public void receiveStatus(int substatus, byte[] buffer, int startingOffset,
                              int dataLength) {

        // Observers are notified while this lock is still held.
        synchronized (this) {

            // Absolute index reads below are not moved by the position that getInt() advances.
            final ByteBuffer bb = ByteBuffer.wrap(buffer, startingOffset,
                    dataLength).slice().order(ByteOrder.LITTLE_ENDIAN);

            // The first 4 bytes form the state word; its bits 4 to 8 carry the flags.
            int state = bb.getInt(); // state flag (uint)

            // Pump and solenoid statuses
            _isPumping = getBooleanValueOfBit(state, 4);
            // E.g. state 0x30 sets bits 4 and 5, so pumping and filling are true.
            _isFilling = getBooleanValueOfBit(state, 5);
            _isVenting = getBooleanValueOfBit(state, 6);
            _autofillEnabled = getBooleanValueOfBit(state, 7);
            _isCalibrating = getBooleanValueOfBit(state, 8); // currently calibrating flag

            //Get TankLevel data
            _tankLevelPercent = bb.getFloat(getBufferIndex(56));
            // Field offsets are shifted by the 4-byte state word, e.g. 56 becomes index 60.
            _tankLevelEmptyCalValue = bb.getInt(getBufferIndex(48)); // empty calibration reference value
            _tankLevelFullCalValue = bb.getInt(getBufferIndex(52)); // full calibration reference value
            _autoFillLevel = bb.getFloat(getBufferIndex(60)); // Autofill level

            // These user values are stored but read by nothing shown here.
            _tankLevelEmptyUserValue = bb.getInt(getBufferIndex(68));
            _tankLevelFullUserValue = bb.getInt(getBufferIndex(72)); 

            setChanged();
            notifyObservers("LNP Status Updated");
        }
    }

    /**
     * Adds the size of the state word to a field offset.
     */
    int getBufferIndex(int byteOffset) {
        return byteOffset + 4; // 4 offset for state value
    }

    /**
     * True only when the bit is set, e.g. bit 7 uses mask 0x80.
     */
    boolean getBooleanValueOfBit(int data, int bitIndex) {

        int bitMask = 1 << bitIndex;
        return (data & bitMask) == bitMask;
    }

}
