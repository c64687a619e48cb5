package Dcr.Shared;

/**
 * A factory for generating timeout helpers.
 */
public class TimeoutHelperFactory implements ITimeoutHelperFactory
{
    private final ITimeProvider timeProvider;
    
    /**
     * Constructs a timeout helper factory with the given time provider.
     * @param timeProvider The time provider to be used for getting the current time.
     */
    public TimeoutHelperFactory(ITimeProvider timeProvider)
    {
        this.timeProvider = timeProvider;
    }
    
    @Override
    public ITimeoutHelper createNew(int timeoutMs)
    {
        // timeProvider is not checked in the constructor. A null provider or a negative timeout
        // throws from TimeoutHelper on each createNew call.
        return new TimeoutHelper(timeoutMs, this.timeProvider);
    }
    
}
