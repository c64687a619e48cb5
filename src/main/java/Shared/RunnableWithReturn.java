/*
 * Adapts a Callable to the Runnable interface and keeps its return value in a field that getResult
 * reads after run. getResult returns null until a call has completed without throwing.
 */
package Shared;

import Shared.Logger.ILogger;

import java.util.concurrent.Callable;

public class RunnableWithReturn<T> implements Runnable
{
    private final Callable<T> callable;
    private final ILogger logger;
    private T result;

    public RunnableWithReturn(final Callable<T> callable, final ILogger logger)
    {
        this.callable = ArgumentHelper.throwIfNull(callable, "callable");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    @Override
    public void run()
    {
        try
        {
            result = callable.call();
        }
        catch (Exception ex)
        {
            // The exception is logged and swallowed, so result stays unset and callers cannot tell
            // a failure from a null return.
            logger.error(ex);
        }
    }

    public T getResult()
    {
        return result;
    }
}
