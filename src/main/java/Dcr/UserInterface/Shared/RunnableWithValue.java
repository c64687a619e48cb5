package Dcr.UserInterface.Shared;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;

import java.util.concurrent.Callable;

/**
 * Class that extends `Runnable` with a return type of <T>. A runnable that
 * yields the underlying `Callable` result implied by its argument.
 */
public class RunnableWithValue<T> implements Runnable
{
    /**
     * Private member instances
     */
    private final Callable<T>callable;
    private final IDcrLogger logger;
    private T result;

    /**
     * Constructor
     * @param callable
     * @param logger
     */
    public RunnableWithValue(Callable<T> callable, IDcrLogger logger)
    {
        this.callable = ArgumentHelper.throwIfNull(callable, "callable");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    /**
     * Overrides the default run, which assigns result of the callable to
     * local result variable
     */
    @Override
    public void run()
    {
        // An exception from the callable is logged, not rethrown, so result keeps its previous
        // value, null if run never succeeded.
        try
        {
            this.result = this.callable.call();
        }
        catch (Exception ex)
        {
            this.logger.error(ex);
        }
    }

    /**
     * Returns result of the callable
     */
    public T getResult()
    {
        // result is not synchronised. A reader on another thread needs a happens-before edge
        // first, e.g. Thread.join or SwingUtilities.invokeAndWait.
        return this.result;
    }
}
