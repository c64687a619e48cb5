/*
 * Deprecated enum giving each of two error kinds a fixed integer code, 1 or 255, returned by
 * getValue.
 */
package ElveDor.TriosLink.ErrorCodes;

@Deprecated
public enum TriosLinkCalibrationStatusErrorCodes {
    CommandProtocolError(1),
    Exception(255);

    private final int value;

    private TriosLinkCalibrationStatusErrorCodes(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
