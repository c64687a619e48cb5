package FendaDex;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Represents Local (not UTC) time calculated from the year, month, etc.
 *
 * Use {@link #getTicks()} to get the number of .NET ticks.
 *
 * Accepts a time zone string like "America/New_York" or "GMT-5".
 */
public class InstrumentSystemTimeStruct {

    public short Year = 0;
    public short Month = 0;
    public short DayOfWeek = 0;
    public short Day = 0;
    public short Hour = 0;
    public short Minute = 0;
    public short Second = 0;
    public short MilliSecond = 0;
    public String TimeZoneString = "";

    /**
     * Ticks of 100 ns between the .NET epoch and the Unix epoch.
     */
    private final static long TICKS_AT_EPOCH = 621355968000000000L;
    private final static long TICKS_PER_MILLISECOND = 10000;

    /**
     * An unknown zone id falls back to GMT. Example: 1970, month 1, day 1, 00:00:00 in "GMT" gives
     * 0 ms, so ticks equal TICKS_AT_EPOCH before the top bit is set.
     */
    public long getTicks() {

        // Set the time zone
        TimeZone tz = TimeZone.getTimeZone(TimeZoneString);

        // Construct the (local) calendar
        Calendar calendar = Calendar.getInstance(tz);
        // clear() zeroes the milliseconds, which would otherwise keep the current time's value.
        calendar.clear();
        // Month is 1-based here, but Calendar months are 0-based.
        calendar.set(Year, Month - 1, Day, Hour, Minute, Second);
        System.out.println(calendar.toString());

        // Calculate the ticks
        long ticks = TICKS_AT_EPOCH + (calendar.getTimeInMillis() * TICKS_PER_MILLISECOND);

        // Set the sign bit
        return (ticks | Long.MIN_VALUE);
    }
}
