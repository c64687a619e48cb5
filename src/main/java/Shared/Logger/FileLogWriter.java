package Shared.Logger;

import Shared.ArgumentHelper;
import Shared.EmptyCompletedFuture;
import Shared.ITimeProvider;
import Shared.JsonHelper.JsonHelper;
import Shared.Logger.Internals.FileLogEntry;
import Shared.Logger.Internals.LoggerHelper;
import Shared.Logger.Internals.QueueEntry;
import Shared.Logger.Internals.Severity;
import Shared.Logger.Internals.StackLogEntry;
import Shared.Logger.LogFileArchiveManager.ILogFileArchiveManager;
import Shared.StorageProvider.IStorageProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Future;

/**
Writes log entries to a log file. The following are known limitations with this file log writer class:
   a) The log file format is not a valid JSON file
   b) Log files are not rolled based on date or time
   c) Log files are only rolled based on number of log entries. 
*/
public final class FileLogWriter implements ILogWriter {

    private static final String DEFAUT_LOG_FILE_NAME_DATE_TIME_FORMAT = "yyyy-MM-dd_HH.mm.ss.SSS";
    private static final String DEFAULT_LOG_ENTRY_DATE_TIME_FORMAT = "EEE, MMM d, yyyy HH:mm:ss.SSS z";
    private static final String DEFAULT_TIME_ZONE = "UTC";
    private static final String START_OF_COMMENT = "////";

    /**
     * Counts entries written to the current file. A value of 0 means the next write opens a new
     * file. The count is reset to 0 once it reaches maxEntriesPerFile.
     */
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
     * Full path of the current file. It is set on the first write of each file, so it stays null
     * until the first entry.
     */
    private String fileName;

    /**
    Creates a new instance of the FileLogWriter class
    @param windowsFolderPath the Windows folder path of where this log file will be written. If LINUX is to be used,
                             just pass in any valid value.
    @param linuxFolderPath the Linux folder path of where this log file will be written. If Windows is to be used,
                           just pass in any valid value.
    @param fileNameBase "touchscreen_log"
    @param fileExtension "log"
    @param maxEntriesPerFile the maximum of the log entries that will be written to a log file. Once this value is
                             reached, a new log file is then created.
    @param maxLogFilesToRetain the maximum number of the log files to retain. You may want to increase this value when
                               diagnosing an issue that may have occurred a few log files ago. When this maximum value
                               is reached, the oldest log files will be deleted.
    @param storageProvider provides access to the storage system where the log files reside.
    @param logFileArchiveManager the log file archive manager used to delete/move old log files when the maximum number
                                 of the log files to save has been reached.
    @param timeProvider provides access to system time (provided for unit testing)
    */
    public FileLogWriter(
            String windowsFolderPath, 
            String linuxFolderPath, 
            String fileNameBase, 
            String fileExtension,
            int maxEntriesPerFile,
            int maxLogFilesToRetain,
            IStorageProvider storageProvider, 
            ILogFileArchiveManager logFileArchiveManager,
            ITimeProvider timeProvider) {
        this.windowsFolderPath = ArgumentHelper.throwIfNull(windowsFolderPath, "windowsFolderPath");
        this.linuxFolderPath = ArgumentHelper.throwIfNull(linuxFolderPath, "linuxFolderPath");
        this.fileNameBase = ArgumentHelper.throwIfNull(fileNameBase, "fileNameBase");
        this.fileExtension = ArgumentHelper.throwIfNull(fileExtension, "fileExtension");
        // Both limits must be at least 1. With maxEntriesPerFile of 1, every entry gets its own
        // file.
        this.maxEntriesPerFile = ArgumentHelper.throwIfLessThan(maxEntriesPerFile, 1, "maxEntriesPerFile");
        this.maxLogFilesToRetain = ArgumentHelper.throwIfLessThan(maxLogFilesToRetain, 1, "maxLogFilesToRetain");
        this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
        this.logFileArchiveManager = ArgumentHelper.throwIfNull(logFileArchiveManager, "logFileArchiveManager");
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");

        this.logFileNameDateTimeFormat = new SimpleDateFormat(FileLogWriter.DEFAUT_LOG_FILE_NAME_DATE_TIME_FORMAT);
        this.logFileNameDateTimeFormat.setTimeZone(TimeZone.getTimeZone(FileLogWriter.DEFAULT_TIME_ZONE));

        this.logEntryDateTimeFormat = new SimpleDateFormat(FileLogWriter.DEFAULT_LOG_ENTRY_DATE_TIME_FORMAT);
        this.logEntryDateTimeFormat.setTimeZone(TimeZone.getTimeZone(FileLogWriter.DEFAULT_TIME_ZONE));
        // The folder is chosen once here for purging. createFilename makes the same platform
        // choice again for every new file.
        this.logFolderPath = storageProvider.isWindows()
                                ? this.windowsFolderPath
                                : this.linuxFolderPath;
    }

    /**
     * Synchronized so the counter, the current file name and the append stay consistent across
     * threads. The append is awaited, so the returned future is always already complete.
     */
    @Override // from ILogWriter
    public synchronized Future writeEntryAsync(QueueEntry queueEntry, long timeoutMs) {
        // On the first entry of a file, a new time-stamped name is picked and the folder is
        // trimmed to maxLogFilesToRetain files. With maxEntriesPerFile 10000, entries 1 to 10000
        // share a file and entry 10001 starts the next.
        if (++this.lineCount == 1) {
            this.fileName = createFilename(
                    this.windowsFolderPath, 
                    this.linuxFolderPath, 
                    this.fileNameBase, 
                    this.fileExtension,
                    this.timeProvider,
                    this.logFileNameDateTimeFormat, 
                    this.storageProvider);

            this.logFileArchiveManager.purgeArchiveAsync(
                    this.logFolderPath, 
                    this.fileExtension, 
                    this.maxLogFilesToRetain);
        }

        // Computed before the branch, but only used for JSON entries.
        StackTraceElement originElement = LoggerHelper.getOriginElement(queueEntry.getStackTrace());

        String json;
        // Comment entries are written as a plain line starting with "////", not as JSON. Their
        // format is expanded with String.format, so it needs % specifiers.
        if (queueEntry.getSeverity() == Severity.Comment) {
            String formatString = String.format("%s %s", START_OF_COMMENT, queueEntry.getFormat());
            json = String.format(formatString, queueEntry.getArgs());
        } else {
            //Create a new log entry model and serialize it to a single JSON object
            FileLogEntry logEntry = new FileLogEntry(
                queueEntry.getUtcDate().getTime(),
                this.logEntryDateTimeFormat.format(queueEntry.getUtcDate()),
                queueEntry.getSeverity(),
                queueEntry.getThreadId(),
                originElement.getFileName(),
                originElement.getClassName(),
                originElement.getMethodName(),
                originElement.getLineNumber(),
                queueEntry.getQueueDepth(),
                queueEntry.getQueueCapacity(),
                queueEntry.getSequenceNumber(),
                queueEntry.getThreadCount(),
                LoggerHelper.formatMessage(queueEntry),
                FileLogWriter.buildStackLogEntry(queueEntry.getStackTrace()));

            json = JsonHelper.serializeToString(logEntry);
        }

        try {
            // Every entry except the first in a file is preceded by ",\n", which gives a
            // comma-separated run of JSON objects. A failed append is only reported, and the count
            // still advances, so the failed entry still uses one slot of the file.
            this.storageProvider.appendTextAsync(
                    this.fileName, 
                    String.format("%s%s",
                            lineCount == 1 ? "" : ",\n",
                            json),
                    timeoutMs).get();
        } catch (Exception ex) {
            LoggerHelper.handleLoggerException(ex);
        }

        //Reset the line count if you are at the end of the file
        this.lineCount = this.lineCount >= this.maxEntriesPerFile
                ? 0
                : this.lineCount;

        return EmptyCompletedFuture.completedFuture;
    }

    /**
     * Returns folder, separator, then fileNameBase_timestamp.fileExtension, for example
     * "touchscreen_log_<yyyy-MM-dd_HH.mm.ss.SSS>.log". The folder is created if needed. The time
     * stamp uses the zone of the given format, which is UTC for this writer.
     */
    public static String createFilename(
            String windowsFolderPath, 
            String linuxFolderPath, 
            String fileNameBase, 
            String fileExtension, 
            ITimeProvider timeProvider, 
            SimpleDateFormat simpleDateFormat, 
            IStorageProvider storageProvider) {
        Date dateTime = timeProvider.now();
        String separator = storageProvider.getSeparator();
        String unique = simpleDateFormat.format(dateTime);

        StringBuilder builder = new StringBuilder();
        if (storageProvider.isWindows()) {
            builder.append(windowsFolderPath);
        } else {
            builder.append(linuxFolderPath);
        }

        // Avoids a doubled separator when the configured folder already ends with one.
        if (!builder.toString().endsWith(separator)) {
            builder.append(separator);
        }

        //Create the folder if required
        storageProvider.makeDirectory(builder.toString());

        //Append the file name
        String fileName = builder.append(String.format("%s_%s.%s",
                fileNameBase,
                unique,
                fileExtension)).toString();

        return fileName;
    }

    /**
     * Numbers the frames from 1 in stack order. An empty stack gives an empty array. A null stack
     * throws NullPointerException from the loop.
     */
    public static StackLogEntry[] buildStackLogEntry(StackTraceElement[] stackTrace) {
        ArrayList<StackLogEntry> stackLogEntries = new ArrayList<>();

        int index = 1;
        for (StackTraceElement element : stackTrace) {
            stackLogEntries.add(new StackLogEntry(
                index++, 
                element.getFileName(), 
                element.getClassName(), 
                element.getMethodName(), 
                element.getLineNumber()));
        }

        return stackLogEntries.toArray(new StackLogEntry[0]);
    }

    //// Required to implement AutoCloseable (do not remove) ////////////////////////////////////////////////////////////

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Only records that close ran. The current file needs no closing, since each append is a
     * separate call.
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
