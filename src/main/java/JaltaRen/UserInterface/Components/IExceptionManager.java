package JaltaRen.UserInterface.Components;

/**
 * Handles any non-recoverable, non-continuable exceptions, by non-recoverable, non-continuable we mean one of 3 severities  of errors:
 * A - Not Recoverable/Not Continuable Errors - are bad and these are exceptions that should be fixed. This exception format allows developers to handle only the scenario where
 * the use of a message or exception with the exception manager has a definite issue. i.e. a NullPointerException occurred because a variable was null, and there is a code bug.
 * These errors may represent a code bug.
 * B - Critical Errors that can occur, but cannot be predicted to have specific ways to respond, i.e. a storage read error occurred, you can try again, but the write may fail again.
 * C - Non-Avoidable error cases that cannot be recovered from. I.e. this is in a finally bracket, and no additional action should occur with this specific part of the code, and
 * a non predictable error occured.
 *
 * Intended Use:
 * Outside of code bugs (A), only the top level UI should catch any exception, and show an appropriate message indicating an error occurred, with instructions for the operator to
 * re-create the upstream condition that caused this error. This halts additional errors from propagating.
 *
 * If an operator may truly need to be told about the error to act upon (like corrupted storage), this can be accomplished by using of the handleError() interface call, so this exception
 * can be handled separately from the NPE (A) case, which does not warrant an operator error message.
 */
public interface IExceptionManager extends AutoCloseable {
    /**
     * Handles an exception. Logs it and displays the non-recoverable error screen.
     * @param throwableToHandle
     */
    void handleException(Throwable throwableToHandle);

    /**
     * Handles a runtime or thrown exception by logging the exception with the formatted message
     * and displaying the non-recoverable error screen.
     * This is Ideal for critical application errors.
     * @param throwableToHandle
     * @param format
     * @param args
     */
    void handleException(Throwable throwableToHandle, String format, Object... args);

    /**
     * Handles an error by logging the formatted message and displaying the non-recoverable error screen.
     * This is ideal for critical application errors.
     * @param format
     * @param args
     */
    void handleError(String format, Object... args);
}
