/*
 * Lazily builds one shared logger factory for the process and hands the same instance to every
 * caller. On first request it creates the storage, time, archive and queue services, and builds a
 * console writer and a file writer. It wraps those writers in named loggers and asks the
 * configuration loader to choose among them from a JSON file whose path depends on the platform.
 * If loading fails, times out or reports not-ok, it falls back to an error-only default. Only then
 * is the queue started and the factory created from the chosen per-class loggers and default
 * logger.
 */
package Dcr.Shared.DcrLogger;

import Dcr.Shared.DcrLogger.Internals.ILoggerQueue;
import Dcr.Shared.DcrLogger.Internals.LoggerQueue;
import Dcr.Shared.DcrLogger.LogFileArchiveManager.ILogFileArchiveManager;
import Dcr.Shared.DcrLogger.LogFileArchiveManager.LogFileArchiveManager;
import Dcr.Shared.DcrLogger.LoggerFactoryConfigurationLoader.DcrLoggerFactoryConfigurationLoader;
import Dcr.Shared.DcrLogger.LoggerFactoryConfigurationLoader.IDcrLoggerFactoryConfigurationLoader;
import Dcr.Shared.DcrLogger.LoggerFactoryConfigurationLoader.LoadConfigurationResponse;
import Dcr.Shared.DcrLogger.LoggerFactoryConfigurationLoader.LoggerConfigurationModel;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.StorageProvider.IStorageProvider;
import Dcr.Shared.StorageProvider.LocalFileStorageProvider;
import Dcr.Shared.TimeProvider;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.TimeUnit;

/**
 * Singleton class to vend {@link IDcrLoggerFactory} objects.
 *
 * Get an instance of {@link IDcrLoggerFactory} by calling {@link IDcrLoggerFactoryFactory#getDcrLoggerFactory()}
 */
public class DcrLoggerFactoryFactory implements IDcrLoggerFactoryFactory {

    /**
     * Read on Windows hosts; isWindows() on the storage provider picks between this and the Linux
     * path.
     */
    public static final String WINDOWS_LOGGER_CONFIGURATION_FILE = "C:\\ProgramData\\Example Vendor\\dcrLoggerConfiguration.json";
    public static final String LINUX_LOGGER_CONFIGURATION_FILE = "/var/vendor_data/dcrLoggerConfiguration.json";

    public static final String RESOURCE_BUNDLE_PATH = "/resources/DcrStringResource";

    public static final float SAFE_TEMPERATURE_LIMIT_C = 44.0f;
    /**
     * Passed to the logger queue as its per-write timeout in milliseconds.
     */
    public static final long LOGGING_WRITE_TIMEOUT_MS = 10000;

    public static final String WINDOWS_LOG_FOLDER = "C:\\ProgramData\\Example Vendor\\DCR Logs";
    public static final String LINUX_LOG_FOLDER = "/var/vendor_data/dcr_logs";
    public static final String LOG_FILE_BASE = "dcr_log";
    public static final String LOG_FILE_EXTENSION = "log";

    // <editor-fold defaultstate="collapsed" desc="member variables">
    private IStorageProvider storageProvider;
    private IDcrLoggerFactoryConfigurationLoader dcrLoggerFactoryConfigurationLoader;
    /**
     * Static, so every instance of this class locks on the same object and sees the same factory.
     */
    private static final Object synchronizer = new Object();
    private static IDcrLoggerFactory dcrLoggerFactory;

    // <editor-fold defaultstate="collapsed" desc="public methods">
    public DcrLoggerFactoryFactory() {
    }

    /**
     * Vend a {@link IDcrLoggerFactory} object
     *
     * @return An IDcrLoggerFactory instance.
     */
    @Override
    public IDcrLoggerFactory getDcrLoggerFactory() {
        // The check and the creation happen under one lock, so concurrent first calls build the
        // factory only once and later calls return the cached instance.
        synchronized (synchronizer) {
            if (dcrLoggerFactory == null) {
                dcrLoggerFactory = createLoggerFactory();
            }

            return dcrLoggerFactory;
        }
    }

    @Override
    public void close() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Also assigns the storageProvider and dcrLoggerFactoryConfigurationLoader instance fields,
     * but only on the instance that performed the first creation.
     */
    private IDcrLoggerFactory createLoggerFactory() {
        LoadConfigurationResponse loadConfigurationResponse = null;
        LoggerConfigurationModel loggerConfigurationModel;

        ITimeProvider timeProvider = new TimeProvider();
        storageProvider = new LocalFileStorageProvider();

        dcrLoggerFactoryConfigurationLoader = new DcrLoggerFactoryConfigurationLoader(storageProvider);

        ILogFileArchiveManager logFileArchiveManager = new LogFileArchiveManager(storageProvider);

        // 10000 and 100 fill the maxEntriesPerFile and maxLogFilesToRetain parameters of
        // buildLogWriters.
        ImmutableList<ILogWriter> defaultLogWriters = buildLogWriters(WINDOWS_LOG_FOLDER, LINUX_LOG_FOLDER, LOG_FILE_BASE, LOG_FILE_EXTENSION, 10000, 100, storageProvider, logFileArchiveManager, timeProvider);
        ILoggerQueue loggerQueue = new LoggerQueue(timeProvider, LOGGING_WRITE_TIMEOUT_MS);
        // All loggers in this map share one queue and one writer list, and the configuration
        // loader receives this map as its choice of loggers.
        ImmutableMap<String, IDcrLogger> defaultAvailableLoggers = buildAvailableLoggers(loggerQueue, defaultLogWriters);
        String logSettingsPath = storageProvider.isWindows() ? WINDOWS_LOGGER_CONFIGURATION_FILE : LINUX_LOGGER_CONFIGURATION_FILE;

        // Used as the fallback default logger, so that only errors are written when no
        // configuration can be read.
        IDcrLogger defaultDefaultLogger = new DcrErrorOnlyLogger(loggerQueue, defaultLogWriters);
        LoggerConfigurationModel defaultLoggerConfigurationModel = new LoggerConfigurationModel(LINUX_LOG_FOLDER, 10000, 100, defaultDefaultLogger, ImmutableMap.of());

        try {
            // The same 20000 ms bounds both the loader call and the wait on its future; a timeout
            // or any other exception from get lands in the catch.
            loadConfigurationResponse = dcrLoggerFactoryConfigurationLoader.loadConfigurationAsync(logSettingsPath, defaultAvailableLoggers, defaultLoggerConfigurationModel, 20000).get(20000, TimeUnit.MILLISECONDS);
            // A response that completes but is not ok also falls back to the defaults.
            loggerConfigurationModel = loadConfigurationResponse.getOk() ? loadConfigurationResponse.getData() : defaultLoggerConfigurationModel;
        } catch (Exception ex) {
            loggerConfigurationModel = defaultLoggerConfigurationModel;
        }

        // Started after configuration is settled, whichever branch ran, so the queue begins work
        // just before the factory is returned.
        loggerQueue.start();

        return new DcrLoggerFactory(loggerConfigurationModel.getClassSpecificLoggers(), loggerConfigurationModel.getDefaultLogger());
    }

    // </editor-fold>
    public static ImmutableMap<String, IDcrLogger> buildAvailableLoggers(ILoggerQueue loggerQueue, ImmutableList<ILogWriter> logWriters) {
        // The keys are the names a configuration can select; the null logger takes neither the
        // queue nor the writers.
        return ImmutableMap.of("DcrFullLogger", new DcrFullLogger(loggerQueue, logWriters),
                "DcrWarningErrorLogger", new DcrWarningErrorLogger(loggerQueue, logWriters),
                "DcrErrorOnlyLogger", new DcrErrorOnlyLogger(loggerQueue, logWriters),
                "DcrNullLogger", new DcrNullLogger());
    }

    public static ImmutableList<ILogWriter> buildLogWriters(String windowsFolderPath, String linuxFolderPath, String fileNameBase, String fileExtension,
            int maxEntriesPerFile, int maxLogFilesToRetain, IStorageProvider storageProvider, ILogFileArchiveManager logFileArchiveManager, ITimeProvider timeProvider) {
        // Every logger built from this list writes to the console first and then to the rotating
        // file.
        return ImmutableList.of(new ConsoleLogWriter(), new FileLogWriter(windowsFolderPath, linuxFolderPath, fileNameBase, fileExtension,
                maxEntriesPerFile, maxLogFilesToRetain, storageProvider, logFileArchiveManager, timeProvider));
    }
    // </editor-fold>
}
