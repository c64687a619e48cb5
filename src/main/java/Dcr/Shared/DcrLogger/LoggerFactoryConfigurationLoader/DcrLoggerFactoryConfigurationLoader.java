package Dcr.Shared.DcrLogger.LoggerFactoryConfigurationLoader;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ExceptionHelper;
import Dcr.Shared.JsonHelper.JsonHelper;
import Dcr.Shared.StorageProvider.IStorageProvider;
import Dcr.Shared.StorageProvider.StorageProviderReadAllTextAsyncResponse;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DcrLoggerFactoryConfigurationLoader implements IDcrLoggerFactoryConfigurationLoader {

	/**
	 * Shared by every loader instance; a cached pool starts a thread per concurrent load and
	 * reuses idle ones, so loads never queue behind each other.
	 */
	private static final ExecutorService executorService = Executors.newCachedThreadPool();

	private final IStorageProvider storageProvider;

	public DcrLoggerFactoryConfigurationLoader(IStorageProvider storageProvider) {
		this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
	}

	@Override
	public Future<LoadConfigurationResponse> loadConfigurationAsync(String filePath,
		ImmutableMap<String, IDcrLogger> availableLoggers,
		LoggerConfigurationModel defaultLoggerConfigurationModel, int timeoutMS)
	{
		ArgumentHelper.throwIfNull(filePath, "filePath");
		ArgumentHelper.throwIfNull(availableLoggers, "availableLoggers");
		ArgumentHelper.throwIfNull(defaultLoggerConfigurationModel, "defaultLoggerConfigurationModel");
		// Checked here on the caller's thread, so bad arguments throw at once instead of surfacing
		// through the Future.
		ArgumentHelper.throwIfLessThan(timeoutMS, 1, "timeoutMS");

		// Run the load on the shared executor service
		return executorService.submit(new Callable<LoadConfigurationResponse>() {
			@Override
			public LoadConfigurationResponse call() throws Exception {
				try {
					Future<StorageProviderReadAllTextAsyncResponse> futureResponse = storageProvider.readAllTextAsync(filePath, timeoutMS);
					// If the read takes longer than timeoutMS, get throws TimeoutException, and
					// the catch below turns it into UnknownError with the default model.
					StorageProviderReadAllTextAsyncResponse response = futureResponse.get(timeoutMS, TimeUnit.MILLISECONDS);

					// Check if the read was able to load the file's contents, if not return a default configuration
					if (!response.getOk()) {
						return new LoadConfigurationResponse(defaultLoggerConfigurationModel, LoadConfigurationErrorCodes.CouldNotRead,
							String.format("Code: '%s', Detail: '%s'",
								(response.getError() == null ? "n/a" : response.getError().getCode().toString()),
								(response.getError() == null ? "n/a" : response.getError().getDetail())));
					}

					String jsonContent = response.getData();

					// Check if the json was able to be parsed successfully, if not return a default configuration
					LoadConfigurationResponse parseJsonResponse = parseJson(jsonContent, availableLoggers);
					// An empty availableLoggers makes parseJson throw, and that also ends up as
					// UnknownError with the default model.
					if (parseJsonResponse.getOk()) {
						return parseJsonResponse;
					} else {
						// Keeps the parse error code and detail, but carries the default model in
						// place of a parsed one.
						return new LoadConfigurationResponse(defaultLoggerConfigurationModel, parseJsonResponse.getError());
					}
				} catch (Exception ex) {
					// Handle unknown errors and use the default configuration model
					return new LoadConfigurationResponse(defaultLoggerConfigurationModel, LoadConfigurationErrorCodes.UnknownError,
						String.format("Exception: '%s'", ex.toString()));
				}
			}
		});
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///
	/// Parse JSON related methods
	///
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Try to parse out a configuration object from the provided json, if any part of the parsing fails the method
	 * will return an error response.
	 *
	 * @param json             json to parse
	 * @param availableLoggers IDcrLogger implementations that are available to the application
	 * @return if successful it will return the configuration model from the JSON, otherwise it will return an error response
	 */
	public static LoadConfigurationResponse parseJson(String json, ImmutableMap<String, IDcrLogger> availableLoggers) {
		ArgumentHelper.throwIfNull(availableLoggers, "availableLoggers");
		// These checks run before the try, so they throw to the caller rather than becoming an
		// error response.
		ArgumentHelper.throwIfLessThan(availableLoggers.size(), 1, "availableLoggers");

		try {
			// Parse out the JSON
			JsonDTO jsonDTO;
			try {
				jsonDTO = JsonHelper.deserialize(json, JsonDTO.class);
			} catch (Exception ex) {
				// The detail includes the whole JSON text, so the error can be traced back to the
				// file contents.
				return new LoadConfigurationResponse(LoadConfigurationErrorCodes.ParseError,
					String.format("Exception: '%s', JSON: '%s'", ExceptionHelper.format(ex), json));
			}

			if (jsonDTO == null) {
				return new LoadConfigurationResponse(LoadConfigurationErrorCodes.ParseError,
					String.format("Unknow error occured parsing JSON: '%s'", json));
			}

			// Check for a valid loggingFolder value
			if ((jsonDTO.loggingFolder == null) || (jsonDTO.loggingFolder.trim().isEmpty())) {
				return new LoadConfigurationResponse(LoadConfigurationErrorCodes.ParseError,
					String.format("Property 'LoggingFolder' missing from JSON: '%s'", json));
			}

			// Check for valid value for maxLinesPerLogFile
			if (jsonDTO.maxLinesPerLogFile < 1) {
				return new LoadConfigurationResponse(LoadConfigurationErrorCodes.ParseError,
					String.format("Property 'MaxLinesPerLogFile' must be greater than zero, was %d in JSON: '%s'",
						jsonDTO.maxLinesPerLogFile, json));
			}

			// Check for valid value for maxLogFilesToRetain
			if (jsonDTO.maxLogFilesToRetain < 1) {
				return new LoadConfigurationResponse(LoadConfigurationErrorCodes.ParseError,
					String.format("Property 'MaxLogFilesToRetain' must be greater than zero, was %d in JSON: '%s'",
						jsonDTO.maxLogFilesToRetain, json));
			}

			// Check for a valid defaultLogger value
			if ((jsonDTO.defaultLogger == null) || (jsonDTO.defaultLogger.trim().isEmpty())) {
				return new LoadConfigurationResponse(LoadConfigurationErrorCodes.ParseError,
					String.format("Property 'DefaultLogger' missing from JSON: '%s'", json));
			}

			// Try to resolve the default logger
			if (!availableLoggers.containsKey(jsonDTO.defaultLogger)) {
				return new LoadConfigurationResponse(LoadConfigurationErrorCodes.LoggerClassMissing,
					String.format("Could not find the default logger class '%s' in the availableLoggers. Valid entries: %s",
						jsonDTO.defaultLogger, DcrLoggerFactoryConfigurationLoader.getValidLoggerNames(availableLoggers)));
			}
			IDcrLogger defaultLogger = availableLoggers.get(jsonDTO.defaultLogger);

			ImmutableMap.Builder<Class, IDcrLogger> loggerMapBuilder = ImmutableMap.builder();

			// Bind each configured class to its logger
			for (ClassLoggerPair entry : (jsonDTO.classSpecificLoggers == null ? new ClassLoggerPair[0] : jsonDTO.classSpecificLoggers)) {
				String className = entry.key;
				String loggerName = entry.value;

				if (!availableLoggers.containsKey(loggerName)) {
					return new LoadConfigurationResponse(LoadConfigurationErrorCodes.LoggerClassMissing,
						String.format("Could not find logger class '%s' in the availableLoggers. Valid entries: %s", loggerName,
							DcrLoggerFactoryConfigurationLoader.getValidLoggerNames(availableLoggers)));
				}

				IDcrLogger loggerInstance = availableLoggers.get(loggerName);

				// Try to resolve the class if this fails, return an error
				Class sourceClass;
				try {
					// Needs a fully qualified name and initializes the class if it is not yet
					// loaded.
					sourceClass = Class.forName(className);
				} catch (Exception ex) {
					return new LoadConfigurationResponse(LoadConfigurationErrorCodes.TargetClassMissing,
						String.format("Caught an exception while trying to resolve class name '%s'. Exception: '%s'",
							className, ExceptionHelper.format(ex)));
				}

				// ImmutableMap.Builder.build() rejects duplicate keys, so listing the same class
				// twice ends in the outer catch as UnknownError.
				loggerMapBuilder.put(sourceClass, loggerInstance);
			}

			// Return the configuration model
			return new LoadConfigurationResponse(
				new LoggerConfigurationModel(
					jsonDTO.loggingFolder,
					jsonDTO.maxLinesPerLogFile,
					jsonDTO.maxLogFilesToRetain,
					defaultLogger,
					loggerMapBuilder.build()));
		} catch (Exception ex) {
			return new LoadConfigurationResponse(LoadConfigurationErrorCodes.UnknownError,
				String.format("Exception: '%s'", ExceptionHelper.format(ex)));
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///
	/// The following classes reflect the JSON which will be parsed to load in the configuration.
	///
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * JSON model used to represent the configuration JSON file
	 */
	private class JsonDTO {
		//
		// The logging folder to read/write from
		//
		public String loggingFolder;

		//
		// Max lines to allow per log file
		//
		public int maxLinesPerLogFile;

		//
		// The maximum number of log files to retain
		//
		public int maxLogFilesToRetain;

		//
		// The name of the default logger which should be used when an unknown source is logging
		//
		public String defaultLogger;

		//
		// The array of classes and the logger name that should be used
		//
		public ClassLoggerPair[] classSpecificLoggers;
	}

	/**
	 * The pair of class and logger names
	 */
	private class ClassLoggerPair {
		public String key;
		public String value;
	}

	/**
	 * Lists keys in the map's iteration order. For example, keys "File" and "Console" give "{
	 * 'File', 'Console' }".
	 */
	public static String getValidLoggerNames(ImmutableMap<String, IDcrLogger> availableLoggers) {
		if ((availableLoggers == null) || (availableLoggers.isEmpty())) {
			return "'None, the list is empty'";
		}

		StringBuilder builder = new StringBuilder();
		builder.append("{ ");

		boolean firstEntry = true;
		for (String key : availableLoggers.keySet()) {
			if (!firstEntry) {
				builder.append(", ");
			}

			builder.append(String.format("'%s'", key));

			firstEntry = false;
		}

		builder.append(" }");

		return builder.toString();
	}
}
