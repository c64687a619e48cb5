/*
 * Result of reading a log file: either the parsed entries, supplied through the data constructor,
 * or a failure code with a detail string that is null when omitted.
 */
package Dcr.Shared.DcrLogger.Internals;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import com.google.common.collect.ImmutableList;

public class DcrLoggerStorageReadAllEntriesAsyncResponse extends
    DataResponse<ImmutableList<DcrLogEntry>,
    DetailedError<DcrLoggerStorageReadAllEntriesAsyncErrorCodes, String>> {

    public DcrLoggerStorageReadAllEntriesAsyncResponse(ImmutableList<DcrLogEntry> data)
    {
        super(data);
    }

    public DcrLoggerStorageReadAllEntriesAsyncResponse(DcrLoggerStorageReadAllEntriesAsyncErrorCodes errorCode) {
        super(new DetailedError<>(errorCode, null));
    }

    public DcrLoggerStorageReadAllEntriesAsyncResponse(DcrLoggerStorageReadAllEntriesAsyncErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check comes first, so a response of another DataResponse kind never
        // compares equal even if its data or error matches; the rest is left to the base class.
        if (obj instanceof DcrLoggerStorageReadAllEntriesAsyncResponse) {
            return super.equals(obj);
        }
        return false;
    }
}
