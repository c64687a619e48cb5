/*
 * Failure kinds that LoggerStorage can report for a read.
 */
package Shared.Logger.Internals;

public enum LoggerStorageReadAllEntriesAsyncErrorCodes {
    FileNotFound,
    InvalidFormat,
    Cancelled,
    Interrupted,
    Timeout,
    Exception
}
