/*
 * Failure codes that DcrLoggerStorage.appendEntryAsync reports in its response.
 */
package Dcr.Shared.DcrLogger.Internals;

public enum DcrLoggerStorageAppendEntryAsyncErrorCodes
{
    FileCreationError,
    Cancelled,
    Interrupted,
    Timeout,
    Exception
}
