/*
 * Parses text into a Float wrapped in a TryParseResult and never throws. Each failure returns a
 * result flagged false that carries the caller's default and a formatted message. The two shorter
 * overloads delegate to the three-argument one. They fill in Float.NaN as the default where none
 * is given, and always use the JVM default locale.
 */
package Shared;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public final class FloatHelper
{
    public static TryParseResult<Float> tryParse(final String data)
    {
        // With no default supplied, a failed parse carries Float.NaN as its value.
        return tryParse(data, Float.NaN, Locale.getDefault());
    }

    public static TryParseResult<Float> tryParse(final String data, final Float defaultValue)
    {
        return tryParse(data, defaultValue, Locale.getDefault());
    }

    public static TryParseResult<Float> tryParse(final String data, final Float defaultValue, final Locale locale)
    {
        try
        {
            if (data == null || data.isEmpty())
            {
                return new TryParseResult<Float>(false, defaultValue, "Invalid text: null or empty");
            }

            final NumberFormat format = NumberFormat.getInstance(locale);
            // Input is trimmed, upper-cased and stripped of every "+" first. The whole text must be
            // used, so "12abc" gives a failed result. The locale decides the decimal and grouping
            // separators.
            final String input = data.trim().toUpperCase().replace("+", "");
            final ParsePosition position = new ParsePosition(0);
            final Number number = format.parse(input, position);
            // NumberFormat.parse returns null when nothing at the start can be read, and otherwise
            // stops at the first unusable character. Comparing the stop index to the length
            // therefore rejects trailing text: with a locale using '.' as its decimal separator,
            // "1.5x" becomes "1.5X" and parsing stops at index 3 of 4.
            if (number == null || position.getIndex() != input.length())
            {
                return new TryParseResult<Float>(false, defaultValue, "Invalid text: '%s' is not a number", data);
            }
            final Float value = number.floatValue();
            if (value == null)
            {
                return new TryParseResult<Float>(false, defaultValue, "Unknown error converting '%s' to a Float", data);
            }
            return new TryParseResult<Float>(value);
        }
        catch (Exception ex)
        {
            // Any exception thrown while parsing is turned into a failed result whose message
            // includes the exception text.
            return new TryParseResult<Float>(false, defaultValue, "error converting '%s' to a Float: %s", data, ex.getMessage());
        }
    }
}
