package Dcr.Shared.StorageProvider;

/**
 * readAllTextAsync produces all three codes.
 */
public enum StorageProviderReadAllTextAsyncErrorCodes
{
    // The file could not be found.
    FileNotFound,

    // Operation exceeded timeoutMs.
    Timeout,

    // A generic exception occurred in the readAllText operation.
    Exception
}
