/*
 * Carries a storage-provider failure as a DetailedError that pairs an error code with a message
 * inside the shared ErrorResponse type. SUCCESS holds one instance built with no error.
 */
package Shared.StorageProvider;

import Shared.Communication.Shared.DetailedError;
import Shared.Communication.Shared.ErrorResponse;

public class StorageProviderErrorResponse extends ErrorResponse<DetailedError<StorageProviderErrorCodes, String>>
{
    // region Constructors
    public StorageProviderErrorResponse() {
        super();
    }

    public StorageProviderErrorResponse(StorageProviderErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<StorageProviderErrorCodes, String>(errorCode, errorMessage));
    }
    // endregion

    // region Methods
    public Boolean equals(StorageProviderErrorResponse other){
        // This method takes this type, so it overloads equals rather than overriding it and is
        // picked only when the argument's static type matches.
        return super.equals(other);
    }
    // endregion

    public static final StorageProviderErrorResponse SUCCESS = new StorageProviderErrorResponse();
}
