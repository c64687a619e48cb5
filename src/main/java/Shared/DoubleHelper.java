/*
 * Parses text into a Double with a locale's number format. It returns a TryParseResult that holds
 * either the parsed value or the default value plus an error message, and no exception reaches the
 * caller.
 */
package Shared;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public final class DoubleHelper {
    public static TryParseResult<Double> tryParse(final String text) {
        // With no default given, a failed parse yields NaN, and the platform default locale
        // decides the separators.
        return tryParse(text, Double.NaN, Locale.getDefault());
    }

    public static TryParseResult<Double> tryParse(final String text, final Double defaultValue) {
        return tryParse(text, defaultValue, Locale.getDefault());
    }

    public static TryParseResult<Double> tryParse(final String text, final Double defaultValue, final Locale locale) {
        try {
            if (text == null || text.isEmpty()) {
                return new TryParseResult<Double>(false, defaultValue, "Invalid text: null or empty");
            }

            NumberFormat format = NumberFormat.getInstance(locale);
            // Uses the locale's separators, so "1,5" is 1.5 under a German locale. Every '+' is
            // removed before parsing. The whole text must be used: "12abc" gives a failed result.
            String input = text.trim().toUpperCase().replace("+", "");
            ParsePosition position = new ParsePosition(0);
            Number number = format.parse(input, position);
            // The ParsePosition index marks where parsing stopped, so any index short of the input
            // length means characters were left over: "12abc" stops at 2, not 5, and a null number
            // means nothing could be read.
            if (number == null || position.getIndex() != input.length()) {
                return new TryParseResult<Double>(false, defaultValue, "Invalid text: '%s' is not a number", text);
            }
            Double value = number.doubleValue();
            if (value == null) {
                return new TryParseResult<Double>(false, defaultValue, "Unknown error converting '%s' to a Double", text);
            }
            return new TryParseResult<Double>(value);
        } catch (Exception ex) {
            return new TryParseResult<Double>(
                    false, defaultValue, "error converting '%s' to a Double: %s", text, ex.getMessage());
        }
    }
}
