package Dcr.Shared.DcrLogger.Internals;

import Dcr.Shared.DcrLogger.ILogWriter;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

/**
 * Defines an interface for a logger queue.
 */
public interface ILoggerQueue extends AutoCloseable {
    /**
     * Starts the worker that writes out queued entries.
     */
    void start();

    /**
     * Submits a log message to queue, NOT including an exception;
     * @param severity the severity of the log message
     * @param logWriters the log writer(s) to use to log the message
     * @param format the format of the message
     * @param args the arguments to fill in the format
     */
    Future queueLogEntryAsync(Severity severity, ImmutableList<ILogWriter> logWriters, String format, Object... args);

    /**
     * Submits a log message to queue, including an exception;
     * @param severity the severity of the log message
     * @param logWriters the log writer(s) to use to log the message
     * @param throwableToLog an exception to include in the log (if this is null, current stack trace will
     *                       be used)
     * @param format the format of the message
     * @param args the arguments to fill in the format
     */
    Future queueLogEntryAsync(Severity severity,
                                      ImmutableList<ILogWriter> logWriters,
                                      Throwable throwableToLog,
                                      String format, Object... args);
}
