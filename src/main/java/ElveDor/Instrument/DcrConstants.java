package ElveDor.Instrument;

/**
 * Sentinel values sit just above SM_FLT_MAX and far below Float.MAX_VALUE.
 */
public class DcrConstants {
    // Special Max value (user is allowed to use the rest of the range)
    public static float SM_FLT_MAX = 1E37F;
    // Special values (userdata is not allowed to use these by definition)
    public static float SM_FLT_DNE = 1.01E37F; // Does Not Exist
    public static float SM_FLT_NAN = 1.02E37F; // Not a Number
    public static float SM_FLT_INF = 1.03E37F; // Infinity
}
