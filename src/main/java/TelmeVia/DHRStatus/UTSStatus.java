/*
 * Maps an integer status code onto one of two fitted states, with UNKNOWN for any other code, and
 * gives each constant a key for looking up localized text.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum UTSStatus {

    NOT_FITTED(0, "UTSNotFitted"),
    FITTED(1, "UTSFitted"),
    UNKNOWN(Integer.MIN_VALUE, "Unknown");
    private final int value;
    private final String key;

    private UTSStatus(int value, String key) {
        this.value = value;
        this.key = key;
    }

    public String getLocalizedStringKey() {
        return key;
    }

    /**
     * Only 0 and 1 are recognised; any other input, negative or large, is logged as a warning and
     * yields UNKNOWN instead of throwing.
     */
    public static UTSStatus getEnumValue(int index) {
        switch (index) {
            case 0:
                return NOT_FITTED;
            case 1:
                return FITTED;
            default: {
                String errorMessage = String.format("UTSStatus invalid value: %d", index);
                Logger.getLogger("DefaultLogger").log(Level.WARNING, errorMessage);
                return UNKNOWN;
            }
        }
    }
}
