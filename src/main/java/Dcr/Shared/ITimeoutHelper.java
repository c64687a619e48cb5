package Dcr.Shared;

import java.util.concurrent.TimeoutException;

/**
 * Reports the time left in a timeout budget. Both methods declare TimeoutException, so every
 * caller must handle it.
 */
public interface ITimeoutHelper
{
    /**
     *
     * @param stackTrace  Defines StackTraceElement.
     *
     * @return Returns RemaningTime int.
     *
     * @throws TimeoutException
     */
    int getRemainingTime(StackTraceElement stackTrace) throws TimeoutException;

    /**
     *
     * @return Remaining time for timeout.
     *
     * @throws TimeoutException
     */
    int getRemainingTime() throws TimeoutException;
}
