package Shared;

/**
 * Static guards that return the checked argument, so a check can wrap an expression inline.
 */
public final class ArgumentHelper {
    /*
    * Throw an exception if an argument is null.
    * T can be any type.
    * It will return the input if it is not null so you can do method refactoring like this:
    * refactor: IMyObject a = new IMyObject();
    * to: IMyObject a = ArgumentHelper.throwIfNull(new IMyObject(), "a");
    *
    * ONLY implement this for objects that are one line long without side effects.  You must declare a
    * temp variable, use it, than run some teardown code if you have anything lengthy to check.
    * */

    static public <T> T throwIfNull(final T argument, final String argumentName) throws IllegalArgumentException {
        // Null gives IllegalArgumentException, not NullPointerException, like the other guards
        // here.
        if (argument == null) {
            throw new IllegalArgumentException(String.format("Argument %s cannot be null.", argumentName));
        }
        return argument;
    }

    /*
    * Throw an exception if a string argument is null, empty or only whitespace.
    * It will return the input if it is not null or empty so you can do method refactoring like this:
    * refactor: String a = getName();
    * to: String a = ArgumentHelper.throwIfNullOrEmpty(getName(), "a");
    * */

    public static <T extends String> T throwIfNullOrEmpty(final T argument, final String argumentName)
            throws IllegalArgumentException {
        // trim rejects whitespace-only text: "   " fails, while " a " passes and is returned
        // untrimmed.
        if (argument == null || argument == "" || (argument.trim().length() == 0)
        ) {
            // A null argumentName prints as "<null>" in the message.
            throw new IllegalArgumentException(String.format(
                    "Argument %s cannot be null or emptym was '%s'.",
                    (argumentName == null) ? "<null>" : argumentName,
                    (argument == null) ? "<null>" : argument));
        }
        return argument;
    }

    /**
     * checks if argument is less than a certain value.  Throws an illegal argument of its does not match
     *
     * @param argument     long argument that is being tested.
     * @param minValue     min value to make sure chosen argument is not too low.
     * @param argumentName name of hte argument for the error message if exception is thrown.
     * @return clean long value.
     * @throws IllegalArgumentException in case the arguement does not match the requirement.
     */
    public static long throwIfLessThan(final long argument, final long minValue, final String argumentName) throws IllegalArgumentException {
        // The bound is inclusive, so throwIfLessThan(0L, 0L, "n") returns 0.
        if (argument < minValue) {
            throw new IllegalArgumentException(String.format("Argument %s (%d) cannot be less than %d.", argumentName, argument, minValue));
        }
        return argument;
    }

    /**
     * checks if argument is less than a certain value.  Throws an illegal argument of its does not match
     *
     * @param argument     int argument that is being tested.
     * @param minValue     min value to make sure chosen argument is not too low.
     * @param argumentName name of hte argument for the error message if exception is thrown.
     * @return clean int value.
     * @throws IllegalArgumentException in case the arguement does not match the requirement.
     */
    public static int throwIfLessThan(final int argument, final int minValue, final String argumentName) throws IllegalArgumentException {
        // Same inclusive rule for int: throwIfLessThan(5, 5, "n") passes and throwIfLessThan(4, 5,
        // "n") throws.
        if (argument < minValue) {
            throw new IllegalArgumentException(String.format("Argument %s (%d) cannot be less than %d.", argumentName, argument, minValue));
        }
        return argument;
    }

    /**
     * checks if argument is more than a certain value.  Throws an illegal argument of its does not match
     *
     * @param argument     int argument that is being tested.
     * @param maxValue     max value to make sure chosen argument is not too much.
     * @param argumentName name of hte argument for the error message if exception is thrown.
     * @return clean int value.
     * @throws IllegalArgumentException in case the arguement does not match the requirement.
     */
    public static int throwIfMoreThan(final int argument, final int maxValue, final String argumentName) throws IllegalArgumentException {
        // The bound is inclusive, so an argument equal to maxValue passes.
        if (argument > maxValue) {
            throw new IllegalArgumentException(String.format("Argument %s (%d) cannot be more than %d.", argumentName, argument, maxValue));
        }
        return argument;
    }

    /**
     * checks if argument is within a certain range.  Throws an illegal argument of its does not match
     *
     * @param argument     int argument that is being tested.
     * @param minValue     min value to make sure chosen argument is not too low.
     * @param maxValue     max value to make sure chosen argument is not too high.
     * @param argumentName name of hte argument for the error message if exception is thrown.
     * @return clean int value.
     * @throws IllegalArgumentException in case the arguement does not match the requirement.
     */
    public static int throwIfOutOfRange(final int argument, final int minValue, final int maxValue, final String argumentName) throws IllegalArgumentException {
        // Both ends are inclusive: a range of 1 to 10 accepts 1 and 10 and rejects 0 and 11. If
        // minValue > maxValue, every argument fails.
        if (argument < minValue || argument > maxValue) {
            throw new IllegalArgumentException(String.format("Argument %s (%d) must be between %d and %d, inclusive.", argumentName, argument, minValue, maxValue));
        }
        return argument;
    }

    /**
     * checks if a char argument is within at least one of two character ranges.  Throws an illegal argument if it is in neither.
     *
     * @param argument     char argument to be checked.
     * @param minValue1    min value of first subset to test
     * @param maxValue1    max value of first subset to test
     * @param minValue2    min value of second subset to test
     * @param maxValue2    max value of second subset to test
     * @param argumentName name of the argument to return in case of an error
     * @return same argument value if the value is whithin range
     * @throws IllegalArgumentException in case the arguement is outside of all ranges
     */
    public static char throwIfOutOfTwoCharacterRanges(
            final char argument,
            final char minValue1,
            final char maxValue1,
            final char minValue2,
            final char maxValue2,
            final String argumentName) throws IllegalArgumentException {
        // Being inside either range is enough. With 'a'..'z' and '0'..'9', 'q' and '5' pass and
        // '-' throws.
        boolean inRanges = false;

        if (argument >= minValue1 && argument <= maxValue1) {
            inRanges = true;
        }
        if (argument >= minValue2 && argument <= maxValue2) {
            inRanges = true;
        }

        if (!inRanges) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s (%c) must be within %c and %c or within %c and %c, inclusive.",
                    argumentName,
                    argument,
                    minValue1,
                    maxValue1,
                    minValue2,
                    maxValue2));
        }
        return argument;
    }


}
