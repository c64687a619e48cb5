/*
 * Holds the result of a text read: either the String data or a DetailedError that pairs a
 * read-specific error code with an optional message. Each constructor fills one of the two.
 */
package Shared.StorageProvider;

import Shared.Communication.Shared.DataResponse;
import Shared.Communication.Shared.DetailedError;

public class StorageProviderReadAllTextAsyncResponse extends DataResponse<String, DetailedError<StorageProviderReadAllTextAsyncErrorCodes, String>>
{
    // region Constructors
    public StorageProviderReadAllTextAsyncResponse(String data) {
        super(data);
    }

    public StorageProviderReadAllTextAsyncResponse(StorageProviderReadAllTextAsyncErrorCodes errorCode) {
        // Builds the error with a null message, for callers that have only a code.
        super(new DetailedError<StorageProviderReadAllTextAsyncErrorCodes, String>(errorCode, null));
    }

    public StorageProviderReadAllTextAsyncResponse(StorageProviderReadAllTextAsyncErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<StorageProviderReadAllTextAsyncErrorCodes, String>(errorCode, errorMessage));
    }
    // endregion

    // region Methods
    @Override
    public boolean equals(Object obj) {
        // Only this type or a subclass reaches the base comparison. Null and any other type return
        // false.
        if (obj instanceof  StorageProviderReadAllTextAsyncResponse) {
            return super.equals(obj);
        }
        return false;
    }
    // endregion
}
