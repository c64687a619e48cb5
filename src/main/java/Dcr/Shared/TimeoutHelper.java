package Dcr.Shared;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A helper used for timeout processing.
 */
public class TimeoutHelper implements ITimeoutHelper
{
    /**
     * A timeout equal to this value means no limit; negative timeouts are rejected by
     * throwIfInvalid.
     */
    public static int FOREVER = 0;
    
    private final long timeoutMs;
    private final ITimeProvider timeProvider;
    private final Date start;
    
    /**
     * Constructs a timeout helper with the desired timeout and timestamp provider.
     * @param timeoutMs The time we are willing to wait in milliseconds.  FOREVER (0) means forever.
     * @param timeProvider The time provider used for timing.
     */
    public TimeoutHelper(long timeoutMs, ITimeProvider timeProvider)
    {
        this.timeoutMs = throwIfInvalid(timeoutMs, "timeoutMs");
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
        // The countdown starts at construction, not at the first call to getRemainingTime.
        start = this.timeProvider.now();
    }
 
    /** Gets the number for milliseconds remaining.  If there is no timout, this value is FOREVER (0).
     * @param stackTraceElement The stack trace element that will be used to help identify the source
     *        of a timeout occurrence.
     * @return The number of milliseconds remaining or FOREVER if there's no timeout..
     * @throws TimeoutException If we are out of time (i.e., if we are already past our expected timeout). 
     */
    @Override
    public int getRemainingTime(StackTraceElement stackTraceElement) throws TimeoutException
    {
        if(timeoutMs == FOREVER)
        {
            return FOREVER;
        }
        
        long diff = timeProvider.now().getTime() - start.getTime();
        long timeUsedMs = TimeUnit.MILLISECONDS.convert(diff , TimeUnit.MILLISECONDS);
        
        // Time used equal to the timeout already counts as expired, so a finite timeout never
        // returns 0 and 0 always means FOREVER. With a timeout of 5000 and 1200 used, the result
        // is 3800.
        if(timeUsedMs >= timeoutMs )
        {
            throw new TimeoutException(String.format("Timeout occured in file: '%s', method: '%s()', line number %d.", stackTraceElement.getFileName(), stackTraceElement.getMethodName(), stackTraceElement.getLineNumber()));
        }

        return (int)(timeoutMs - timeUsedMs);           
    }
    
    /** Gets the number for milliseconds remaining.  If there is no timout, this value is FOREVER (0).
     * @return The number of milliseconds remaining or FOREVER if there's no timeout..
     * @throws TimeoutException If we are out of time (i.e., if we are already past our expected timeout). 
     */    
    @Override
    public int getRemainingTime() throws TimeoutException
    {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Index 0 is getStackTrace and 1 is this method, so 2 is normally the caller named in the
        // timeout message. Shorter traces fall back to index 0.
        StackTraceElement stackTraceElement = stackTraceElements.length >= 3 ? stackTraceElements[2] : stackTraceElements[0];
        return getRemainingTime(stackTraceElement);
    }
    
    public static long throwIfInvalid(long timeoutMs, String paramerterName)
    {
        if(timeoutMs < FOREVER)
        {
            String message = String.format("%s must be greater than or equal to %d, but was set to %d.", paramerterName, FOREVER, timeoutMs);
            throw new IllegalArgumentException(message);
        }
        
        return timeoutMs;
    }
}
