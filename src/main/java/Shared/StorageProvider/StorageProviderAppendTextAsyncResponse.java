/*
 * Result of a write or append call. The no-argument constructor means success, and the other
 * constructors wrap an error code and an optional message in a DetailedError; the code-only one
 * leaves the message null. Equality holds only against another instance of this class, and the
 * inherited comparison then decides.
 */
package Shared.StorageProvider;

import Shared.Communication.Shared.DetailedError;
import Shared.Communication.Shared.ErrorResponse;

public class StorageProviderAppendTextAsyncResponse
    extends ErrorResponse<DetailedError<StorageProviderAppendTextAsyncErrorCodes, String>> {
  public StorageProviderAppendTextAsyncResponse() {
    super();
  }

  public StorageProviderAppendTextAsyncResponse(StorageProviderAppendTextAsyncErrorCodes errorCode) {
    super(new DetailedError<StorageProviderAppendTextAsyncErrorCodes, String>(errorCode, null));
  }

  public StorageProviderAppendTextAsyncResponse(StorageProviderAppendTextAsyncErrorCodes errorCode,
      String errorMessage) {
    super(new DetailedError<StorageProviderAppendTextAsyncErrorCodes, String>(errorCode, errorMessage));
  }

  public boolean equals(Object obj) {
    if (obj instanceof StorageProviderAppendTextAsyncResponse) {
      return super.equals(obj);
    } else {
      return false;
    }
  }
}
