/*
 * Argument guards that throw IllegalArgumentException with a message naming the argument, and
 * otherwise return the argument unchanged so a call can sit inline in an assignment. Bounds checks
 * are inclusive: a value equal to a limit passes.
 */
package Dcr.Shared;

public final class ArgumentHelper
{
    public static <T> T throwIfNull(T argument, String argumentName) throws IllegalArgumentException
    {
        if (argument == null)
        {
            throw new IllegalArgumentException(String.format("Argument %s cannot be null.", argumentName));
        }

        return argument;
    }

    /**
     * Rejects null and any string that is empty after trim, so whitespace-only input such as "  "
     * also throws; a null name or value prints as <null> in the message.
     */
    public static <T extends String> T throwIfNullOrEmpty(T argument, String argumentName) throws IllegalArgumentException
    {
        if (argument == null || argument == "" || argument.trim().length() == 0)
        {
            throw new IllegalArgumentException(String.format("Argument %s cannot be null or emptym was '%s'.",
                argumentName == null ? "<null>" : argumentName, argument == null ? "<null>" : argument));
        }

        return argument;
    }

    /**
     * Overload for long values; a value equal to minValue passes, so throwIfLessThan(0, 0, name)
     * returns 0.
     */
    public static long throwIfLessThan(long argument, long minValue, String argumentName) throws IllegalArgumentException
    {
        if (argument < minValue)
        {
            throw new IllegalArgumentException(String.format("Argument %s (%d) cannot be less than %d.", argumentName, argument, minValue));
        }

        return argument;
    }

    public static int throwIfLessThan(int argument, int minValue, String argumentName) throws IllegalArgumentException
    {
        if (argument < minValue)
        {
            throw new IllegalArgumentException(String.format("Argument %s (%d) cannot be less than %d.", argumentName, argument, minValue));
        }

        return argument;
    }

    public static int throwIfMoreThan(int argument, int maxValue, String argumentName) throws IllegalArgumentException
    {
        if (argument > maxValue)
        {
            throw new IllegalArgumentException(String.format("Argument %s (%d) cannot be more than %d.", argumentName, argument, maxValue));
        }

        return argument;
    }

    /**
     * Both limits pass: with 1 and 10, the values 1 and 10 return while 0 and 11 throw; if
     * minValue exceeds maxValue, every value throws.
     */
    public static int throwIfOutOfRange(int argument, int minValue, int maxValue, String argumentName) throws IllegalArgumentException
    {
        if (argument < minValue || argument > maxValue)
        {
            throw new IllegalArgumentException(String.format("Argument %s (%d) must be between %d and %d, inclusive.", argumentName, argument, minValue, maxValue));
        }

        return argument;
    }

    /**
     * Passes when the character lies in either inclusive range; with 'a'..'z' and 'A'..'Z', 'Q'
     * returns and '5' throws.
     */
    public static char throwIfOutOfTwoCharacterRanges(char argument, char minValue1, char maxValue1, char minValue2, char maxValue2, String argumentName)
        throws IllegalArgumentException
    {
        // Each range is checked on its own, so overlapping ranges need no special case.
        boolean inRanges = false;

        if (argument >= minValue1 && argument <= maxValue1)
        {
            inRanges = true;
        }

        if (argument >= minValue2 && argument <= maxValue2)
        {
            inRanges = true;
        }

        if (!inRanges)
        {
            throw new IllegalArgumentException(
                String.format("Argument %s (%c) must be within %c and %c or within %c and %c, inclusive.",
                    argumentName, argument, minValue1, maxValue1, minValue2, maxValue2));
        }

        return argument;
    }
}
