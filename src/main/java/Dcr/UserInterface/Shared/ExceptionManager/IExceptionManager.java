package Dcr.UserInterface.Shared.ExceptionManager;

/**
 * Extending AutoCloseable lets implementations be used in try-with-resources. ExceptionManager
 * returns from every handle method before handling finishes, and it always ends at the
 * WaitingForConnection page.
 */
public interface IExceptionManager extends AutoCloseable
{
    /**
     * Handles a throwable which can NOT be recovered from. Shows a non-recoverable error and then navigates to the
     * waiting for connection page. Note that this method also logs the details of the exception.
     * @param throwableToHandle The throwable to handle which cannot be recovered from.
     */
    void handleException(final Throwable throwableToHandle);

    /**
     * Handles a throwable which can NOT be recovered from. Shows a non-recoverable error and then navigates to the
     * waiting for connection page. Note that this method also logs the details of the exception.
     * @param throwableToHandle The throwable to handle which cannot be recovered from.
     * @param format Format used to log the exception.
     * @param args Arguments used to log the exception.
     */
    void handleException(final Throwable throwableToHandle, final String format, final Object... args);

    /**
     * Logs an error. Then goes to waiting for connection path.
     * @param format Format used to log the error.
     * @param args Arguments used to log the error.
     */
    void handleError(final String format, final Object... args);
}
