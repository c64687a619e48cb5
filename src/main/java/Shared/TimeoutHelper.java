/*
 * Counts down a time budget that starts when the helper is built. A timeout of FOREVER (0) means
 * no limit, and a negative timeout is rejected. Each call to getRemainingTime returns the
 * milliseconds left, or throws TimeoutException that names the caller's file, method and line.
 */
package Shared;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TimeoutHelper implements ITimeoutHelper {
    public static int FOREVER = 0;
    private final long timeoutMs;
    private final ITimeProvider timeProvider;
    private final Date start;
    
    public TimeoutHelper(long timeoutMs, ITimeProvider timeProvider) {
        this.timeoutMs = throwIfInvalid(timeoutMs, "timeoutMs");
        
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, 
                "timeProvider");
        
        // The start time is taken once here, so the whole budget counts from construction, not
        // from the first check.
        start = this.timeProvider.now();
    }
    
    @Override
    public int getRemainingTime(StackTraceElement stackTraceElement) 
            throws TimeoutException {
        
        if (timeoutMs == FOREVER) {
            return FOREVER;
        }
        
        long diff = timeProvider.now().getTime() - start.getTime();

        long timeUsedMs = TimeUnit.MILLISECONDS.convert(diff, TimeUnit.MILLISECONDS);

        if (timeUsedMs >= timeoutMs) {
             throw new TimeoutException(String.format("Timeout occured in file: '%s',"
                     + " method: '%s()', line number %d.", stackTraceElement.getFileName(),
                     stackTraceElement.getMethodName(), stackTraceElement.getLineNumber()));
        }

        // Example: with a 1000 ms timeout and 400 ms used, 600 is returned; once 1000 ms or more
        // have passed, the method throws instead.
        return (int)(timeoutMs - timeUsedMs);
    }
    
    @Override
    public int getRemainingTime() throws TimeoutException {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        
        // On common JVMs, index 0 is getStackTrace and index 1 is this method, so index 2 is the
        // code that asked for the remaining time.
        StackTraceElement stackTraceElement = stackTraceElements.length >= 3 ?
                stackTraceElements[2] : stackTraceElements[0];
        
        return getRemainingTime(stackTraceElement);
    }
    
    public static long throwIfInvalid(long timeoutMs, String paramerterName) {
        if (timeoutMs < FOREVER) {
            String message = String.format("%s must be greater than or equal to %d,"
                    + " but was set to %d.", paramerterName, FOREVER, timeoutMs);
            
            throw new IllegalArgumentException(message);
        }
        
        return timeoutMs;
    }
}
