/*
 * Result of a storage operation that returns no data, such as a delete: no error on success,
 * otherwise an error code and detail.
 */
package Dcr.Shared.StorageProvider;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Communication.Shared.ErrorResponse;

/// <summary>
/// StorageProviderErrorCodes and error detail.
/// </summary>
public class StorageProviderErrorResponse
        extends ErrorResponse<DetailedError<StorageProviderErrorCodes, String>>
{
    /**
     * Shared success value that deleteFileAsync returns.
     */
    public final static StorageProviderErrorResponse SUCCESS = new StorageProviderErrorResponse();

    public StorageProviderErrorResponse()
    {
        super();
    }

    public StorageProviderErrorResponse(
            StorageProviderErrorCodes errorCode,
            String errorDetail)
    {
        super(new DetailedError<StorageProviderErrorCodes, String>(errorCode, errorDetail));

    }

    /**
     * Overload only; calls where the argument is typed as Object use the inherited equals(Object).
     */
    public Boolean equals(StorageProviderErrorResponse other)
    {
        return super.equals(other);
    }
}
