/*
 * Deprecated enum pairing each of two error kinds with a fixed integer code, 1 or 255, via
 * getValue.
 */
package ElveDor.TriosLink.ErrorCodes;

@Deprecated
public enum TriosLinkGetSampleDetailsErrorCodes {
    CommandProtocolError(1),
    Exception(255);

    private final int value;

    private TriosLinkGetSampleDetailsErrorCodes(final int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
