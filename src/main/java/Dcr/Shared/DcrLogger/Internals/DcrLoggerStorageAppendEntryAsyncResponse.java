/*
 * Result of an append. The no-argument constructor builds a success, which DcrLoggerStorage uses
 * when the provider reports ok. The other constructors build a failure holding a code and a detail
 * string, null when omitted.
 */
package Dcr.Shared.DcrLogger.Internals;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Communication.Shared.ErrorResponse;

public class DcrLoggerStorageAppendEntryAsyncResponse
        extends ErrorResponse<DetailedError<DcrLoggerStorageAppendEntryAsyncErrorCodes, String>> {
    public DcrLoggerStorageAppendEntryAsyncResponse() {
        super();
    }

    public DcrLoggerStorageAppendEntryAsyncResponse(DcrLoggerStorageAppendEntryAsyncErrorCodes errorCode) {
        super(new DetailedError<>(errorCode, null));
    }

    public DcrLoggerStorageAppendEntryAsyncResponse(DcrLoggerStorageAppendEntryAsyncErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj) {
        // Requiring this type keeps a response from comparing equal to another ErrorResponse kind
        // carrying the same error.
        if (obj instanceof DcrLoggerStorageAppendEntryAsyncResponse) {
            return super.equals(obj);
        }
        return false;
    }
}
