/*
 * Maps an integer code from -1 to 3 onto a UV source constant, falling back to UNKNOWN, and gives
 * each constant a key for looking up localized text.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum UVStatus {

    NOT_FITTED(-1, "UVStatusNotFitted"),
    OMNICURE(0, "UVStatusOmnicure"),
    UV_LED(1, "UVStatusUVLED"),
    BLUE_LED(2, "UVStatusBlueLED"),
    OTHER_LED(3, "UVStatusOtherLED"),
    UNKNOWN(Integer.MIN_VALUE, "Unknown");
    private final int value;
    private final String key;

    private UVStatus(int value, String key) {
        this.value = value;
        this.key = key;
    }

    public String getLocalizedStringKey() {
        return key;
    }

    /**
     * The lookup depends on declaration order: input 2 becomes index 3, which is BLUE_LED, so the
     * constants must stay in code order with NOT_FITTED first.
     */
    public static UVStatus getEnumValue(int index) {
        // Shift by one so that NOT_FITTED (-1) maps to the first constant
        index++;
        if (index >= 0 && index < values().length) {
            return values()[index];
        }

        // Subtracting one undoes the shift, so the warning shows the value the caller passed.
        String errorMessage = String.format("UVStatus invalid value: %d", index - 1);
        Logger.getLogger("DefaultLogger").log(Level.WARNING, errorMessage);
        return UNKNOWN;
    }
}
