/*
 * Outcome of LoggerStorage.appendEntryAsync: LoggerStorage uses the no-argument form for success,
 * and the other forms wrap an error code and optional detail in a DetailedError. equals returns
 * false for any object of another class before using the inherited comparison.
 */
package Shared.Logger.Internals;

import Shared.Communication.Shared.DetailedError;
import Shared.Communication.Shared.ErrorResponse;

public class LoggerStorageAppendEntryAsyncResponse extends ErrorResponse<DetailedError<LoggerStorageAppendEntryAsyncErrorCodes, String>> {
    public LoggerStorageAppendEntryAsyncResponse()
    {
    }

    public LoggerStorageAppendEntryAsyncResponse(LoggerStorageAppendEntryAsyncErrorCodes errorCode)
    {
        super(new DetailedError<>(errorCode, null));
    }

    public LoggerStorageAppendEntryAsyncResponse(LoggerStorageAppendEntryAsyncErrorCodes errorCode, String errorMessage)
    {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LoggerStorageAppendEntryAsyncResponse) {
            return super.equals(obj);
        } else {
            return false;
        }
    }
}
