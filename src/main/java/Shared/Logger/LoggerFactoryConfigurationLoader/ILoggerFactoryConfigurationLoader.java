package Shared.Logger.LoggerFactoryConfigurationLoader;

import Shared.Logger.ILogger;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.Future;

/**
 * Loads and parses a JSON configuration from storage that can be used by the LoggerFactory
 */
public interface ILoggerFactoryConfigurationLoader 
{
	/**
	 * In LoggerFactoryConfigurationLoader, every failure still returns
	 * defaultLoggerConfigurationModel as data. timeoutMS must be at least 1.
	 */
	public Future<LoadConfigurationResponse> loadConfigurationAsync(
			String fileName, 
			ImmutableMap<String, ILogger> availableLoggers,
			LoggerConfigurationModel defaultLoggerConfigurationModel,
			int timeoutMS);
}
