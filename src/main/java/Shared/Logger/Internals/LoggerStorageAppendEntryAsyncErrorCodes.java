/*
 * Failure kinds that LoggerStorage reports for an append.
 */
package Shared.Logger.Internals;

public enum LoggerStorageAppendEntryAsyncErrorCodes {
    FileCreationError,
    Cancelled,
    Interrupted,
    Timeout,
    Exception
}
