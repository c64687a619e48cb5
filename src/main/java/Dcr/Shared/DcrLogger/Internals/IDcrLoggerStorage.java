package Dcr.Shared.DcrLogger.Internals;

import java.util.concurrent.Future;

/**
 * Appends log entries to a file by path and reads them all back. firstEntry must be true only for
 * the first entry written to a given file.
 */
public interface IDcrLoggerStorage {
    /**
     * @param fileName the full path of the file to write the entry to.
     * @param logEntry the entry to write.
     * @param firstEntry whether this is the first entry in a new file.
     * @param timeoutMs the time-out in milliseconds.
     * @return an appropriate response.
     */
    Future<DcrLoggerStorageAppendEntryAsyncResponse> appendEntryAsync(String fileName, DcrLogEntry logEntry, boolean firstEntry, long timeoutMs);

    /**
     * @param fileName the full path of the file to read.
     * @param timeoutMs the time-out in milliseconds.
     * @return an appropriate response.
     */
    Future<DcrLoggerStorageReadAllEntriesAsyncResponse> readAllEntriesAsync(String fileName, long timeoutMs);
}
