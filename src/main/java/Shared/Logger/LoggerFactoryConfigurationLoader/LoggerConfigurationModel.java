/*
 * Immutable settings for the logger factory: log folder, lines per file, files to retain, the
 * default logger, and a map from class to logger. Equality compares all five values, counting two
 * nulls as equal, and the hash is built from the same five values on first request and then
 * cached.
 */
package Shared.Logger.LoggerFactoryConfigurationLoader;

import Shared.HashCodeHelper;
import Shared.Logger.ILogger;

import com.google.common.collect.ImmutableMap;

public class LoggerConfigurationModel 
{
	/**
	 * Null until hashCode first runs; the cached value is reused because every other field is
	 * final.
	 */
	private Integer hashCode;

	private final String loggingFolder;
	private final int maxLinesPerLogFile;
	private final int maxLogFilesToRetain;
	private final ILogger defaultLogger;
	/**
	 * Keyed by Class objects that the loader resolves from class names in the configuration.
	 */
	private final ImmutableMap<Class, ILogger> classSpecificLoggers;
	
	public LoggerConfigurationModel(
			String loggingFolder,
			int maxLinesPerLogFile,
			int maxLogFilesToRetain,
			ILogger defaultLogger,
			ImmutableMap<Class, ILogger> classSpecificLoggers)
	{
		this.loggingFolder = loggingFolder;
		this.maxLinesPerLogFile = maxLinesPerLogFile;
		this.maxLogFilesToRetain = maxLogFilesToRetain;
		this.defaultLogger = defaultLogger;
		this.classSpecificLoggers = classSpecificLoggers;
	}
	
	
	// Getters
	public String getLoggingFolder(){
		return loggingFolder;
	}
	
	public int getMaxLinesPerLogFile(){
		return maxLinesPerLogFile;
	}
	
	public int getMaxLogFilesToRetain(){
		return maxLogFilesToRetain;
	}
	
	public ILogger getDefaultLogger(){
		return defaultLogger;
	}
		
	public ImmutableMap<Class, ILogger> getClassSpecificLoggers(){
		return classSpecificLoggers;
	}
		
	
	@Override
	public boolean equals(
			Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		
		if (obj == null)
		{
			return false;
		}
		
		if (obj instanceof LoggerConfigurationModel)
		{
			LoggerConfigurationModel other = ((LoggerConfigurationModel)obj);
			
			// Each reference field matches when both sides are null or when equals holds called
			// from this side.
			return((loggingFolder == null && other.getLoggingFolder() == null) || loggingFolder != null && loggingFolder.equals(other.getLoggingFolder()))
					&& maxLinesPerLogFile == other.getMaxLinesPerLogFile()
					&& maxLogFilesToRetain == other.getMaxLogFilesToRetain()
					&& ((defaultLogger == null && other.getDefaultLogger() == null) || defaultLogger != null && defaultLogger.equals(other.getDefaultLogger()))
					&& ((classSpecificLoggers == null && other.getClassSpecificLoggers() == null) || classSpecificLoggers != null && classSpecificLoggers.equals(other.getClassSpecificLoggers()));
		}
		
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// Computed on the first call and reused by every later call.
		if (hashCode == null)
		{
			hashCode = HashCodeHelper.combine(
					loggingFolder,
					maxLinesPerLogFile,
					maxLogFilesToRetain,
					defaultLogger,
					classSpecificLoggers);
		}
		
		return hashCode;
	}	
}
