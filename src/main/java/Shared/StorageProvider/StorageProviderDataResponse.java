/*
 * Carries either a storage operation's data or an error code with detail; the code-only
 * constructor uses an empty detail string.
 */
package Shared.StorageProvider;

import Shared.Communication.Shared.DataResponse;
import Shared.Communication.Shared.DetailedError;

/**
 * Class to hold the DetailedError for a filesystem operation
 */
public final class StorageProviderDataResponse<T>
    extends DataResponse<T, DetailedError<StorageProviderErrorCodes, String>> {
  public StorageProviderDataResponse(T data) {
    super(data);
  }

  public StorageProviderDataResponse(StorageProviderErrorCodes errorCode) {
    super(new DetailedError<StorageProviderErrorCodes, String>(errorCode, ""));
  }

  public StorageProviderDataResponse(StorageProviderErrorCodes errorCode, String errorDetail) {
    super(new DetailedError<StorageProviderErrorCodes, String>(errorCode, errorDetail));
  }

  /**
   * An overload, not an override of equals(Object). It is picked only when the argument's static
   * type is this class; every other call uses the inherited equals.
   */
  public Boolean equals(StorageProviderDataResponse<T> other) {
    return super.equals(other);
  }
}
