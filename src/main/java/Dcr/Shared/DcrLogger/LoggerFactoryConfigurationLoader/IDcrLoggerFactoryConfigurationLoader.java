package Dcr.Shared.DcrLogger.LoggerFactoryConfigurationLoader;

import Dcr.Shared.DcrLogger.IDcrLogger;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.Future;

/**
 * Read and parse failures do not throw from get(). They come back as an error response that
 * carries the default model.
 */
public interface IDcrLoggerFactoryConfigurationLoader {

	/**
	 * Asynchronously load the configuration using the provided storageProvider implementation and parse the results. If any errors
	 * occur it will return a default configuration model.
	 *
	 * @param filePath                          path of a JSON file with the logger factory configuration
	 * @param availableLoggers                  available IDcrLogger implementations
	 * @param defaultLoggerConfigurationModel   default configuration model to return if the file cannot be read and parsed
	 * @param timeoutMS                         timeout, in milliseconds, for the file read operation
	 *
	 * @return Future response, containing if the load and parse was successful.
	 */
	Future<LoadConfigurationResponse> loadConfigurationAsync(
		String filePath,
		ImmutableMap<String, IDcrLogger> availableLoggers,
		LoggerConfigurationModel defaultLoggerConfigurationModel,
		int timeoutMS);
}
