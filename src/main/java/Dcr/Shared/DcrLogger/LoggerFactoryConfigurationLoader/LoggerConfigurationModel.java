package Dcr.Shared.DcrLogger.LoggerFactoryConfigurationLoader;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableMap;

/**
 * Represents the configuration settings and objects required to bind IDcrLogger implementations to Java classes
 */
public class LoggerConfigurationModel {

	/**
	 * Computed on first use and then reused, which relies on every field being final. If two
	 * threads race, both compute it from the same fields.
	 */
	private Integer hashCode;

	//
	// The folder to read from and write to
	//
	private final String loggingFolder;

	//
	// Number of lines which should be logged to each log file
	//
	private final int maxLinesPerLogFile;

	//
	// The maximum number of log files that shall be retained
	//
	private final int maxLogFilesToRetain;

	//
	// The logger which shall be used if a class does not have a logger bound to it
	//
	private final IDcrLogger defaultLogger;

	//
	// The ImmutableMap for resolving registered source classes to their respective logger implementations
	//
	private final ImmutableMap<Class, IDcrLogger> classSpecificLoggers;

	/**
	 * @param loggingFolder          path to the folder used for logging
	 * @param maxLinesPerLogFile     lines to allow in a log file
	 * @param maxLogFilesToRetain    max log files to retain
	 * @param defaultLogger          default logger which shall be used
	 * @param classSpecificLoggers   binding between Java classes and the logger implementation which they are bound to
	 */
	public LoggerConfigurationModel(String loggingFolder, int maxLinesPerLogFile, int maxLogFilesToRetain,
		IDcrLogger defaultLogger, ImmutableMap<Class, IDcrLogger> classSpecificLoggers)
	{
		// Values are stored unchecked. parseJson guarantees a non-blank folder, both limits of at
		// least 1 and a logger from availableLoggers, but a model built elsewhere, such as the
		// default passed to the loader, gets no such checks.
		this.loggingFolder = loggingFolder;
		this.maxLinesPerLogFile = maxLinesPerLogFile;
		this.maxLogFilesToRetain = maxLogFilesToRetain;
		this.defaultLogger = defaultLogger;
		this.classSpecificLoggers = classSpecificLoggers;
	}

	public String getLoggingFolder() {
		return loggingFolder;
	}

	public int getMaxLinesPerLogFile() {
		return maxLinesPerLogFile;
	}

	public int getMaxLogFilesToRetain() {
		return maxLogFilesToRetain;
	}

	public IDcrLogger getDefaultLogger() {
		return defaultLogger;
	}

	public ImmutableMap<Class, IDcrLogger> getClassSpecificLoggers() {
		return classSpecificLoggers;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof LoggerConfigurationModel) {
			LoggerConfigurationModel other = (LoggerConfigurationModel) obj;

			// Each field is compared null-safely, so two models that are both null in the same
			// field count as equal. Loggers compare by their own equals.
			return ((loggingFolder == null && other.getLoggingFolder() == null) ||
					((loggingFolder != null) && (loggingFolder.equals(other.getLoggingFolder())))) &&
				(maxLinesPerLogFile == other.getMaxLinesPerLogFile()) &&
				(maxLogFilesToRetain == other.getMaxLogFilesToRetain()) &&
				((defaultLogger == null && other.getDefaultLogger() == null) ||
					((defaultLogger != null) && (defaultLogger.equals(other.getDefaultLogger())))) &&
				((classSpecificLoggers == null && other.getClassSpecificLoggers() == null) ||
					(classSpecificLoggers != null) && (classSpecificLoggers.equals(other.getClassSpecificLoggers())));
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (hashCode == null) {
			hashCode = HashCodeHelper.combine(loggingFolder, maxLinesPerLogFile, maxLogFilesToRetain, defaultLogger,
				classSpecificLoggers);
		}

		return hashCode;
	}
}
