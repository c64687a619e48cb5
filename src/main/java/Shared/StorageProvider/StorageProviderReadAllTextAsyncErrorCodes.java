/*
 * Lists the failure kinds a read-all-text operation reports: missing file, timeout, or exception.
 */
package Shared.StorageProvider;

public enum StorageProviderReadAllTextAsyncErrorCodes {
    FileNotFound,
    Timeout,
    Exception
}
