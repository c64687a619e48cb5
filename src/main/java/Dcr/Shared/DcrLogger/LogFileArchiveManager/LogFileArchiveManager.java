/*
 * Trims a folder to a fixed number of files on a background thread. It asks the storage provider
 * for matching files in sorted order, keeps the first maxLogFilesToRetain and deletes the rest one
 * by one. The two shorter overloads pass the default extension filter or a given extension, plus
 * the newest-first sorter, into the full overload. The work runs as a Callable on a static cached
 * pool shared by every instance, and every outcome inside the task, including caught exceptions,
 * comes back as a LogFileArchiveManagerDataResponse.
 */
package Dcr.Shared.DcrLogger.LogFileArchiveManager;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.ExceptionHelper;
import Dcr.Shared.StorageProvider.FileInfo;
import Dcr.Shared.StorageProvider.IFileFilter;
import Dcr.Shared.StorageProvider.IFileSorter;
import Dcr.Shared.StorageProvider.IStorageProvider;
import Dcr.Shared.StorageProvider.StorageProviderDataResponse;
import Dcr.Shared.StorageProvider.StorageProviderErrorResponse;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LogFileArchiveManager implements ILogFileArchiveManager {
    /**
     * Shared by every instance. Each purge is one task on it, and the task itself blocks on the
     * storage provider's futures.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static final String DEFAULT_LOG_FILE_EXTENSION = "log";
    public static final IFileFilter defaultFileFilter = new ExtensionFileFilter(DEFAULT_LOG_FILE_EXTENSION);
    public static final IFileSorter defaultFileSorter = new IFileSorter() {
        @Override
        public int sortFiles(FileInfo fileInfo1, FileInfo fileInfo2) {
            // The arguments are swapped, so a later createdOn sorts first: the newest files lead
            // the list and are the ones retained.
            return fileInfo2.getCreatedOn().compareTo(fileInfo1.getCreatedOn());
        }
    };

    private final IStorageProvider storageProvider;

    public LogFileArchiveManager(IStorageProvider storageProvider) {
        this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
    }

    @Override
    public Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(String folderPath, int maxLogFilesToRetain) {
        return this.purgeArchiveAsync(folderPath, defaultFileFilter, defaultFileSorter, maxLogFilesToRetain);
    }

    @Override
    public Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(String folderPath, String extension, int maxLogFilesToRetain) {
        return this.purgeArchiveAsync(folderPath, new ExtensionFileFilter(extension), defaultFileSorter, maxLogFilesToRetain);
    }

    @Override
    public Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(
            final String folderPath,
            final IFileFilter fileFilter,
            final IFileSorter fileSorter,
            final int maxLogFilesToRetain
    ) {
        // These checks run before submission, so bad arguments throw to the caller instead of
        // surfacing through the future. At least one file is always retained.
        ArgumentHelper.throwIfNull(folderPath, "folderPath");
        ArgumentHelper.throwIfNull(fileFilter, "fileFilter");
        ArgumentHelper.throwIfNull(fileSorter, "fileSorter");
        ArgumentHelper.throwIfLessThan(maxLogFilesToRetain, 1, "maxLogFilesToRetain");

        return LogFileArchiveManager.executorService.submit(new Callable<LogFileArchiveManagerDataResponse<ImmutableList<String>>>() {
            @Override
            public LogFileArchiveManagerDataResponse call() throws Exception {
                try {
                    StorageProviderDataResponse<ImmutableList<FileInfo>> fileInfosResponse = storageProvider.getFileInfosAsync(
                            folderPath,
                            fileFilter,
                            fileSorter
                    ).get();

                    // A listing failure returns no paths, the StorageProviderError code, and the
                    // provider's error code and detail as text.
                    if (!fileInfosResponse.getOk()) {
                        return new LogFileArchiveManagerDataResponse<>(
                                ImmutableList.<String>of(),
                                LogFileArchiveManagerErrorCodes.StorageProviderError,
                                String.format(
                                        "Error Code: '%s', Error Detail: '%s'",
                                        fileInfosResponse.getError().getCode().toString(),
                                        fileInfosResponse.getError().getDetail()
                                )
                        );
                    }

                    ImmutableList<FileInfo> fileInfos = fileInfosResponse.getData();

                    // When the count is at or under the limit there is nothing to delete, and this
                    // is reported as success with an empty list.
                    if (fileInfos.size() <= maxLogFilesToRetain) {
                        return new LogFileArchiveManagerDataResponse<>(ImmutableList.<String>of());
                    }

                    // Everything after the retained prefix is deleted. With 5 files and a limit of
                    // 3, indices 3 and 4 go, which under the default sorter are the two oldest.
                    ImmutableList<FileInfo> filesToDelete = fileInfos.subList(maxLogFilesToRetain, fileInfos.size());
                    ArrayList<String> failedToDeleteFiles = new ArrayList<>();
                    ArrayList<String> filesDeleted = new ArrayList<>();
                    for (FileInfo fileToDelete : filesToDelete) {
                        // Deletes run one at a time, each awaited before the next. A failed delete
                        // is recorded and the loop continues.
                        StorageProviderErrorResponse deleteResponse = storageProvider.deleteFileAsync(fileToDelete.getFilePath()).get();
                        if (!deleteResponse.getOk()) {
                            failedToDeleteFiles.add(fileToDelete.getFilePath());
                        } else {
                            filesDeleted.add(fileToDelete.getFilePath());
                        }
                    }

                    // If any delete failed, only the failed paths are returned with DeleteFailed;
                    // paths that were removed are not reported in that case.
                    if (!failedToDeleteFiles.isEmpty()) {
                        return new LogFileArchiveManagerDataResponse<>(ImmutableList.copyOf(failedToDeleteFiles), LogFileArchiveManagerErrorCodes.DeleteFailed);
                    }
                    return new LogFileArchiveManagerDataResponse<>(ImmutableList.copyOf(filesDeleted));
                } catch (Exception ex) {
                    return new LogFileArchiveManagerDataResponse<>(
                            ImmutableList.<String>of(),
                            LogFileArchiveManagerErrorCodes.Exception,
                            ExceptionHelper.format(ex)
                    );
                }
            }
        });
    }
}
