package Dcr.Shared.DcrLogger.LogFileArchiveManager;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

/**
 * Specializes the shared data response so that its error carries a LogFileArchiveManagerErrorCodes
 * value and a text message.
 */
public class LogFileArchiveManagerDataResponse<T>
    extends DataResponse<T, DetailedError<LogFileArchiveManagerErrorCodes, String>> {

    public LogFileArchiveManagerDataResponse(T data) {
        super(data);
    }

    /**
     * The error-only forms pass just a DetailedError, with an empty message when none is given.
     */
    public LogFileArchiveManagerDataResponse(LogFileArchiveManagerErrorCodes errorCode) {
        super(new DetailedError<>(errorCode, ""));
    }

    /**
     * These forms carry both data and an error; the manager uses them to return the failed paths
     * alongside DeleteFailed, or an empty list alongside other codes.
     */
    public LogFileArchiveManagerDataResponse(T data, LogFileArchiveManagerErrorCodes errorCode) {
        super(false, data, new DetailedError<LogFileArchiveManagerErrorCodes, String>(errorCode,""), true);
    }

    public LogFileArchiveManagerDataResponse(T data, LogFileArchiveManagerErrorCodes errorCode, String errorMessage) {
        super(false, data, new DetailedError<LogFileArchiveManagerErrorCodes, String>(errorCode, errorMessage), true);
    }

    public LogFileArchiveManagerDataResponse(LogFileArchiveManagerErrorCodes errorCode, String errorMessage) {
        super(new DetailedError<>(errorCode, errorMessage));
    }

    /**
     * This takes the same generic type rather than Object, so it overloads equals instead of
     * overriding it, and it is chosen only when the argument's static type matches.
     */
    public Boolean equals(LogFileArchiveManagerDataResponse<T> other) {
        return super.equals(other);
    }
}
