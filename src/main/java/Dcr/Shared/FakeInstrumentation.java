/*
 * Implements IInstrumentation with methods that do nothing, so every logging call through it is
 * discarded.
 */
package Dcr.Shared;

@Deprecated
public class FakeInstrumentation implements IInstrumentation
{
    /**
     * The message and caller info are ignored.
     */
    @Override
    public void logInfo(String message, StackTraceElement callerInfo)
    {
    }

    @Override
    public void logWarning(String message, StackTraceElement callerInfo)
    {
    }

    @Override
    public void logError(Exception ex, StackTraceElement callerInfo)
    {
    }

    @Override
    public void logError(String message, StackTraceElement callerInfo)
    {
    }
}
