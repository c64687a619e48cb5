/*
 * Error codes shared by the storage provider's data and error responses.
 */
package Dcr.Shared.StorageProvider;

public enum StorageProviderErrorCodes
{
    Exception,
    FileDoesNotExist
}
