package Shared;

import java.util.concurrent.atomic.AtomicReference;

/**
 * AtomicReferenceHelper helps compare and update values held in AtomicReferences.
 * A null value is treated as less than any non-null value, and two nulls are equal.
 */

public final class AtomicReferenceHelper {
    /**
     * Used for the null cases only. compareTo on two non-null values may return any positive or
     * negative number.
     */
    public static int GREATER_THAN = +1;
    public static int EQUAL_TO = 0;
    public static int LESS_THAN = -1;

    /**
     * @param value1 first value to compare
     * @param value2 second value to compare
     * @param <T>    The data type
     * @return positive means value1 is greater than value2, 0 means they are equal, negative means value1 is less than value2.
     */
    public static <T extends Comparable> int valueCompareTo(AtomicReference<T> value1, AtomicReference<T> value2) {
        ArgumentHelper.throwIfNull(value1, "value1");
        ArgumentHelper.throwIfNull(value2, "value2");
        // Both references must be non-null, but the values they hold may be null.
        return (valueCompareTo(value1.get(), value2.get()));
    }

    /**
     * @param value1 first value to compare
     * @param value2 second value to compare
     * @param <T>    The data type
     * @return positive means value1 is greater than value2, 0 means they are equal, negative means value1 is less than value2.
     */
    public static <T extends Comparable> int valueCompareTo(AtomicReference<T> value1, T value2) {
        ArgumentHelper.throwIfNull(value1, "value1");
        // value2 may be null, and null sorts below any non-null value.
        return (valueCompareTo(value1.get(), value2));
    }

    /**
     * @param value1 first value to compare
     * @param value2 second value to compare
     * @param <T>    The data type
     * @return positive means value1 is greater than value2, 0 means they are equal, negative means value1 is less than value2.
     */
    public static <T extends Comparable> int valueCompareTo(T value1, AtomicReference<T> value2) {
        ArgumentHelper.throwIfNull(value2, "value2");
        return (valueCompareTo(value1, value2.get()));
    }

    /**
     * @param value1 first value to compare
     * @param value2 second value to compare
     * @param <T>    The data type
     * @return positive means value1 is greater than value2, 0 means they are equal, negative means value1 is less than value2.
     */
    private static <T extends Comparable> int valueCompareTo(T value1, T value2) {
        // (null, null) gives 0, (null, x) gives -1 and (x, null) gives +1. Otherwise T's compareTo
        // decides.
        boolean value1IsNull = (value1 == null);
        boolean value2IsNull = (value2 == null);
        if (value1IsNull && value2IsNull) {
            return EQUAL_TO;
        }
        if (value1IsNull) {
            return LESS_THAN;
        }
        if (value2IsNull) {
            return GREATER_THAN;
        }
        return value1.compareTo(value2);
    }

    /**
     * Equality here follows compareTo, not equals: BigDecimal 1.0 and 1.00 count as equal.
     */
    public static <T extends Comparable> boolean valueEquals(AtomicReference<T> value1, AtomicReference<T> value2) {
        return (valueCompareTo(value1, value2) == 0);
    }

    public static <T extends Comparable> boolean valueEquals(AtomicReference<T> value1, T value2) {
        return (valueCompareTo(value1, value2) == 0);
    }

    public static <T extends Comparable> boolean valueEquals(T value1, AtomicReference<T> value2) {
        return (valueCompareTo(value1, value2) == 0);
    }

    /**
     * Stores the value of newValue into oldValue if the two values are not equal.
     *
     * @param oldValue the AtomicReference to update.
     * @param newValue the AtomicReference holding the value to store.
     * @return true if we updated oldValue, false if the values were the same.
     */

    public static <T> boolean updateIfNotValueEquals(AtomicReference<T> oldValue, AtomicReference<T> newValue) {
        ArgumentHelper.throwIfNull(oldValue, "oldValue");
        ArgumentHelper.throwIfNull(newValue, "newValue");

        // The update is a plain get followed by set, not compareAndSet.
        return updateIfNotValueEquals(oldValue, newValue.get());
    }

    /**
     * Stores newValue into oldValue if the current value of oldValue is not equal to newValue.
     *
     * @param oldValue the AtomicReference to update.
     * @param newValue the value to store.
     * @return true if we updated oldValue, false if the values were the same.
     */

    public static <T> boolean updateIfNotValueEquals(AtomicReference<T> oldValue, T newValue) {
        ArgumentHelper.throwIfNull(oldValue, "oldValue");
        if (oldValue.get() == null || oldValue == null) {
            //the value has not ever been set, just use the new value because it doesn't matter
            if (newValue == null) {
                return (false);
            }
            // An unset old value takes any non-null newValue. Null to null reports no change.
            oldValue.set(newValue);
            return (true);
        } else if (oldValue.get().equals(newValue)) {
            return (false);
        }
        // Matching uses equals, unlike valueEquals. A null newValue over a non-null old value
        // clears it and returns true.
        oldValue.set(newValue);
        return true;
    }


}
