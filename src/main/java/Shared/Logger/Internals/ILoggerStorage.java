/*
 * Asynchronous contract to append one entry to a file, with error and warning retention, and to
 * read entries back.
 */
package Shared.Logger.Internals;

import java.util.concurrent.Future;

public interface ILoggerStorage
{
	Future<LoggerStorageAppendEntryAsyncResponse> appendEntryAsync(String filePath, LogEntry entry, boolean entryIsErrorOrWarning, long errorWarningRetentionCount);

	Future<LoggerStorageReadAllEntriesAsyncResponse> readAllEntriesAsync(String filePath, long lineLimit);
}
