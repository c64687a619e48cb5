package Dcr.Shared;

import Dcr.Shared.DcrLogger.IDcrLogger;

import java.util.concurrent.Callable;

/**
 * Used to invoke a method that has a return.
 */
public class RunnableWithReturn<T> implements Runnable
{
    private final Callable<T> callable;
    private final IDcrLogger logger;
    /**
     * Stays null until run completes, and also stays null if the callable throws.
     */
    private T result;

    /**
     * Construct a runnable with return.
     * @param callable The thing to call that will give us the return...
     * @param logger The logger to log any errors with.
     */
    public RunnableWithReturn(Callable<T> callable, IDcrLogger logger)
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
        catch(Exception ex)
        {
            // The exception is logged and not rethrown, so a failure looks the same as a null
            // result.
            logger.error(ex);
        }
    }

    /**
     * Gets the result of the callable.
     * @return The result.
     */
    public T getResult()
    {
        return result;
    }
}
