/*
 * Parses text into a Long with Long.parseLong and returns a TryParseResult instead of throwing. A
 * failed parse carries the default value, zero when none is given, and the exception message.
 */
package Shared;

public final class LongHelper
{
    public static TryParseResult<Long> tryParse(final String text, final long defaultValue)
    {
        try
        {
            return new TryParseResult<Long>(Long.parseLong(text));
        }
        catch (Exception ex)
        {
            return new TryParseResult<Long>(false, (Long)defaultValue, ex.getMessage());
        }
    }

    public static TryParseResult<Long> tryParse(final String text)
    {
        return tryParse(text, 0L);
    }
}
