package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.FileLogWriter;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.DcrLogger.LogFileArchiveManager.ILogFileArchiveManager;
import Dcr.Shared.DcrLogger.LogFileArchiveManager.LogFileArchiveManager;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.StorageProvider.IStorageProvider;

// <summary>
// Factory class implementing the IFileLogWriterFactory interface.
// </summary>
public class FileLogWriterFactory implements IFileLogWriterFactory
{
    // <summary>
    // Local variables.
    // </summary>
    private final String windowsFolderPath;
    private final String linuxFolderPath;
    private final String fileNameBase;
    private final String fileExtension;
    /**
     * Every writer from this factory uses this same provider. Each createFileLogWriter call builds
     * a new LogFileArchiveManager over it, so archive managers are never shared between writers.
     */
    private final IStorageProvider storageProvider;
    /**
     * Passed unchanged to every writer created.
     */
    private final ITimeProvider timeProvider;

    // <summary>
    // Class constructor.
    // </summary>
    // <param name="windowsFolderPath">Windows folder path.</param>
    // <param name="linuxFolderPath">Linux folder path.</param>
    // <param name="fileNameBase">File name base, e.g. PrintLog.</param>
    // <param name="fileExtension">File extension, e.g. log.</param>
    // <param name="storageProvider">Storage provider to use.</param>
    // <param name="timeProvider">Time provider to use.</param>
    public FileLogWriterFactory(String windowsFolderPath, String linuxFolderPath, String fileNameBase, String fileExtension, IStorageProvider storageProvider, ITimeProvider timeProvider)
    {
        // All six arguments are checked here, so a missing setting fails when the factory is built
        // rather than on the first createFileLogWriter call.
        this.windowsFolderPath = ArgumentHelper.throwIfNull(windowsFolderPath, "windowsFolderPath");
        this.linuxFolderPath = ArgumentHelper.throwIfNull(linuxFolderPath, "linuxFolderPath");
        this.fileNameBase = ArgumentHelper.throwIfNull(fileNameBase, "fileNameBase");
        this.fileExtension = ArgumentHelper.throwIfNull(fileExtension, "fileExtension");
        this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
    }

    // IFileLogWriterFactory interface implementation
    @Override
    public ILogWriter createFileLogWriter()
    {
        // Create the object storing archived files.
        ILogFileArchiveManager logFileArchiveManager = new LogFileArchiveManager(storageProvider);

        // Create the new file log writer with no practical limits on file size or archive count.
        return new FileLogWriter(this.windowsFolderPath, this.linuxFolderPath, this.fileNameBase, this.fileExtension, Integer.MAX_VALUE, Integer.MAX_VALUE, this.storageProvider, logFileArchiveManager, this.timeProvider);
    }
}
