/*
 * Lazily builds one logger factory on the first getLoggerFactory call and returns that same
 * instance to every later caller on any instance, because the cache and its lock are static.
 * Building it joins a console writer and a file writer to one LoggerQueue, creates the named
 * loggers a configuration file may select, and loads that file from the OS-specific path. If the
 * load fails, times out or is not ok, a default configuration is used. The queue is started only
 * after the configuration is settled.
 */
package Shared.Logger;

import Shared.ITimeProvider;
import Shared.Logger.Internals.ILoggerQueue;
import Shared.Logger.Internals.LoggerQueue;
import Shared.Logger.LogFileArchiveManager.ILogFileArchiveManager;
import Shared.Logger.LogFileArchiveManager.LogFileArchiveManager;
import Shared.Logger.LoggerFactoryConfigurationLoader.ILoggerFactoryConfigurationLoader;
import Shared.Logger.LoggerFactoryConfigurationLoader.LoadConfigurationResponse;
import Shared.Logger.LoggerFactoryConfigurationLoader.LoggerConfigurationModel;
import Shared.Logger.LoggerFactoryConfigurationLoader.LoggerFactoryConfigurationLoader;
import Shared.StorageProvider.IStorageProvider;
import Shared.StorageProvider.LocalFileStorageProvider;
import Shared.TimeProvider;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.TimeUnit;

/**
This class is a thread safe singleton factory for LoggerFactory.
*/
public class LoggerFactoryFactory implements ILoggerFactoryFactory {

    /**
     * One of these two paths is chosen in createLoggerFactory by storageProvider.isWindows().
     */
    public static final String WINDOWS_LOGGER_CONFIGURATION_FILE = "C:\\ProgramData\\Acme Labs\\loggerConfiguration.json";
    public static final String LINUX_LOGGER_CONFIGURATION_FILE = "/var/acme_data/loggerConfiguration.json";
    /**
     * Doubled for the configuration load, which gets 20000 ms.
     */
    public static final long LOGGING_WRITE_TIMEOUT_MS = 10000;
    public static final String WINDOWS_LOG_FOLDER = "C:\\ProgramData\\Acme Labs\\Touchscreen Logs";
    public static final String LINUX_LOG_FOLDER = "/var/acme_data/touchscreen_logs";
    public static final String LOG_FILE_BASE = "touchscreen_log";
    public static final String LOG_FILE_EXTENSION = "log";
 
    /**
     * Set only inside createLoggerFactory, so they stay null on any instance that did not build
     * the shared factory.
     */
    private IStorageProvider storageProvider;
    private ILoggerFactoryConfigurationLoader dcrLoggerFactoryConfigurationLoader;

    private static final Object synchronizer = new Object();
    /**
     * Static, so all instances share one factory and the first instance to call getLoggerFactory
     * builds it.
     */
    private static ILoggerFactory dcrLoggerFactory;

    @Override // from ILoggerFactoryFactory
    public ILoggerFactory getLoggerFactory() {
        // The null check and the creation run under the same lock, so concurrent first calls build
        // only one factory.
        synchronized(LoggerFactoryFactory.synchronizer) {
            if (dcrLoggerFactory == null) {
                dcrLoggerFactory = this.createLoggerFactory();
            }

            return dcrLoggerFactory;
        }
    }

    private ILoggerFactory createLoggerFactory() {
        //Create the log file writer
        ITimeProvider timeProvider = new TimeProvider();

        // One storage provider is shared by the configuration loader, the archive manager and the
        // file writer.
        this.storageProvider = new LocalFileStorageProvider();
        this.dcrLoggerFactoryConfigurationLoader = new LoggerFactoryConfigurationLoader(this.storageProvider);
        ILogFileArchiveManager logFileArchiveManager = new LogFileArchiveManager(this.storageProvider);

        // Each file holds at most 10000 entries before a new one starts, and up to 100 files are
        // retained.
        ImmutableList<ILogWriter> defaultLogWriters = LoggerFactoryFactory.buildLogWriters(
                WINDOWS_LOG_FOLDER,
                LINUX_LOG_FOLDER, 
                LOG_FILE_BASE, 
                LOG_FILE_EXTENSION,
                10000,
                100,
                this.storageProvider, 
                logFileArchiveManager, 
                timeProvider);

        //Create the available log class files
        ILoggerQueue loggerQueue = new LoggerQueue(timeProvider, 10000);
        // The map keys are the names a configuration file uses to pick a logger. Every logger here
        // writes through the same queue and writers, except NullLogger.
        ImmutableMap<String, ILogger> defaultAvailableLoggers = LoggerFactoryFactory.buildAvailableLoggers(
                loggerQueue, 
                defaultLogWriters);

        String logSettingsPath = this.storageProvider.isWindows()
            ? WINDOWS_LOGGER_CONFIGURATION_FILE
            : LINUX_LOGGER_CONFIGURATION_FILE;

        //Create the default logger
        ILogger defaultDefaultLogger = new NullLogger();
        // With this model the factory gets an empty class map and a NullLogger default, so every
        // getLogger call returns a logger that discards all calls.
        LoggerConfigurationModel defaultLoggerConfigurationModel = new LoggerConfigurationModel(
                LINUX_LOG_FOLDER, 
                10000, 
                100, 
                defaultDefaultLogger, 
                ImmutableMap.of());

        //Load the logger configuration file
        LoggerConfigurationModel loggerConfigurationModel;
        try {
            // The loader is passed 20000 ms, and the get waits the same 20000 ms; the int cast
            // cannot overflow at that value. If the wait runs out, the TimeoutException falls to
            // the catch below.
            LoadConfigurationResponse loadConfigurationResponse =
                this.dcrLoggerFactoryConfigurationLoader
                    .loadConfigurationAsync(
                        logSettingsPath, 
                        defaultAvailableLoggers, 
                        defaultLoggerConfigurationModel, 
                        (int) (LOGGING_WRITE_TIMEOUT_MS * 2))
                    .get(LOGGING_WRITE_TIMEOUT_MS * 2, TimeUnit.MILLISECONDS);

            // A response that is not ok falls back to the defaults instead of using its data.
            loggerConfigurationModel = loadConfigurationResponse.getOk()
                        ? loadConfigurationResponse.getData()
                        : defaultLoggerConfigurationModel;
        } catch (Exception ex) {
            // Any failure, including timeout, interruption or a loader exception, leaves logging
            // on the defaults instead of failing factory creation.
            loggerConfigurationModel = defaultLoggerConfigurationModel;
        }

        // Started after the configuration is resolved, and started even when the defaults were
        // chosen.
        loggerQueue.start();

        return new LoggerFactory(
                loggerConfigurationModel.getClassSpecificLoggers(),
                loggerConfigurationModel.getDefaultLogger());
    }

    /**
     * NullLogger takes neither the queue nor the writers; the other three share both.
     */
    public static ImmutableMap<String, ILogger> buildAvailableLoggers(ILoggerQueue loggerQueue, ImmutableList<ILogWriter> logWriters) {
        return ImmutableMap.of(
                "FullLogger", new FullLogger(loggerQueue, logWriters),
                "WarningErrorLogger", new WarningErrorLogger(loggerQueue, logWriters),
                "ErrorOnlyLogger", new ErrorOnlyLogger(loggerQueue, logWriters),
                "NullLogger", new NullLogger()
        );
    }

    /**
     * The constructors check their arguments, so a null path or a maxEntriesPerFile or
     * maxLogFilesToRetain below 1 throws here.
     */
    public static ImmutableList<ILogWriter> buildLogWriters(
            String windowsFolderPath,
            String linuxFolderPath, 
            String fileNameBase,
            String fileExtension,
            int maxEntriesPerFile,
            int maxLogFilesToRetain,
            IStorageProvider storageProvider, 
            ILogFileArchiveManager logFileArchiveManager, 
            ITimeProvider timeProvider) {
        // Every logger built from this list writes each entry to the console writer first, then
        // the file writer.
        ImmutableList<ILogWriter> defaultLogWriters = ImmutableList.of(
                new ConsoleLogWriter(), 
                new FileLogWriter(
                        windowsFolderPath,
                        linuxFolderPath, 
                        fileNameBase,
                        fileExtension,
                        maxEntriesPerFile,
                        maxLogFilesToRetain,
                        storageProvider, 
                        logFileArchiveManager, 
                        timeProvider));

        return defaultLogWriters;
    }

    //// Required to implement AutoCloseable (do not remove) //////////////////////////////////////////////////////////////////////

    @Override // from AutoCloseable (do not remove)
    public void close() throws Exception {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

}
