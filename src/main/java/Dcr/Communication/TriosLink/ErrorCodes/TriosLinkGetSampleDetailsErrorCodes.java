/*
 * Gives sample-details errors the fixed codes 1 and 255, read back through getValue.
 */
package Dcr.Communication.TriosLink.ErrorCodes;

@Deprecated
public enum TriosLinkGetSampleDetailsErrorCodes {

    CommandProtocolError(1),
    Exception(255);

    private final int value;

    private TriosLinkGetSampleDetailsErrorCodes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
