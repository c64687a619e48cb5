/*
 * Deletes the lowest-ranked files in a folder so that only a given number remain, running the work
 * on a shared cached thread pool. The two convenience overloads fill in a filter and a
 * newest-first sorter and forward to the full overload. That overload checks its arguments on the
 * calling thread, then in a background task lists matching files through the storage provider,
 * deletes everything past the retention count one file at a time, and reports either the deleted
 * paths or the paths that failed. Exceptions inside the task become error responses instead of
 * escaping through the future.
 */
package Shared.Logger.LogFileArchiveManager;

import Shared.ArgumentHelper;
import Shared.ExceptionHelper;
import Shared.StorageProvider.FileInfo;
import Shared.StorageProvider.IFileFilter;
import Shared.StorageProvider.IFileSorter;
import Shared.StorageProvider.IStorageProvider;
import Shared.StorageProvider.StorageProviderDataResponse;
import Shared.StorageProvider.StorageProviderErrorResponse;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LogFileArchiveManager implements ILogFileArchiveManager
{
	// Fields
	private static final ExecutorService executorService = Executors.newCachedThreadPool();
	
	public static final String DEFAULT_LOG_FILE_EXTENSION = "log";
	
	/**
	 * Shared by every call to the two-argument overload.
	 */
	public static final IFileFilter defaultFileFilter = new ExtensionFileFilter(DEFAULT_LOG_FILE_EXTENSION);
	
	/**
	 * Orders files newest first by creation time, so the entries kept at the front of the list are
	 * the most recent ones.
	 */
	public static final IFileSorter defaultFileSorter = new IFileSorter()
	{
		@Override
		public int sortFiles(
				FileInfo fileInfo1,
				FileInfo fileInfo2)
		{
			// Descending order
			return fileInfo2.getCreatedOn().compareTo(fileInfo1.getCreatedOn());
		}
	};
	
	private final IStorageProvider storageProvider;


	// Constructors
	public LogFileArchiveManager(
			IStorageProvider storageProvider)
	{
		this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
	}

	
	// Methods
	@Override
	public Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(
			String folderPath, 
			int maxLogFilesToRetain) 
	{
		// Keeps the newest files whose extension is 'log'.
		return purgeArchiveAsync(folderPath, defaultFileFilter, defaultFileSorter, maxLogFilesToRetain);
	}

	
	@Override
	public Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(
			String folderPath, 
			String extension, 
			int maxLogFilesToRetain) 
	{
		// The extension goes through ExtensionFileFilter, so it is matched case-insensitively
		// against the text after the last dot of each name.
		return purgeArchiveAsync(folderPath, new ExtensionFileFilter(extension), defaultFileSorter, maxLogFilesToRetain);
	}

	
	@Override
	public Future<LogFileArchiveManagerDataResponse<ImmutableList<String>>> purgeArchiveAsync(
			String folderPath, 
			IFileFilter fileFilter, 
			IFileSorter fileSorter, 
			int maxLogFilesToRetain) 
	{
		// These checks run before any task is queued, so bad input is reported to the caller
		// directly rather than through the future.
		ArgumentHelper.throwIfNull(folderPath, "folderPath");
		ArgumentHelper.throwIfNull(fileFilter, "fileFilter");
		ArgumentHelper.throwIfNull(fileSorter, "fileSorter");
		// At least one file must be retained.
		ArgumentHelper.throwIfLessThan(maxLogFilesToRetain, 1, "maxLogFilesToRetain");
		
		return executorService.submit(new Callable<LogFileArchiveManagerDataResponse<ImmutableList<String>>>()
		{
			@Override
			public LogFileArchiveManagerDataResponse call() throws Exception 
			{
				try
				{
					// The filter and sorter are handed to the storage provider, and the retention
					// cut below relies on the list arriving in the sorter's order; this pool
					// thread blocks until the listing finishes.
					StorageProviderDataResponse<ImmutableList<FileInfo>> fileInfosResponse = storageProvider
							.getFileInfosAsync(folderPath, fileFilter, fileSorter).get();
					
					// A listing error becomes a StorageProviderError response with an empty list
					// and the provider's code and detail in the message.
					if (!fileInfosResponse.getOk())
					{
						return new LogFileArchiveManagerDataResponse<ImmutableList<String>>(
								ImmutableList.<String>of(),
								LogFileArchiveManagerErrorCodes.StorageProviderError,
								String.format("Error Code: '%s', Error Detail: '%s'", 
										fileInfosResponse.getError().getCode().toString(),
										fileInfosResponse.getError().getDetail()));
					}
					
					ImmutableList<FileInfo> fileInfos = fileInfosResponse.getData();

					// With 3 files and a retention of 5, nothing is deleted and an empty list
					// comes back as success.
					if (fileInfos.size() <= maxLogFilesToRetain)
					{
						// Nothing to do, no files need to be deleted
						return new LogFileArchiveManagerDataResponse<ImmutableList<String>>(
								ImmutableList.<String>of());
					}
					
					// Everything after the first maxLogFilesToRetain entries goes: with 7 files
					// sorted newest first and a retention of 5, indexes 5 and 6, the two oldest,
					// are deleted.
					ImmutableList<FileInfo> filesToDelete = fileInfos.subList(maxLogFilesToRetain, fileInfos.size());
					ArrayList<String> failedToDeleteFiles = new ArrayList<String>();
					ArrayList<String> filesDeleted = new ArrayList<String>();
					
					for (FileInfo fileToDelete : filesToDelete)
					{
						// Each delete waits for the previous one to finish; a failed delete is
						// recorded and the loop carries on with the remaining files.
						StorageProviderErrorResponse deleteResponse = storageProvider.deleteFileAsync(fileToDelete.getFilePath()).get();
						
						if (!deleteResponse.getOk())
						{
							failedToDeleteFiles.add(fileToDelete.getFilePath());
						}
						else
						{
							filesDeleted.add(fileToDelete.getFilePath());
						}
					}
					
					// A single failure makes the whole result DeleteFailed carrying only the
					// failed paths, so the paths removed in the same run are not reported.
					if (!failedToDeleteFiles.isEmpty())
					{
						return new LogFileArchiveManagerDataResponse<ImmutableList<String>>(
								ImmutableList.copyOf(failedToDeleteFiles), 
								LogFileArchiveManagerErrorCodes.DeleteFailed);
					}
					else
					{
						return new LogFileArchiveManagerDataResponse<ImmutableList<String>>(
								ImmutableList.copyOf(filesDeleted));
					}					
				}
				catch(Exception ex)
				{
					// Any exception, including one raised while waiting on a storage future,
					// becomes an Exception-coded response with an empty list.
					return new LogFileArchiveManagerDataResponse<ImmutableList<String>>(
							ImmutableList.<String>of(), 
							LogFileArchiveManagerErrorCodes.Exception, 
							ExceptionHelper.format(ex));
				}
			}			
		});
	}
}
