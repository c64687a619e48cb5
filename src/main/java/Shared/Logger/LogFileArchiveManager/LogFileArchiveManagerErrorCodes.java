/*
 * Outcomes a log archive purge reports in its response.
 */
package Shared.Logger.LogFileArchiveManager;

public enum LogFileArchiveManagerErrorCodes 
{
	Ok,
	DeleteFailed,
	Exception,
	StorageProviderError
}
