/*
 * This is the generic counterpart of the read-text result. It carries data of type Tdata or a
 * DetailedError holding a general storage-provider error code and an optional message.
 */
package Shared.StorageProvider;

import Shared.Communication.Shared.DataResponse;
import Shared.Communication.Shared.DetailedError;

public class StorageProviderResponse<Tdata> extends DataResponse<Tdata, DetailedError<StorageProviderErrorCodes, String>>
{
    // region Constructors
    public StorageProviderResponse(Tdata data) {
        super(data);
    }

    public StorageProviderResponse(StorageProviderErrorCodes errorCode) {
        super(new DetailedError<StorageProviderErrorCodes, String>(errorCode, null));
    }

    public StorageProviderResponse(StorageProviderErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<StorageProviderErrorCodes, String>(errorCode, errorMessage));
    }
    // endregion

    // region Methods
    @Override
    public boolean equals(Object obj) {
        // The check uses the raw type, so responses with different Tdata arguments still reach the
        // base comparison. Null and other types give false.
        if (obj instanceof  StorageProviderResponse) {
            return super.equals(obj);
        }
        return false;
    }
    // endregion
}
