/*
 * Declares asynchronous purges of a folder that keep only a set number of files, chosen by default
 * rules, by extension, or by a caller's own filter and sort order; each future yields a response
 * holding a list of file paths.
 */
package Shared.Logger.LogFileArchiveManager;

import Shared.StorageProvider.IFileFilter;
import Shared.StorageProvider.IFileSorter;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

public interface ILogFileArchiveManager 
{
	public Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(
			String folderPath,
			int maxLogFilesToRetain);
	
	public Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(
			String folderPath,
			String extension,
			int maxLogFilesToRetain);	
	
	public Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(
			String folderPath,
			IFileFilter fileFilter,
			IFileSorter fileSorter, 
			int maxLogFilesToRetain);
}
