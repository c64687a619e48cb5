package Dcr.Shared.DcrLogger;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.Internals.DcrLoggerHelper;
import Dcr.Shared.DcrLogger.Internals.FileLogEntry;
import Dcr.Shared.DcrLogger.Internals.QueueEntry;
import Dcr.Shared.DcrLogger.Internals.Severity;
import Dcr.Shared.DcrLogger.Internals.StackLogEntry;
import Dcr.Shared.DcrLogger.LogFileArchiveManager.ILogFileArchiveManager;
import Dcr.Shared.EmptyCompletedFuture;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.JsonHelper.JsonHelper;
import Dcr.Shared.StorageProvider.IStorageProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Future;

/**
 * Supports logging to a file by writing log entries using the {@link ILogWriter} object.
 */
public final class FileLogWriter implements ILogWriter {

    // <editor-fold defaultstate="collapsed" desc="constants">
    private static final String DEFAUT_LOG_FILE_NAME_DATE_TIME_FORMAT = "yyyy-MM-dd_HH.mm.ss.SSS";
    private static final String DEFAULT_LOG_ENTRY_DATE_TIME_FORMAT = "EEE, MMM d, yyyy HH:mm:ss.SSS z";
    private static final String DEFAULT_TIME_ZONE = "UTC";
    /**
     * Comment entries are written as plain text lines with this prefix instead of as JSON objects.
     */
    private static final String START_OF_COMMENT = "////";
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="member variables">
    private volatile int lineCount = 0;

    private final String windowsFolderPath;
    private final String linuxFolderPath;
    private final String fileNameBase;
    private final String fileExtension;
    private final int maxEntriesPerFile;
    private final int maxLogFilesToRetain;
    private final IStorageProvider storageProvider;
    private final ILogFileArchiveManager logFileArchiveManager;
    private final ITimeProvider timeProvider;

    private final SimpleDateFormat logFileNameDateTimeFormat;
    private final SimpleDateFormat logEntryDateTimeFormat;
    private final String logFolderPath;
    /**
     * Not final: a new name is assigned at the first entry of each file.
     */
    private String fileName;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="public methods">

    /**
     * Constructor.
     * @param windowsFolderPath The Windows folder path in which log files will be created.
     * @param linuxFolderPath The Linux folder path in which log files will be created.
     * @param fileNameBase The base of the log file name to be created (e.g. base_&lt;timestamp&gt;.log)
     * @param fileExtension The log file extension (e.g. log, txt, ...) w/o a preceding dot.
     * @param maxEntriesPerFile The maximum number of lines/log entries each individual log file can contain.
     * @param maxLogFilesToRetain The maximum number of log files to retain/save on the system.
     * @param storageProvider The storage provider used to read/write to/from permanent/non-volatile storage.
     * @param logFileArchiveManager The log file archive manager used to cleanup old log files.
     * @param timeProvider The time provider to determine the current time/date.
     */
    public FileLogWriter(String windowsFolderPath, String linuxFolderPath, String fileNameBase, String fileExtension,
            int maxEntriesPerFile, int maxLogFilesToRetain,
            IStorageProvider storageProvider, ILogFileArchiveManager logFileArchiveManager, ITimeProvider timeProvider) {
        this.windowsFolderPath = ArgumentHelper.throwIfNull(windowsFolderPath, "windowsFolderPath");
        this.linuxFolderPath = ArgumentHelper.throwIfNull(linuxFolderPath, "linuxFolderPath");
        this.fileNameBase = ArgumentHelper.throwIfNull(fileNameBase, "fileNameBase");
        this.fileExtension = ArgumentHelper.throwIfNull(fileExtension, "fileExtension");
        this.maxEntriesPerFile = ArgumentHelper.throwIfLessThan(maxEntriesPerFile, 1, "maxEntriesPerFile");
        this.maxLogFilesToRetain = ArgumentHelper.throwIfLessThan(maxLogFilesToRetain, 1, "maxLogFilesToRetain");
        this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
        this.logFileArchiveManager = ArgumentHelper.throwIfNull(logFileArchiveManager, "logFileArchiveManager");
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
        logFileNameDateTimeFormat = new SimpleDateFormat(DEFAUT_LOG_FILE_NAME_DATE_TIME_FORMAT);
        logFileNameDateTimeFormat.setTimeZone(TimeZone.getTimeZone(DEFAULT_TIME_ZONE));

        logEntryDateTimeFormat = new SimpleDateFormat(DEFAULT_LOG_ENTRY_DATE_TIME_FORMAT);
        logEntryDateTimeFormat.setTimeZone(TimeZone.getTimeZone(DEFAULT_TIME_ZONE));

        // The platform folder is chosen once, at construction.
        logFolderPath = storageProvider.isWindows() ? this.windowsFolderPath : this.linuxFolderPath;
    }

    /**
     * Asynchronously write a log entry based on the given <code>queueEntry</code> with the timeout specified by <code>timeoutMs</code>
     * @param queueEntry The {@link QueueEntry} object contain all details about the log entry/event to be written.
     * @param timeoutMs The maximum amount of time to wait for the write to finish.
     * @return Future object, which can be used to check the status of a write operation.
     */
    @Override
    public synchronized Future writeEntryAsync(QueueEntry queueEntry, long timeoutMs) {
        lineCount++;
        // A count of 1 marks the start of a new file. A fresh timestamped name is made and old
        // files are purged; the purge is not waited for.
        if (lineCount == 1) {
            fileName = createFilename(windowsFolderPath, linuxFolderPath, fileNameBase, fileExtension, timeProvider, logFileNameDateTimeFormat, storageProvider);
            logFileArchiveManager.purgeArchiveAsync(logFolderPath, fileExtension, maxLogFilesToRetain);
        }

        StackTraceElement originElement = DcrLoggerHelper.getOriginElement(queueEntry.getStackTrace());
        String json;
        if (queueEntry.getSeverity() == Severity.Comment) {
            String formmatString = String.format("%s %s", START_OF_COMMENT, queueEntry.getFormat());
            // Comment arguments are applied to the prefixed format, so the prefix and a space
            // precede the message.
            json = String.format(formmatString, queueEntry.getArgs());
        } else {
            // Each entry stores both the epoch milliseconds and a UTC-formatted date.
            FileLogEntry logEntry = new FileLogEntry(queueEntry.getUtcDate().getTime(),
                    logEntryDateTimeFormat.format(queueEntry.getUtcDate()),
                    queueEntry.getSeverity(), queueEntry.getThreadId(), originElement.getFileName(), originElement.getClassName()
                    , originElement.getMethodName(), originElement.getLineNumber(), queueEntry.getQueueDepth(), queueEntry.getQueueCapacity(),
                    queueEntry.getSequenceNumber(), queueEntry.getThreadCount(), DcrLoggerHelper.formatMessage(queueEntry), buildStackLogEntry(queueEntry.getStackTrace()));
            json = JsonHelper.serializeToString(logEntry);
        }

        try {
            // Every entry except a file's first is preceded by ",\n", so a file holds
            // comma-separated entries with no enclosing brackets. get() blocks until the append
            // finishes. A failed write is handled by the helper but still counts toward the file's
            // limit.
            storageProvider.appendTextAsync(fileName, String.format("%s%s", (lineCount == 1 ? "" : ",\n"), json), timeoutMs).get();
        } catch (Exception ex) {
            DcrLoggerHelper.handleLoggerException(ex);
        }

        // Example with maxEntriesPerFile 10000: entries 1 to 10000 go to one file, the count then
        // resets to 0, and entry 10001 starts a new file.
        lineCount = (lineCount >= maxEntriesPerFile ? 0 : lineCount);
        // The write has already finished by this point, so the returned future is always complete.
        return EmptyCompletedFuture.completedFuture;

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="helper methods">
    public static String createFilename(String windowsFolderPath, String linuxFolderPath, String fileNameBase, String fileExtension,
            ITimeProvider timeProvider, SimpleDateFormat simpleDateFormat, IStorageProvider storageProvider) {
        Date dateTime = timeProvider.now();
        String separator = storageProvider.getSeparator();
        // The timestamp is the only varying part of the name. Example: folder
        // /var/vendor_data/dcr_logs, base dcr_log and extension log give
        // /var/vendor_data/dcr_logs/dcr_log_<timestamp>.log.
        String unique = simpleDateFormat.format(dateTime);
        StringBuilder builder = new StringBuilder();
        if (storageProvider.isWindows()) {
            builder.append(windowsFolderPath);
        } else {
            builder.append(linuxFolderPath);
        }
        // The separator is added only when the folder lacks one, so a trailing separator in the
        // path does not double it.
        if (!builder.toString().endsWith(separator)) {
            builder.append(separator);
        }
        // The directory is made before the name is returned, so the first append has a folder to
        // write into.
        storageProvider.makeDirectory(builder.toString());

        return builder.append(String.format("%s_%s.%s", fileNameBase, unique, fileExtension)).toString();
    }

    public static StackLogEntry[] buildStackLogEntry(StackTraceElement[] stackTrace) {
        List<StackLogEntry> stackLogEntries = new ArrayList<>();

        // Frames are numbered from 1, outermost last, in the trace's own order. An empty trace
        // gives an empty array; a null trace throws NullPointerException.
        int index = 1;
        for (StackTraceElement element : stackTrace) {
            stackLogEntries.add(new StackLogEntry(index++, element.getFileName(), element.getClassName(), element.getMethodName(), element.getLineNumber()));
        }

        return stackLogEntries.toArray(new StackLogEntry[0]);
    }
    // </editor-fold>
    //close the object only once

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            closed = true;
            isClosing = false;
        }
    }
}
