/*
 * Reads a JSON logger configuration from storage on a shared cached thread pool, validates it and
 * turns it into a LoggerConfigurationModel whose loggers come from a caller-supplied map of names
 * to loggers. loadConfigurationAsync checks its arguments, then in a background task reads the
 * file with a timeout and hands the text to parseJson. On any read, parse or unexpected failure it
 * returns the caller's default model together with the error. parseJson is static and callable on
 * its own; it checks fields in a fixed order and stops at the first problem, using
 * getValidLoggerNames to list the map keys in its messages.
 */
package Shared.Logger.LoggerFactoryConfigurationLoader;

import Shared.ArgumentHelper;
import Shared.Communication.Shared.DetailedError;
import Shared.ExceptionHelper;
import Shared.JsonHelper.JsonHelper;
import Shared.Logger.ILogger;
import Shared.StorageProvider.IStorageProvider;
import Shared.StorageProvider.StorageProviderReadAllTextAsyncResponse;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Loads and parses a JSON configuration from storage that can be used by the LoggerFactory
 */
public class LoggerFactoryConfigurationLoader implements ILoggerFactoryConfigurationLoader 
{
	// Fields
	private static final ExecutorService executorService = Executors.newCachedThreadPool();
	
	private final IStorageProvider storageProvider;

	
	// Constructor
	public LoggerFactoryConfigurationLoader(
			IStorageProvider storageProvider) 
	{
		this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
	}

	
	// Methods
	@Override
	public Future<LoadConfigurationResponse> loadConfigurationAsync(
			String filePath,
			ImmutableMap<String, ILogger> availableLoggers,
			LoggerConfigurationModel defaultLoggerConfigurationModel,
			int timeoutMS) 
	{
		ArgumentHelper.throwIfNull(filePath, "filePath");
		ArgumentHelper.throwIfNull(availableLoggers, "availableLoggers");
		ArgumentHelper.throwIfNull(defaultLoggerConfigurationModel, "defaultLoggerConfigurationModel");
		// The timeout must be at least 1 ms; it bounds both the storage read and the wait for its
		// result.
		ArgumentHelper.throwIfLessThan(timeoutMS, 1, "timeoutMS");
		
		return executorService.submit(new Callable<LoadConfigurationResponse>()
		{
			@Override
			public LoadConfigurationResponse call() throws Exception 
			{
				try
				{
					// Load the file
					Future<StorageProviderReadAllTextAsyncResponse> futureResponse = storageProvider.readAllTextAsync(filePath, timeoutMS);
					
					// The same timeout is given to the read and to this wait, so a read slower
					// than timeoutMS throws here and ends in the UnknownError branch.
					StorageProviderReadAllTextAsyncResponse response = futureResponse.get(timeoutMS, TimeUnit.MILLISECONDS);
					
					// A missing error object is shown as 'n/a' in the message instead of being
					// dereferenced.
					if (!response.getOk())
					{
						return new LoadConfigurationResponse(
								defaultLoggerConfigurationModel, 
								LoadConfigurationErrorCodes.CouldNotRead, 
								String.format(
										"Code: '%s', Detail: '%s'", 
										response.getError() == null ? "n/a" : response.getError().getCode().toString(),
										response.getError() == null ? "n/a" : response.getError().getDetail()));
					}
					
					String jsonContent = response.getData();
					
					// Parse the JSON content
					LoadConfigurationResponse parseJsonResponse = parseJson(jsonContent, availableLoggers);
					
					// Every failure path returns the caller's default model alongside the error,
					// so a caller always gets a usable configuration back.
					if (!parseJsonResponse.getOk())
					{
						return new LoadConfigurationResponse(
								defaultLoggerConfigurationModel, 
								parseJsonResponse.getError());
					}
					
					// On success the parsed model is returned without the default.
					return parseJsonResponse;				
				}
				catch (Exception ex)
				{
					// Catches timeouts, interruption and any other exception raised by the read or
					// the wait.
					return new LoadConfigurationResponse(
							defaultLoggerConfigurationModel, 
							LoadConfigurationErrorCodes.UnknownError, 
							String.format("Exception: '%s'", ex.toString()));
				}					
			}				
		});			
	}

	
	public static LoadConfigurationResponse parseJson(
			String json,
			ImmutableMap<String, ILogger> availableLoggers)
	{
		ArgumentHelper.throwIfNull(availableLoggers, "availableLoggers");
		// The map must hold at least one logger, since the default logger is looked up in it.
		ArgumentHelper.throwIfLessThan(availableLoggers.size(), 1, "availableLoggers");

		try
		{
			JsonDTO jsonDTO = null;

			try
			{
				// Parse the JSON
				jsonDTO = JsonHelper.deserialize(json, JsonDTO.class);
			}
			catch (Exception ex)
			{
				// A deserialization exception is reported as ParseError, and the raw JSON is
				// included in the message.
				return new LoadConfigurationResponse(
						LoadConfigurationErrorCodes.ParseError, 
						String.format("Exception: '%s', JSON: '%s'", ExceptionHelper.format(ex), json));
			}

			if (jsonDTO == null)
			{
				// A null result without an exception is also reported as ParseError.
				return new LoadConfigurationResponse(
						LoadConfigurationErrorCodes.ParseError, 
						String.format("Unknow error occured parsing JSON: '%s'", json));
			}

			// Parse out the logging folder name
			if (jsonDTO.loggingFolder == null || jsonDTO.loggingFolder.trim().isEmpty())
			{
				// A folder name made only of whitespace counts as missing.
				return new LoadConfigurationResponse(
						LoadConfigurationErrorCodes.ParseError, 
						String.format("Property 'LoggingFolder' missing from JSON: '%s'", json));
			}

			// The max lines per log file must be greater than zero
			if (jsonDTO.maxLinesPerLogFile < 1)
			{
				// Values of 0 or below stop the load; MaxLinesPerLogFile is checked first, so when
				// both counts are bad only its error is reported.
				return new LoadConfigurationResponse(
						LoadConfigurationErrorCodes.ParseError, 
						String.format("Property 'MaxLinesPerLogFile' must be greater than zero, was %d in JSON: '%s'", jsonDTO.maxLinesPerLogFile, json));
			}

			// The max log files to retain must be greater than zero
			if (jsonDTO.maxLogFilesToRetain < 1)
			{
				return new LoadConfigurationResponse(
						LoadConfigurationErrorCodes.ParseError, 
						String.format("Property 'MaxLogFilesToRetain' must be greater than zero, was %d in JSON: '%s'", jsonDTO.maxLogFilesToRetain, json));
			}

			// Parse the default logger
			if (jsonDTO.defaultLogger == null || jsonDTO.defaultLogger.trim().isEmpty())
			{
				return new LoadConfigurationResponse(
						LoadConfigurationErrorCodes.ParseError, 
						String.format("Property 'DefaultLogger' missing from JSON: '%s'", json));
			}

			// Check the availableLoggers for the default logger
			if (!availableLoggers.containsKey(jsonDTO.defaultLogger))
			{
				// The lookup is by exact key, so the configured name must match a map key in case
				// and spelling; the message lists the valid keys.
				return new LoadConfigurationResponse(
						LoadConfigurationErrorCodes.LoggerClassMissing, 
						String.format(
								"Could not find the default logger class '%s' in the availableLoggers. Valid entries: %s", 
								jsonDTO.defaultLogger,
								getValidLoggerNames(availableLoggers)));
			}

			ILogger defaultLogger = availableLoggers.get(jsonDTO.defaultLogger);

			// Parse the custom class loggers
			ImmutableMap.Builder<Class, ILogger> loggerMapBuilder = ImmutableMap.builder();

			// A missing classSpecificLoggers array is read as an empty one, giving an empty map.
			for (ClassLoggerPair entry : (jsonDTO.classSpecificLoggers == null ? new ClassLoggerPair[0] : jsonDTO.classSpecificLoggers))
			{
				// A null entry in the array throws here and ends in the outer UnknownError branch.
				String className = entry.key;
				String loggerName = entry.value;

				// Ensure the logger exists in the availableLoggers collection
				if (!availableLoggers.containsKey(loggerName))
				{
					// The logger name is checked before the class is resolved, so an entry wrong
					// in both reports LoggerClassMissing.
					return new LoadConfigurationResponse(
							LoadConfigurationErrorCodes.LoggerClassMissing, 
							String.format(
									"Could not find logger class '%s' in the availableLoggers. Valid entries: %s", 
									loggerName,
									getValidLoggerNames(availableLoggers)));
				}	
				
				ILogger loggerInstance = availableLoggers.get(loggerName);
				Class<?> sourceClass = null;

				// Determine the source class
				try
				{
					// The key must be a binary class name such as 'java.lang.String'; resolving it
					// also initializes the class if it is not yet initialized.
					sourceClass = Class.forName(className);
				}
				catch (Exception ex)
				{
					return new LoadConfigurationResponse(
							LoadConfigurationErrorCodes.TargetClassMissing, 
							String.format("Caught an exception while trying to resolve class name '%s'. Exception: '%s'", className, ExceptionHelper.format(ex)));
				}

				// ImmutableMap.Builder rejects repeated keys when build() runs, so the same class
				// listed twice throws there and ends in UnknownError.
				loggerMapBuilder.put(sourceClass, loggerInstance);
			}

			return new LoadConfigurationResponse(
					new LoggerConfigurationModel(
						jsonDTO.loggingFolder,
						jsonDTO.maxLinesPerLogFile,
						jsonDTO.maxLogFilesToRetain,
						defaultLogger,
						loggerMapBuilder.build()));	
		}
		catch (Exception ex)
		{
			return new LoadConfigurationResponse(
					LoadConfigurationErrorCodes.UnknownError, 
					String.format("Exception: '%s'", ExceptionHelper.format(ex)));
		}
	}


	// Helper classes
	private class JsonDTO
	{
		public String loggingFolder;
		/**
		 * Primitive ints are never null, so parseJson checks only their range.
		 */
		public int maxLinesPerLogFile;
		public int maxLogFilesToRetain;
		public String defaultLogger;
		public ClassLoggerPair[] classSpecificLoggers;		
	}

	
	/**
	 * One classSpecificLoggers entry: key holds the class name and value holds the logger name.
	 */
	private class ClassLoggerPair
	{
		public String key;
		public String value;
	}

	
	// Helpers
	public static String getValidLoggerNames(
			ImmutableMap<String, ILogger> availableLoggers)
	{
		if (availableLoggers == null || availableLoggers.isEmpty())
		{
			// Null or empty input yields this fixed text instead of an empty pair of braces.
			return "'None, the list is empty'";
		}
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("{ ");
		
		boolean firstEntry = true;
		
		for (String key : availableLoggers.keySet())
		{
			if (!firstEntry)
			{
				builder.append(", ");
			}

			// For keys 'file' and 'console' the result is { 'file', 'console' }, following the
			// map's iteration order.
			builder.append(String.format("'%s'", key));
			firstEntry = false;
		}
		
		builder.append(" }");
		
		return builder.toString();
	}    		
}
