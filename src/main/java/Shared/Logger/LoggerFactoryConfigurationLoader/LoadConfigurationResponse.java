/*
 * Result of loading a logger configuration: a LoggerConfigurationModel, an error made of a load
 * error code and a message, or both. The loader uses the data-plus-error forms to return the
 * caller's fallback model together with the reason the file could not be used. Constructors given
 * a code but no message store an empty message.
 */
package Shared.Logger.LoggerFactoryConfigurationLoader;

import Shared.Communication.Shared.DataResponse;
import Shared.Communication.Shared.DetailedError;

public final class LoadConfigurationResponse extends DataResponse<LoggerConfigurationModel, DetailedError<LoadConfigurationErrorCodes, String>>
{
	public LoadConfigurationResponse(
			LoggerConfigurationModel data)
	{
		super(data);
	}

	public LoadConfigurationResponse(
			LoggerConfigurationModel data,
			LoadConfigurationErrorCodes errorCode)
	{
		super(false, data, new DetailedError<>(errorCode, ""), true);
	}

	public LoadConfigurationResponse(
			LoadConfigurationErrorCodes errorCode)
	{
		super(new DetailedError<>(errorCode, ""));
	}

	public LoadConfigurationResponse(
			LoggerConfigurationModel data,
			LoadConfigurationErrorCodes errorCode,
			String errorMessage)
	{
		super(false, data, new DetailedError<>(errorCode, errorMessage), true);
	}

	public LoadConfigurationResponse(
			LoadConfigurationErrorCodes errorCode,
			String errorMessage)
	{
		super(new DetailedError<>(errorCode, errorMessage));
	}

	public LoadConfigurationResponse(
			LoggerConfigurationModel data,
			DetailedError<LoadConfigurationErrorCodes, String> detailedError)
	{
		super(false, data, detailedError, true);
	}

	public Boolean equals(
			LoadConfigurationResponse other)
	{
		return super.equals(other);
	}
}
