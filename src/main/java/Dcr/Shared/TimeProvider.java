/*
 * Supplies the current system clock time, either as a Date or as epoch milliseconds.
 */
package Dcr.Shared;

import java.util.Date;

public final class TimeProvider implements ITimeProvider
{
    @Override
    public Date now()
    {
        return new Date();
    }
    
    @Override
    public long getMilliSeconds()
    {
        return System.currentTimeMillis();
    }
}
