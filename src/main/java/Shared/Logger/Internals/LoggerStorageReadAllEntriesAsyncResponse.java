/*
 * Outcome of LoggerStorage.readAllEntriesAsync: either the parsed list of entries or a
 * DetailedError with an error code and optional detail text. The single-code constructor leaves
 * the detail null. equals returns false for any object of another class before using the inherited
 * comparison.
 */
package Shared.Logger.Internals;

import Shared.Communication.Shared.DataResponse;
import Shared.Communication.Shared.DetailedError;

import com.google.common.collect.ImmutableList;

public class LoggerStorageReadAllEntriesAsyncResponse extends DataResponse<ImmutableList<LogEntry>, DetailedError<LoggerStorageReadAllEntriesAsyncErrorCodes, String>> {
    
    public LoggerStorageReadAllEntriesAsyncResponse(ImmutableList<LogEntry> data)
    {
        super(data);
    }

    public LoggerStorageReadAllEntriesAsyncResponse(LoggerStorageReadAllEntriesAsyncErrorCodes errorCode)
    {
        super(new DetailedError<>(errorCode, null));
    }

    public LoggerStorageReadAllEntriesAsyncResponse(LoggerStorageReadAllEntriesAsyncErrorCodes errorCode, String errorMessage)
    {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LoggerStorageReadAllEntriesAsyncResponse) {
            return super.equals(obj);
        } else {
            return false;
        }
    }
}
