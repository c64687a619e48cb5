/*
 * Result of reading a whole file: the text on success, or a read error code with an optional
 * message.
 */
package Dcr.Shared.StorageProvider;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

public class StorageProviderReadAllTextAsyncResponse extends DataResponse<String, DetailedError<StorageProviderReadAllTextAsyncErrorCodes, String>>
{
    /**
     * The data is the full file content, decoded as UTF-8 by readAllTextAsync.
     */
    public StorageProviderReadAllTextAsyncResponse(String data)
    {
        super(data);
    }

    public StorageProviderReadAllTextAsyncResponse(StorageProviderReadAllTextAsyncErrorCodes errorCode)
    {
        super(new DetailedError<StorageProviderReadAllTextAsyncErrorCodes, String>(errorCode, null));
    }

    public StorageProviderReadAllTextAsyncResponse(
            StorageProviderReadAllTextAsyncErrorCodes errorCode,
            String errorMessage)
    {
        super(new DetailedError<StorageProviderReadAllTextAsyncErrorCodes, String>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj)
    {
        // Only another read response can compare equal; any other object is rejected before
        // deferring to the comparison in DataResponse.
        if (obj instanceof StorageProviderReadAllTextAsyncResponse)
        {
            return super.equals(obj);
        }
        else
        {
            return false;
        }
    }
}
