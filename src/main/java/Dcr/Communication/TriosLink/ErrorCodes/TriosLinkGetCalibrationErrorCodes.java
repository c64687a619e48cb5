/*
 * Pairs get-calibration errors with numeric codes: 1 for a protocol error, 255 for an exception.
 */
package Dcr.Communication.TriosLink.ErrorCodes;

@Deprecated
public enum TriosLinkGetCalibrationErrorCodes {

    CommandProtocolError(1),
    Exception(255);

    private final int value;

    private TriosLinkGetCalibrationErrorCodes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
