/*
 * Error codes for storage data responses and delete results.
 */
package Shared.StorageProvider;

public enum StorageProviderErrorCodes {
  Exception,
  FileDoesNotExist,
  Timeout
}
