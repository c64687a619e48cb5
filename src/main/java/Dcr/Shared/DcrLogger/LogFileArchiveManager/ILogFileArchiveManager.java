/*
 * Declares asynchronous purging of a folder down to a maximum file count, selected by the default
 * rule, by extension, or by a caller's filter and ordering. Each future yields a list of file
 * paths together with any error.
 */
package Dcr.Shared.DcrLogger.LogFileArchiveManager;

import Dcr.Shared.StorageProvider.IFileFilter;
import Dcr.Shared.StorageProvider.IFileSorter;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

public interface ILogFileArchiveManager {
    Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(String folderPath, int maxLogFilesToRetain);
    Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(String folderPath, String extension, int maxLogFilesToRetain);
    Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(String folderPath, IFileFilter fileFilter, IFileSorter fileSorter, int maxLogFilesToRetain);
}
