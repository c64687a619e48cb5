package Shared.Logger;

import Shared.ArgumentHelper;
import Shared.Logger.Internals.ILoggerQueue;
import Shared.Logger.Internals.Severity;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;

/**
Calls to log:
   .info
   .warning
   .error
are written to the file.
*/
public class FullLogger implements ILogger {

    private final ILoggerQueue loggerQueue;
    private final ImmutableList<ILogWriter> logWriters;

    /**
    Creates a new instance of the Logger class.
    @param loggerQueue the singleton logger queue providing the ability to asynchronously throughput the log entries.
    @param logWriters all of the registered log writers
    */
    public FullLogger(ILoggerQueue loggerQueue, ImmutableList<ILogWriter> logWriters) {
        this.loggerQueue = ArgumentHelper.throwIfNull(loggerQueue, "loggerQueue");
        this.logWriters = ArgumentHelper.throwIfNull(logWriters, "logWriters");

        // An empty writer list is rejected, so every queued entry has at least one writer.
        ArgumentHelper.throwIfLessThan(logWriters.size(), 1, "logWriters.size()");
    }

    /**
    Logs an information message.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void info(String format, Object... args) {
        // The format and args are handed to the queue unformatted, with no throwable.
        this.loggerQueue.queueLogEntryAsync(
                Severity.Info,
                this.logWriters,
                format,
                args);
    }

    /**
    Logs an information message.
    @param messageCallback a callback method used to generate and build the message. The advantage of using the callback
                           method is that the message only gets generated if it will be written to the log.
    */
    @Override
    public void info(Callable<String> messageCallback) {
        // The callback runs here on the caller's thread, before queuing. If it throws, or queuing
        // throws, the exception is swallowed and nothing is logged.
        try {
            this.loggerQueue.queueLogEntryAsync(
                    Severity.Info,
                    this.logWriters,
                    messageCallback.call());
        } catch (Exception ex) {
        }
    }

    /**
    Logs a warning message.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void warning(String format, Object... args) {
        this.loggerQueue.queueLogEntryAsync(
                Severity.Warning,
                this.logWriters,
                format,
                args);
    }

    /**
    Logs a warning message.
    @param messageCallback a callback method used to generate and build the message. The advantage of using the callback
                           method is that the message only gets generated if it will be written to the log.
    */
    @Override
    public void warning(Callable<String> messageCallback) {
        // Same rule as info: a throwing callback drops the warning without any trace.
        try {
            this.loggerQueue.queueLogEntryAsync(
                    Severity.Warning,
                    this.logWriters,
                    messageCallback.call());
        } catch (Exception ex) {
        }
    }

    /**
    Logs an error message.
    @param format the format string (uses SL4J style logging)
    @param args the optimal args used to format the format string. This optimization only builds the string if it will
                be written to the log.
    */
    @Override
    public void error(String format, Object... args) {
        // Passes a null throwable so that all format-based errors share one path.
        this.error(null, format, args);
    }

    /**
    Logs an error message. 
    @param messageCallback a callback method used to generate and build the message. The advantage of using the callback
                           method is that the message only gets generated if it will be written to the log.
    */
    @Override
    public void error(Callable<String> messageCallback) {
        // Errors built by a callback carry no throwable. A failing callback is swallowed, just
        // like in the info and warning overloads.
        try {
            this.loggerQueue.queueLogEntryAsync(
                    Severity.Error,
                    this.logWriters,
                    messageCallback.call());
        } catch (Exception ex) {
        }
    }

    /**
    Logs an error message. 
    @param throwableToLog the throwable that either caused the error or was generated due to the error.
    */
    @Override
    public void error(Throwable throwableToLog) {
        // With an empty format string, the entry holds only the throwable.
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
        // Every severity shares the same queue and writers. Only this overload passes a throwable
        // along.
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
     * Closing only flips flags under the lock, and later calls return at once. The shared queue
     * and writers stay open.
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
