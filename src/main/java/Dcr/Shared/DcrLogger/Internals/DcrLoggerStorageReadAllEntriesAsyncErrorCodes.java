/*
 * Failure codes for the response of DcrLoggerStorage.readAllEntriesAsync.
 */
package Dcr.Shared.DcrLogger.Internals;

public enum DcrLoggerStorageReadAllEntriesAsyncErrorCodes
{
    FileNotFound,
    InvalidFormat,
    Cancelled,
    Interrupted,
    Timeout,
    Exception
}
