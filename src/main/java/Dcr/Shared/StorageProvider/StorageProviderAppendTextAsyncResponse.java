/*
 * Outcome of a text write or append: no error when built with no arguments, otherwise an append
 * error code with an optional message.
 */
package Dcr.Shared.StorageProvider;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Communication.Shared.ErrorResponse;

/// <summary>
/// DetailedError containing error details and StorageProviderAppendTextAsyncErrorCodes.
/// </summary>
public class StorageProviderAppendTextAsyncResponse
        extends ErrorResponse<DetailedError<StorageProviderAppendTextAsyncErrorCodes, String>>
{
    /**
     * writeTextAsync uses this constructor to signal a completed write.
     */
    public StorageProviderAppendTextAsyncResponse()
    {
    }

    public StorageProviderAppendTextAsyncResponse(
            StorageProviderAppendTextAsyncErrorCodes errorCode)
    {
        super(new DetailedError<StorageProviderAppendTextAsyncErrorCodes, String>(errorCode, null));
    }

    public StorageProviderAppendTextAsyncResponse(
            StorageProviderAppendTextAsyncErrorCodes errorCode,
            String errorMessage)
    {
        super(new DetailedError<StorageProviderAppendTextAsyncErrorCodes, String>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj)
    {
        // Rejects any object that is not this response type before deferring to the comparison in
        // ErrorResponse.
        if (obj instanceof StorageProviderAppendTextAsyncResponse)
        {
            return super.equals(obj);
        }
        else
        {
            return false;
        }
    }
}
