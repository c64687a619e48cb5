/*
 * Parses text into an Integer with Integer.parseInt and returns a TryParseResult instead of
 * throwing. A failed parse carries the default value, zero when none is given, and the exception
 * message.
 */
package Shared;

public final class IntegerHelper
{
    public static TryParseResult<Integer> tryParse(final String text, final int defaultValue)
    {
        try
        {
            return new TryParseResult<Integer>(Integer.parseInt(text));
        }
        catch (Exception ex)
        {
            return new TryParseResult<Integer>(false, (Integer)defaultValue, ex.getMessage());
        }
    }

    public static TryParseResult<Integer> tryParse(final String text)
    {
        return tryParse(text, 0);
    }
}
