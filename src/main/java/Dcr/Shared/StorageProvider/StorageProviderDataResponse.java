/*
 * Carries either a result of type T or a storage error code with detail; folder listings and
 * attribute lookups return it.
 */
package Dcr.Shared.StorageProvider;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

public final class StorageProviderDataResponse<T>
        extends DataResponse<T, DetailedError<StorageProviderErrorCodes, String>>
{

    public StorageProviderDataResponse(T data)
    {
        super(data);
    }

    public StorageProviderDataResponse(StorageProviderErrorCodes errorCode)
    {
        // An error built from a code alone gets an empty detail string.
        super(new DetailedError<StorageProviderErrorCodes, String>(errorCode, ""));
    }

    public StorageProviderDataResponse(StorageProviderErrorCodes errorCode, String errorDetail)
    {
        super(new DetailedError<StorageProviderErrorCodes, String>(errorCode, errorDetail));
    }

    /**
     * An overload, not an override: calls where the argument is typed as Object, as in
     * collections, use the inherited equals(Object).
     */
    public Boolean equals(StorageProviderDataResponse<T> other)
    {
        return super.equals(other);
    }
}
