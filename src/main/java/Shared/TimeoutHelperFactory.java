/*
 * Passes one shared time provider to every helper it creates.
 */
package Shared;

// Class creates timeout helpers used to timeout operations.
public class TimeoutHelperFactory implements ITimeoutHelperFactory {
    private final ITimeProvider timeProvider;

    public TimeoutHelperFactory(ITimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }
    
    @Override
    public ITimeoutHelper createNew(int timeoutMs) {
        // The helper's clock starts at this call, and a negative timeout is rejected by the
        // TimeoutHelper constructor.
        return new TimeoutHelper(timeoutMs, timeProvider);
    }
    
}
