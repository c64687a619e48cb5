/*
 * Formats each log entry as one text line and prints it to standard output. The write happens
 * before the method returns, so the future it returns is already complete. formatEntry builds the
 * line from a UTC timestamp, the bracketed severity name, the thread id, the origin call site and
 * the message. Error entries also carry their full stack trace, joined with commas. Any exception
 * while printing goes to LoggerHelper instead of reaching the caller, and close only sets flags
 * under a lock.
 */
package Shared.Logger;

import Shared.EmptyCompletedFuture;
import Shared.Logger.Internals.LoggerHelper;
import Shared.Logger.Internals.QueueEntry;
import Shared.Logger.Internals.Severity;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.Future;

/**
Writes log entries to the console.
*/
public final class ConsoleLogWriter implements ILogWriter {

    /**
     * Built once in the constructor and reused for every entry that writeEntryAsync prints.
     */
    private final SimpleDateFormat dateFormatter;

    public ConsoleLogWriter() {
        this.dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS'Z'");
        // The pattern prints a literal 'Z', so the formatter is pinned to UTC to make that suffix
        // accurate whatever the host time zone is.
        this.dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public Future writeEntryAsync(QueueEntry queueEntry, long timeoutMs) {
        try {
            // A null entry prints nothing, and the caller still gets the completed future.
            if (queueEntry != null) {
                System.out.println(formatEntry(queueEntry, this.dateFormatter));
            }
        } catch (Exception ex) {
            // Formatting and printing failures are passed to handleLoggerException, so a logging
            // fault never propagates into the caller.
            LoggerHelper.handleLoggerException(ex);
        }

        // The line is already printed by this point, so a shared, already-completed future is
        // returned instead of a new one.
        return EmptyCompletedFuture.completedFuture;
    }

    /**
     * Static, so any caller can reuse the console line format with its own formatter; queueEntry
     * must not be null.
     */
    public static String formatEntry(QueueEntry queueEntry, SimpleDateFormat dateFormatter) {
        String severity = String.format("[%s]", LoggerHelper.getSeverityName(queueEntry.getSeverity()));
        String dateTime = dateFormatter.format(queueEntry.getUtcDate());

        StackTraceElement originElement = LoggerHelper.getOriginElement(queueEntry.getStackTrace());
        String call = LoggerHelper.formatStackTraceElement(originElement);
        String message = LoggerHelper.formatMessage(queueEntry);

        // Only Error entries carry the stack trace; other severities get the placeholder "---".
        String stackTrace = queueEntry.getSeverity() == Severity.Error
                ? LoggerHelper.formatStackTrace(queueEntry.getStackTrace(),", ")
                : "---";

        // %4d right-pads the thread id to four columns, so thread 7 prints as "   7" and the
        // columns stay aligned.
        return String.format("%s %s %4d %s %s, stack: %s",
                dateTime,
                severity,
                queueEntry.getThreadId(),
                call,
                message,
                stackTrace);
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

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
