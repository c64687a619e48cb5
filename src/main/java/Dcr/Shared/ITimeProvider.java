package Dcr.Shared;

import java.util.Date;

/**
 * Supplies the clock readings; HeadStuckDetector computes elapsed sample times from
 * getMilliSeconds.
 */
public interface ITimeProvider
{
    /**
     * Now date.
     *
     * @return The date.
     */
    Date now();

    /**
     * Gets current time in milliSeconds.
     *
     * @return The current time in milliSeconds.
     */
    long getMilliSeconds();
}
