/*
 * Typed result of an archive purge: a list of paths, an error made of an archive error code and a
 * text message, or both. Constructors that take a code but no message use an empty message. The
 * forms taking both data and a code keep the data next to the error, which is how the purge
 * returns the paths that failed to delete.
 */
package Shared.Logger.LogFileArchiveManager;

import Shared.Communication.Shared.DataResponse;
import Shared.Communication.Shared.DetailedError;

public class LogFileArchiveManagerDataResponse<T> extends DataResponse<T, DetailedError<LogFileArchiveManagerErrorCodes, String>> 
{
	public LogFileArchiveManagerDataResponse(
			T data) 
	{
		super(data);
	}

	public LogFileArchiveManagerDataResponse(
			Shared.Logger.LogFileArchiveManager.LogFileArchiveManagerErrorCodes errorCode) 
	{
		super(new DetailedError<LogFileArchiveManagerErrorCodes, String>(errorCode, ""));
	}
	
	public LogFileArchiveManagerDataResponse(
			T data, 
			Shared.Logger.LogFileArchiveManager.LogFileArchiveManagerErrorCodes errorCode) 
	{
		super(false, data, new DetailedError<LogFileArchiveManagerErrorCodes, String>(errorCode, ""), true);
	}	

	public LogFileArchiveManagerDataResponse(
			T data, 
			Shared.Logger.LogFileArchiveManager.LogFileArchiveManagerErrorCodes errorCode, 
			String errorMessage) 
	{
		super(false, data, new DetailedError<LogFileArchiveManagerErrorCodes, String>(errorCode, errorMessage), true);
	}
	
	public LogFileArchiveManagerDataResponse(
			LogFileArchiveManagerErrorCodes errorCode, 
			String errorMessage) 
		
	{
		super(new DetailedError<LogFileArchiveManagerErrorCodes, String>(errorCode, errorMessage));
	}	

	/**
	 * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is this class.
	 */
	public Boolean equals(LogFileArchiveManagerDataResponse<T> other)
	{
		return super.equals(other);
	}
}
