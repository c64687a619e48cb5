/*
 * Logs only warnings and errors, dropping every info call at once, and hands each kept entry to
 * the shared logger queue together with its fixed writer list. The callback forms run the callback
 * on the caller's thread and swallow any exception it throws, so nothing is queued in that case.
 * The other error forms all end in the overload that takes a throwable. close only marks the
 * logger closed and leaves the queue and writers untouched.
 */
package Dcr.Shared.DcrLogger;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.Internals.ILoggerQueue;
import Dcr.Shared.DcrLogger.Internals.Severity;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;

/**
 * An {@link IDcrLogger} implementation that logs Warnings and Error log entries.
 */
public class DcrWarningErrorLogger implements IDcrLogger {

    // <editor-fold defaultstate="collapsed" desc="public methods">
    private final ILoggerQueue loggerQueue;
    private final ImmutableList<ILogWriter> logWriters;

    public DcrWarningErrorLogger(ILoggerQueue loggerQueue, ImmutableList<ILogWriter> logWriters) {
        this.loggerQueue = ArgumentHelper.throwIfNull(loggerQueue, "loggerQueue");
        this.logWriters = ArgumentHelper.throwIfNull(logWriters, "logWriters");
        // The writer list is checked against a minimum size of 1, so a logger is never built
        // without a destination.
        ArgumentHelper.throwIfLessThan(logWriters.size(), 1, "logWriters.size()");
    }

    @Override
    public void info(String format, Object... args) {
        return;
    }

    @Override
    public void info(Callable<String> messageCallback) {
        return;
    }

    @Override
    public void warning(String format, Object... args) {
        loggerQueue.queueLogEntryAsync(Severity.Warning, logWriters, format, args);
    }

    @Override
    public void warning(Callable<String> messageCallback) {
        try {
            String msg = messageCallback.call();
            // The computed message goes in as the format string with null args.
            loggerQueue.queueLogEntryAsync(Severity.Warning, logWriters, msg, null);
        } catch (Exception exception) {
            // Ignore Exceptions from user callback
        }
    }

    @Override
    public void error(String format, Object... args) {
        // A null throwable lets plain error messages share the throwable overload's path.
        error(null, format, args);
    }

    @Override
    public void error(Callable<String> messageCallback) {
        try {
            String msg = messageCallback.call();
            loggerQueue.queueLogEntryAsync(Severity.Error, logWriters, msg, null);
        } catch (Exception exception) {
            // Ignore Exceptions from user callback
        }
    }

    @Override
    public void error(Throwable throwableToLog) {
        // An empty format string makes the throwable the whole entry.
        error(throwableToLog, "");
    }

    @Override
    public void error(Throwable throwableToLog, String format, Object... args) {
        loggerQueue.queueLogEntryAsync(Severity.Error, logWriters, throwableToLog, format, args);
    }
    // </editor-fold>

    //close the object only once
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            // Second and later calls return at once; closing never touches the shared queue or
            // writers.
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            closed = true;
            isClosing = false;
        }
    }
}
