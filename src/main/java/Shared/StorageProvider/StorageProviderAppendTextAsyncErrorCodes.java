/*
 * Error codes carried by write and append responses.
 */
package Shared.StorageProvider;

public enum StorageProviderAppendTextAsyncErrorCodes {
  FileCreationError,
  Cancelled,
  Interrupted,
  Timeout,
  Exception
}
