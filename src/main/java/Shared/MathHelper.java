package Shared;

/**
 * Provides utility methods for integer and float-point numeric types.
 */
public final class MathHelper
{

	/**
	 * These fields are public and not final; reassigning one changes what validateFloat rejects.
	 */
	public static float SM_FLT_MAX = 1E37F;
	public static float SM_FLT_DNE = 1.01E37F;
	public static float SM_FLT_NAN = 1.02E37F;
	public static float SM_FLT_INF = 1.03E37F;

	/**
	 * Returns a limited value of {@code value} between {@code lowerLimit} and {@code upperLimit} defined by the semantics of the {@code Comparable<T>} contract.
	 * <p>
	 * 
	 * @param value The value to limit based on {@code lowerLimit} and {@code upperLimit}.
	 * @param lowerLimit The lower limit of the returned value.
	 * @param upperLimit The upper limit of the returned value.
	 * @return Returns a limited value of {@code value} between {@code lowerLimit} and {@code upperLimit} defined by the semantics of the {@code Comparable<T>} contract.
	 */
	public static <T extends Comparable> T limit(final T value, final T lowerLimit, final T upperLimit) {
		// The lower limit is checked first, so if lowerLimit exceeds upperLimit, values below
		// lowerLimit still return lowerLimit.
		return (value.compareTo(lowerLimit) < 0) ? lowerLimit : ((value.compareTo(upperLimit) > 0) ? upperLimit : value);
	}

	/**
	 * Compares floating point values {@code value1} and {@code value2} to a precision of {@code precision} decimal places to zero, a negative number, or a positive number
	 * exactly as the {@code compareTo} contract specifies.
	 * 
	 * @param value1 The first value to compare.
	 * @param value2 The second/other value to compare.
	 * @param precision The number of decimal places when compared.
	 * @return Returns a value equivalent to {@code Float.compareTo(Float value)} defined by the semantics of the {@code Comparable<T>} interface contract.
	 */
	public static int compareFloats(final float value1, final float value2, final int precision) {

		// Threshold is 10^-precision. With precision 2, 1.234 and 1.239 differ by 0.005 < 0.01, so
		// they compare as 0. A negative precision widens it, e.g. -1 gives 10.
		final float threshold = (float) Math.pow(10, -precision);
		final float difference = Math.abs(value1 - value2);

		if (difference < threshold) {
			return 0;
		} else if (value1 < value2) {
			return -1;
		} else {
			return 1;
		}
	}

	public static int compareDoubles(final double value1, final double value2, final int precision) {

		final double threshold = Math.pow(10, -precision);
		final double difference = Math.abs(value1 - value2);

		if (difference < threshold) {
			return 0;
		} else if (value1 < value2) {
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * Returns a logical indication of whether the floating point value, {@code value}, is neither infinite nor one of the special values {@code SM_FLT_MAX},
	 * {@code SM_FLT_DNE}, {@code SM_FLT_NAN} or {@code SM_FLT_INF}.
	 * 
	 * @param value
	 *            The floating point value to check.
	 * @return Returns {@code false} if {@code value} is positive or negative infinity or one of the special values; {@code true} otherwise.
	 */
	public static boolean validateFloat(final float value)
	{
		// Float.compare matches exact values, so floats merely close to a sentinel still pass.
		return Float.compare(Float.POSITIVE_INFINITY, value) != 0 &&
			   Float.compare(Float.NEGATIVE_INFINITY, value) != 0 &&
			   Float.compare(MathHelper.SM_FLT_DNE, value) != 0 &&
			   Float.compare(MathHelper.SM_FLT_INF, value) != 0 &&
			   Float.compare(MathHelper.SM_FLT_MAX, value) != 0 &&
			   Float.compare(MathHelper.SM_FLT_NAN, value) != 0;
	}

	/**
     * Returns the minimum of a variable number of objects implementing the <code>Comparable<T></code> interface of any type.
     * 
     * @param values {@code Comparable<T>[]}
     * @return Returns the minimum of a variable number of objects implementing the <code>Comparable<T></code> interface of any type.
     */
	public static <T extends Comparable> T minOf(final T... values)
	{
		if (values == null || values.length == 0) {
			throw new IllegalArgumentException(String.format("Argument values cannot be null or empty."));
		}

		// Ties keep the earliest element. A null element throws NullPointerException when
		// compareTo runs on it or with it.
		T min = values[0];
		for (int i = 1; i < values.length; i++) {
			if (min.compareTo(values[i]) > 0) {
				min = values[i];
			}
		}

		return min;
	}


	/**
     * Returns the maximum of a variable number of objects implementing the <code>Comparable<T></code> interface of any type.
     * 
     * @param values <code>Comparable<T>[]</code>.
     * @return Returns the maximum of a variable number of objects implementing the <code>Comparable<T></code> interface of any type.
     */
    public static <T extends Comparable> T maxOf(final T... values)
    {
		if (values == null || values.length == 0) {
			throw new IllegalArgumentException(String.format("Argument values cannot be null or empty."));
		}

		// Ties keep the earliest element; the variable holds the running maximum despite its name.
		T min = values[0];
		for (int i = 1; i < values.length; i++) {
			if (min.compareTo(values[i]) < 0) {
				min = values[i];
			}
		}

		return min;
	}

}
