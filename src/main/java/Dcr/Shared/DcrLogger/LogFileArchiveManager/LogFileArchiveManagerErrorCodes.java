/*
 * Outcome codes that a log archive purge response can carry.
 */
package Dcr.Shared.DcrLogger.LogFileArchiveManager;

public enum LogFileArchiveManagerErrorCodes {
    Ok,
    DeleteFailed,
    Exception,
    StorageProviderError
}
