package Dcr.Shared.StorageProvider;

/**
 * LocalFileStorageProvider only ever produces Timeout and Exception.
 */
public enum StorageProviderAppendTextAsyncErrorCodes
{
    // Exception thrown in trying to create the file.
    FileCreationError,

    // The caller cancelled the AppendTextAsync operation.
    Cancelled,

    // The background I/O thread was interrupted.
    Interrupted,

    // Operation exceeded timeoutMs.
    Timeout,

    // A generic exception occurred in the write operation.
    Exception
}
