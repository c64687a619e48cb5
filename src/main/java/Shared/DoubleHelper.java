package Shared;

import java.text.NumberFormat;
import java.util.Locale;

public final class DoubleHelper {
    public static TryParseResult<Double> tryParse(final String text) {
        // The default is NaN, so a failed result holds NaN.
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
            // removed before parsing. Parsing stops at the first unusable character: "12abc" gives
            // 12.
            Number number = format.parse(text.trim().toUpperCase().replace("+", ""));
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
