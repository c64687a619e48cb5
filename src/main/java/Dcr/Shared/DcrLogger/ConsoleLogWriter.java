package Dcr.Shared.DcrLogger;

import Dcr.Shared.DcrLogger.Internals.DcrLoggerHelper;
import Dcr.Shared.DcrLogger.Internals.QueueEntry;
import Dcr.Shared.DcrLogger.Internals.Severity;
import Dcr.Shared.EmptyCompletedFuture;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.Future;

/**Writes to the console window. */
public final class ConsoleLogWriter implements ILogWriter
{
    /** The UTC date formatter. */
    private final SimpleDateFormat dateFormatter;

    /** Basic constructor. */
    public ConsoleLogWriter ()
    {
        // SSSS pads milliseconds to four digits, so 123 ms prints as 0123. The trailing Z is a
        // literal and matches the text only because the zone is set to UTC next.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS'Z'");
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public Future writeEntryAsync(QueueEntry queueEntry, long timeoutMs)
    {
        try
        {
            // A null entry is skipped silently and still reports completion.
            if(queueEntry != null)
            {
                System.out.println(formatEntry(queueEntry, this.dateFormatter));
            }            
        }
        catch(Exception ex)
        {
            //The entry could not be written; hand the failure to the logger helper.
            DcrLoggerHelper.handleLoggerException(ex);
        }
        
        // The write has already happened synchronously above, so an already completed future is
        // returned.
        return EmptyCompletedFuture.completedFuture;
    }

    /** Formats a queue entry as a string that can be written to the log.  The format is:
        date [severity] threadId call message, stack: stackTrace
        The stack trace is only included for errors; otherwise "---" is written.
     * @param queueEntry The entry to format as a string.
     * @param dateFormatter The date formatter to use to format the date.
     * @return The queue entry as a formatted string.
     */
    public static String formatEntry(QueueEntry queueEntry, SimpleDateFormat dateFormatter)
    {
        String severity = String.format("[%s]",DcrLoggerHelper.getSeverityName(queueEntry.getSeverity()));
        String dateTime = dateFormatter.format(queueEntry.getUtcDate());
        StackTraceElement originElement = DcrLoggerHelper.getOriginElement(queueEntry.getStackTrace());
        String call = DcrLoggerHelper.formatStackTraceElement(originElement);
        String message = DcrLoggerHelper.formatMessage(queueEntry);
        String stackTrace = queueEntry.getSeverity() == Severity.Error ? DcrLoggerHelper.formatStackTrace(queueEntry.getStackTrace(), ", ") : "---";
        // The thread id is right-aligned to width 4, so thread 7 prints as "   7".
        return String.format("%s %s %4d %s %s, stack: %s", dateTime, severity, queueEntry.getThreadId(), call,  message, stackTrace);   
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
        // Only the first call changes state; later calls return at once. isClosing is set and
        // cleared under the same lock, so closed alone decides. Nothing is released, and entries
        // are still printed after close.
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
