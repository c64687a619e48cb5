package Dcr.Shared.DcrLogger;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.Internals.ILoggerQueue;
import Dcr.Shared.DcrLogger.Internals.Severity;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;

/**
 * A logger that will log any/all requests.
 */
public class DcrFullLogger implements IDcrLogger
{
    private final ILoggerQueue loggerQueue;
    private final ImmutableList<ILogWriter> logWriters;

    /** Basic constructor.
     * @param loggerQueue The queue to queue log entries to.
     * @param logWriters The log writers to use for serialization.
     */
    public DcrFullLogger(ILoggerQueue loggerQueue, ImmutableList<ILogWriter> logWriters)
    {
        this.loggerQueue = ArgumentHelper.throwIfNull(loggerQueue, "loggerQueue");
        this.logWriters = ArgumentHelper.throwIfNull(logWriters, "logWriters");
        // At least one writer is required; an empty list is rejected here instead of at log time.
        ArgumentHelper.throwIfLessThan(logWriters.size(), 1, "logWriters.size()");
    }    
    
    @Override
    public void info(String format, Object... args)
    {
        // Format and arguments are passed on as given; this method does not format them.
        loggerQueue.queueLogEntryAsync(Severity.Info, this.logWriters, format, args);
    }

    @Override
    public void info(Callable<String> messageCallback)
    {
        try
        {
            // The callback runs on the calling thread before queuing. Any exception, from the
            // callback or the queue, is swallowed so a logging call never throws.
            String message = messageCallback.call();
            // The computed message is passed as the format, with null arguments.
            loggerQueue.queueLogEntryAsync(Severity.Info, this.logWriters, message, null);
        }
        catch (Exception e 
                ) 
        {
            //The logger can't help us with this one.
        }
    }

    @Override
    public void warning(String format, Object... args)
    {
        loggerQueue.queueLogEntryAsync(Severity.Warning, this.logWriters, format, args);
    }

    @Override
    public void warning(Callable<String> messageCallback)
    {
        try
        {
            String message = messageCallback.call();
            loggerQueue.queueLogEntryAsync(Severity.Warning, this.logWriters, message, null);
        }
        catch (Exception e
                ) 
        {
            //The logger can't help us with this one.
        }
    }

    @Override
    public void error(String format, Object... args)
    {
        // A null throwable routes format-only errors through the four-argument overload.
        error(null, format, args);
    }

    @Override
    public void error(Callable<String> messageCallback)
    {
        try
        {

            String message = messageCallback.call();
            loggerQueue.queueLogEntryAsync(Severity.Error, this.logWriters, message, null);
        }
        catch (Exception e
                ) 
        {
            //The logger can't help us with this one.
        }
    }

    @Override
    public void error(Throwable throwableToLog)
    {
        // An empty format leaves the throwable as the entry's only content.
        error(throwableToLog, "");
    }

    @Override
    public void error(Throwable throwableToLog, String format, Object... args)
    {
        loggerQueue.queueLogEntryAsync(Severity.Error, this.logWriters, throwableToLog, format, args);
    }

    /**
     * Synchronization construct to prevent multiple closes.
     */
    private volatile boolean closed = false;
    
    /**
     * Synchronization construct to prevent multiple closes occurring at a single time.
     */    
    private volatile boolean isClosing = false;
    
    /**
     * Synchronization construct to prevent multiple closes.
     */
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        // Only the first close records the state; later calls return at once. isClosing is set and
        // cleared under the same lock, so closed alone decides. Logging still works afterwards.
        synchronized(synchronizer)
        {
            if(closed || isClosing)
            {
                return;
            }
            
            isClosing = true;
            
            closed = true;
            
            isClosing = false;
        }
    }
}
