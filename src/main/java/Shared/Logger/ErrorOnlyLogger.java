package Shared.Logger;

import Shared.ArgumentHelper;
import Shared.Logger.Internals.ILoggerQueue;
import Shared.Logger.Internals.Severity;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;

/**
Logger that only logs the error log calls. All other log calls are no-ops.
*/
public class ErrorOnlyLogger implements ILogger {

    private final ILoggerQueue loggerQueue;
    private final ImmutableList<ILogWriter> logWriters;

    /**
    Creates a new instance of the Logger class.
    @param loggerQueue the singleton logger queue providing the ability to asynchronously throughput the log entries.
    @param logWriters all of the registered log writers
    */
    public ErrorOnlyLogger(ILoggerQueue loggerQueue, ImmutableList<ILogWriter> logWriters) {
        this.loggerQueue = ArgumentHelper.throwIfNull(loggerQueue, "loggerQueue");
        this.logWriters = ArgumentHelper.throwIfNull(logWriters, "logWriters");

        // An empty writer list is rejected here, so every queued error has at least one writer.
        ArgumentHelper.throwIfLessThan(logWriters.size(), 1, "logWriters.size()");
    }

    /**
    Logs an information message. This is a no-op with this logger.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void info(String format, Object... args) {

    }
    /**
    Logs an information message. This is a no-op with this logger.
    @param messageCallback a callback method used to generate and build the message. The advantage of using the callback
                           method is that the message only gets generated if it will be written to the log.
    */
    @Override
    public void info(Callable<String> messageCallback) {

    }

    /**
    Logs a warning message. This is a no-op with this logger.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void warning(String format, Object... args) {

    }

    /**
    Logs a warning message. This is a no-op with this logger.
    @param messageCallback a callback method used to generate and build the message. The advantage of using the callback
                           method is that the message only gets generated if it will be written to the log.
    */
    @Override
    public void warning(Callable<String> messageCallback) {
        
    }

    /**
    Logs an error message. 
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void error(String format, Object... args) {
        // A null throwable marks an error with no exception attached. All queuing happens in the
        // four-argument overload.
        this.error(null, format, args);
    }

    /**
    Logs an error message. This is a no-op with this logger.
    @param messageCallback a callback method used to generate and build the message. The advantage of using the callback
                           method is that the message only gets generated if it will be written to the log.
    */
    @Override
    public void error(Callable<String> messageCallback) {
        
    }

    /**
    Logs an error message. 
    @param throwableToLog the throwable that either caused the error or was generated due to the error.
    */
    @Override
    public void error(Throwable throwableToLog) {
        // With an empty format string, the entry carries only the throwable.
        this.error(throwableToLog, "");
    }

    /**
    Logs an error message. 
    @param throwableToLog the throwable that either caused the error or was generated due to the error. You may pass
                          in null if there is no throwable.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void error(Throwable throwableToLog, String format, Object... args) {
        // This is the only method in this class that reaches the queue. Info and warning calls end
        // before it, and so does the callback error overload.
        this.loggerQueue.queueLogEntryAsync(
                Severity.Error,
                this.logWriters,
                throwableToLog,
                format,
                args);
    }

//// Required to implement AutoCloseable (do not remove) ////////////////////////////////////////////////////////////

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Closing only flips flags under the lock, and later or concurrent calls return at once. The
     * shared queue and writers are not closed here.
     */
    @Override // from AutoCloseable
    public void close() throws Exception {
        synchronized(this.synchronizer) {
            if (this.closed || this.isClosing) {
                return;
            }

            this.isClosing = true;

            this.closed = true;
            this.isClosing = false;
        }
    }

}
