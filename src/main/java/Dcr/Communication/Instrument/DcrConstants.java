package Dcr.Communication.Instrument;

/**
 * The DNE, NAN and INF markers each exceed SM_FLT_MAX and differ from one another by 1e35.
 */
public class DcrConstants {
    /**
     * Defines the maximum single-precision floating-point number.
     */
    public static float SM_FLT_MAX = 1.00000000e+037f;

    /**
     * Defines the value for a single-precision floating point number that does not exist.
     */
    public static float SM_FLT_DNE = 1.01000000e+037f;

    /**
     * Defines the value for a single-precision floating point number that is Not A Number.
     */
    public static float SM_FLT_NAN = 1.02000000e+037f;

    /**
     * Defines the value for a single-precision floating point number that is Positive OR Negative Infinity.
     */
    public static float SM_FLT_INF = 1.03000000e+037f;
}
