package Dcr.Shared;

import Dcr.Communication.Instrument.DcrConstants;

/** A helper class to help with low-level math operations. */
public final class MathHelper
{   
    /** Compare two floating point values. 
     * @param value1 The first floating point value.
     * @param value2 The second floating point value.
     * @param precision The precision, in decimal digits.  Values that differ by less
     *        than 10^-precision are treated as equal.
     * @return 0 if the values are NO different wrt their precision, -1 for value1 that's less than
     *         value2 and 1 for value1 that's greater than value2 wrt their precision.
     */
    public static int compareFloats(float value1, float value2, int precision)
    {
        // Precision 3 gives a threshold of 0.001, so 1.0004 and 1.0 compare as 0 while 1.002 and
        // 1.0 give 1. A negative precision widens the threshold: -2 gives 100.
        float threshold = (float) Math.pow(10.0,(-precision));
        float difference = Math.abs(value1-value2);

        // If either value is NaN the difference is NaN, both tests fail, and the result is 1.
        if(difference < threshold)
        {
            return 0;
        }
        else if (value1 < value2)
        {
            return -1;
        }
        else
        {
            return 1;
        }
    }

    /** Compare two double floating point values.
     * @param value1 The first double floating point value.
     * @param value2 The second double floating point value.
     * @param precision The precision, in decimal digits.  Values that differ by less
     *        than 10^-precision are treated as equal.
     * @return 0 if the values are NO different wrt their precision, -1 for value1 that's less than
     *         value2 and 1 for value1 that's greater than value2 wrt their precision.
     */
    public static int compareDoubles(double value1, double value2, int precision)
    {
        // Same threshold rule as compareFloats, kept in double so small thresholds are not rounded
        // to float.
        double threshold = Math.pow(10.0,(-precision));
        double difference = Math.abs(value1-value2);
        if(difference < threshold)
        {
            return 0;
        }
        
        if (value1 < value2)
        {
            return -1;
        }
        else
        {
            return 1;
        }
    }
    
    /** This method will set the limit of a parameter to the maximum or minimum
     * values if the parameter exceeds any of them. The minimum is checked first.
     * @param value - the object to be checked.
     * @param lowerLimit - the low-end limit.
     * @param upperLimit - the high-end limit.
     * @param <T> The type of item to check.
     * @return the value, or the exceeded limit if it lies outside the limits.
     */
    public static <T extends java.lang.Comparable> T limit(    T value , 
                                                               T lowerLimit, 
                                                               T upperLimit)
    {
        T retValue = value;

        // The lower limit is tested first, so if lowerLimit exceeds upperLimit, a value below
        // lowerLimit still returns lowerLimit. A null value throws NullPointerException.
        if (retValue.compareTo(lowerLimit) < 0)
        {
            retValue = lowerLimit;
        }
        else if (retValue.compareTo(upperLimit) > 0)
        {
            retValue = upperLimit;
        }

        return retValue;
    }
    
    /** Checks if a floating point value is valid (non-inf, non-nan, etc.).
     * @param value The value to be checked.
     * @return True if the floating poing value is valid, false otherwise.
     */
    public static boolean validateFloat(float value)
    {
        // Float.compare is used instead of == because it treats NaN as equal to NaN and tells 0.0
        // from -0.0.
        return Float.compare(Float.POSITIVE_INFINITY, value) != 0 &&
               Float.compare(Float.NEGATIVE_INFINITY, value) != 0 &&
               Float.compare(DcrConstants.SM_FLT_DNE, value) != 0 &&
               Float.compare(DcrConstants.SM_FLT_INF, value) != 0 &&
               Float.compare(DcrConstants.SM_FLT_MAX, value) != 0 &&
               Float.compare(DcrConstants.SM_FLT_NAN, value) != 0;
    }
}
