/*
 * Deprecated logging contract for info, warning and error messages, or an exception, each with the
 * caller's stack frame.
 */
package Dcr.Shared;

@Deprecated
public interface IInstrumentation
{
    void logInfo(String message, StackTraceElement callerInfo);

    void logWarning(String message, StackTraceElement callerInfo);

    void logError(Exception ex, StackTraceElement callerInfo);

    void logError(String message, StackTraceElement callerInfo);
}
