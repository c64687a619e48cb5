/*
 * Pairs start-calibration errors with numeric codes 1 and 255, available through getValue.
 */
package Dcr.Communication.TriosLink.ErrorCodes;

@Deprecated
public enum TriosLinkStartCalibrationErrorCodes {

    CommandProtocolError(1),
    Exception(255);

    private final int value;

    private TriosLinkStartCalibrationErrorCodes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
