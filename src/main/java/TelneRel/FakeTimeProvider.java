/*
 * A test clock for code that takes an ITimeProvider: both methods report one instant fixed at
 * construction, so time-dependent results repeat.
 */
package TelneRel;

import Dcr.Shared.ITimeProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A clock that stands still at the date and time it is given (month counted from 1).
 */
public class FakeTimeProvider implements ITimeProvider {
    private final Date now;

    public FakeTimeProvider(int year, int month, int day, int hour, int minute, int second) {
        // Calendar counts months from 0, so 1 is subtracted: month 3 becomes MARCH.
        now = new GregorianCalendar(year, month - 1 + Calendar.JANUARY, day, hour, minute, second).getTime();
    }

    @Override
    public Date now() {
        // Returns a fresh Date, so a caller that changes it cannot move the clock.
        return new Date(now.getTime());
    }

    @Override
    public long getMilliSeconds() {
        return now.getTime();
    }
}
