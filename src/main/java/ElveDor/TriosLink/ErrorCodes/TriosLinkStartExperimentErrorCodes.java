/*
 * Deprecated enum pairing two error kinds with fixed integer codes, 1 and 255; getValue returns
 * the code set in the constructor.
 */
package ElveDor.TriosLink.ErrorCodes;

@Deprecated
public enum TriosLinkStartExperimentErrorCodes {
        CommandProtocolError(1),
        Exception(255);

        private final int value;

        private TriosLinkStartExperimentErrorCodes(final int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

}
