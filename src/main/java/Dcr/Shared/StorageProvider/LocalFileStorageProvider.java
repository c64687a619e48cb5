/*
 * Implements the storage interface over the local file system, running most operations as tasks on
 * one shared cached thread pool and returning their Futures; makeDirectory and the OS queries run
 * on the caller's thread instead. Writes and reads nest a second task inside the first. The outer
 * task waits up to timeoutMs for the inner task to set a ManualResetEvent, then returns either the
 * inner result or a Timeout response. Listing a folder blocks on getFileInfoAsync for each entry,
 * then filters and sorts the results. The read, write, listing, attribute and delete tasks catch
 * their I/O failures and return them as error responses with a code.
 */
package Dcr.Shared.StorageProvider;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.ExceptionHelper;
import Dcr.Shared.ManualResetEvent;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LocalFileStorageProvider implements IStorageProvider
{
    /**
     * Static, so one pool serves every instance and the static getFileInfoAsync. A cached pool
     * starts a new thread whenever none is idle instead of queueing, which lets an outer task
     * block while the inner task it submitted gets a thread of its own.
     */
    private static final ExecutorService executorService;

    static
    {
        executorService = Executors.newCachedThreadPool();
    }

    /// <summary>
    /// Returns true if Windows machine, else Linux machine.
    /// </summary>
    private final boolean isWindows;

    /**
     * Lock object private to this instance. writeTextAsync holds it around each file write, so
     * writes through one provider run one at a time; other provider instances and other processes
     * are not held back by it.
     */
    private final Object synchronizer;

    public LocalFileStorageProvider()
    {
        // The OS name is lower-cased and searched for "win", so "Windows 10" gives true and
        // "Linux" gives false. isLinux is simply the negation of this flag.
        this.isWindows = System.getProperty("os.name").toLowerCase().contains("win");
        this.synchronizer = new Object();
    }

    /**
     * Accepts every entry; the getFileInfosAsync overloads that take no filter use it.
     */
    final static public IFileFilter defaultFileFilter = new IFileFilter()
    {
        @Override
        public boolean filterFile(FileInfo fileInfo)
        {
            return true;
        }
    };

    /**
     * Treats all entries as equal. Collections.sort is stable, so the list keeps the order in
     * which the directory stream produced the entries.
     */
    final static public IFileSorter defaultFileSorter = new IFileSorter()
    {
        @Override
        public int sortFiles(FileInfo fileInfo1, FileInfo fileInfo2)
        {
            return 0;
        }
    };

    @Override
    public Future<Boolean> doesFileExistAsync(String fileName)
    {
        return executorService.submit(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // Runs on a pool thread. Files.exists also returns false when existence cannot be
                // determined, so false does not prove the file is absent.
                return Files.exists(Paths.get(fileName));
            }
        });
    }

    @Override
    public Future<StorageProviderAppendTextAsyncResponse> writeTextAsync(
            String fileName,
            String text,
            long timeoutMs,
            EnumSet<StandardOpenOption> options)
    {
        return executorService.submit(new Callable<StorageProviderAppendTextAsyncResponse>()
        {
            @Override
            public StorageProviderAppendTextAsyncResponse call() throws Exception
            {
                // Run the write as a separate task on the same thread pool and wait for it
                // with a timeout, using a ManualResetEvent to signal completion.
                ManualResetEvent operationCompletedEvt = new ManualResetEvent(false);
                Future<StorageProviderAppendTextAsyncResponse> future = executorService.submit(new Callable<StorageProviderAppendTextAsyncResponse>()
                {
                    @Override
                    public StorageProviderAppendTextAsyncResponse call() throws Exception
                    {
                        try
                        {
                            // Only one write at a time through this provider.
                            synchronized (synchronizer)
                            {
                                // The options come straight from the caller. appendTextAsync
                                // passes CREATE and APPEND, so a missing file is created and text
                                // always goes to the end. Try-with-resources closes the channel
                                // before the lock is released.
                                try (FileChannel fileChannel = FileChannel.open(
                                        Paths.get(fileName),
                                        options))
                                {
                                    // The whole string is encoded to UTF-8 into one buffer and
                                    // written with a single write call.
                                    fileChannel.write(StandardCharsets.UTF_8.encode(text));
                                }
                            }

                            // A response built with no error code signals a completed write.
                            return new StorageProviderAppendTextAsyncResponse();
                        }
                        catch (Exception ex)
                        {
                            // Any failure, such as a missing parent folder, becomes an
                            // Exception-coded response carrying ex.toString().
                            return new StorageProviderAppendTextAsyncResponse(
                                    StorageProviderAppendTextAsyncErrorCodes.Exception,
                                    ex.toString());
                        }
                        finally
                        {
                            // Set in finally so the event fires on both success and failure. Only
                            // a write that is still running, or still waiting for the lock, lets
                            // the outer wait run out.
                            operationCompletedEvt.set();
                        }
                    }
                });

                // The timeout also covers time the inner task spends waiting for the lock behind
                // other writes, not just the I/O itself.
                boolean success = operationCompletedEvt.waitOne(timeoutMs);
                if (success)
                {
                    // The event is set in finally before call() returns. get() may therefore wait
                    // a moment for the result to be recorded, but it never waits on the I/O.
                    return future.get();
                }
                else
                {
                    // Interrupts the inner thread if it is running; a task that has not started
                    // yet will not run at all.
                    future.cancel(true /*mayInterruptIfRunning*/);

                    String message = String.format(
                            "The operation writeTextAsync() did not complete for file '%s' in %d ms.",
                            fileName,
                            timeoutMs);
                    return new StorageProviderAppendTextAsyncResponse(
                            StorageProviderAppendTextAsyncErrorCodes.Timeout,
                            message);
                }
            }
        });
    }

    /// <inheritdoc />
    @Override
    public Future<StorageProviderAppendTextAsyncResponse> appendTextAsync(
            String fileName,
            String text,
            long timeoutMs)
    {
        // Appending is writeTextAsync with CREATE and APPEND, so it shares that method's lock,
        // timeout and response codes.
        return this.writeTextAsync(
                fileName,
                text,
                timeoutMs,
                EnumSet.of(StandardOpenOption.CREATE, StandardOpenOption.APPEND));
    }

    /// <inheritdoc />
    @Override
    public Future<StorageProviderReadAllTextAsyncResponse> readAllTextAsync(
            String fileName,
            long timeoutMs)
    {
        Future<StorageProviderReadAllTextAsyncResponse> outerFuture = executorService.submit(new Callable<StorageProviderReadAllTextAsyncResponse>()
        {
            @Override
            public StorageProviderReadAllTextAsyncResponse call() throws Exception
            {
                // Run the read as a separate task on the same thread pool and wait for it
                // with a timeout, using a ManualResetEvent to signal completion.
                ManualResetEvent operationCompletedEvt = new ManualResetEvent(false);
                Future<StorageProviderReadAllTextAsyncResponse> innerFuture = executorService.submit(new Callable<StorageProviderReadAllTextAsyncResponse>()
                {
                    @Override
                    public StorageProviderReadAllTextAsyncResponse call() throws Exception
                    {
                        try
                        {
                            // Reads the whole file into memory and decodes it as UTF-8; malformed
                            // byte sequences become replacement characters rather than errors.
                            // Reads do not take the synchronizer, so they are not ordered against
                            // writes made through this provider.
                            return new StorageProviderReadAllTextAsyncResponse(
                                    new String(
                                            Files.readAllBytes(Paths.get(fileName)),
                                            StandardCharsets.UTF_8));
                        }
                        catch (NoSuchFileException ex)
                        {
                            // A missing file gets its own FileNotFound code, and the message also
                            // records timeoutMs.
                            String message = String.format(
                                    "Could not find file '%s'. timeoutMs: %d",
                                    fileName,
                                    timeoutMs);
                            return new StorageProviderReadAllTextAsyncResponse(
                                    StorageProviderReadAllTextAsyncErrorCodes.FileNotFound,
                                    message);
                        }
                        catch (Exception ex)
                        {
                            // Every other failure is reported with the Exception code and the
                            // exception's toString() text.
                            return new StorageProviderReadAllTextAsyncResponse(
                                    StorageProviderReadAllTextAsyncErrorCodes.Exception,
                                    ex.toString());
                        }
                        finally
                        {
                            // Fires on every outcome, as in writeTextAsync, so only a read that is
                            // still running lets the wait time out.
                            operationCompletedEvt.set();
                        }
                    }
                });

                boolean success = operationCompletedEvt.waitOne(timeoutMs);
                if (success)
                {
                    return innerFuture.get();
                }
                else
                {
                    // On timeout the inner read is left to finish on its own. Nothing reads its
                    // Future afterwards, so its result is dropped.
                    String message = String.format(
                            "The operation readAllTextAsync() did not complete for file '%s' in %d ms.",
                            fileName,
                            timeoutMs);
                    return new StorageProviderReadAllTextAsyncResponse(
                            StorageProviderReadAllTextAsyncErrorCodes.Timeout,
                            message);
                }
            }
        });

        return outerFuture;
    }

    @Override
    public boolean isWindows()
    {
        return this.isWindows;
    }

    @Override
    public boolean isLinux()
    {
        return !this.isWindows;
    }

    @Override
    public String getSeparator()
    {
        // Comes from the running platform, a backslash on Windows and "/" elsewhere, and does not
        // depend on the isWindows field.
        return File.separator;
    }

    /// <inheritdoc />
    @Override
    public boolean makeDirectory(String path)
    {
        try
        {
            File file = new File(path);
            // mkdirs also creates missing parents. It returns false when the folder already exists
            // or any step fails, so false does not always mean the folder is absent.
            return file.mkdirs();
        }
        catch (Exception ex)
        {
            // Exceptions such as a SecurityException are reported as false, the same as other
            // failures.
            return false;
        }
    }

    /// <summary>
    /// Gets list of files within the given folder path.
    /// </summary>
    /// <param name="folderPath">The folder path.</param>
    /// <returns>List of files within the given folder path.</returns>
    @Override
    public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String folderPath)
    {
        // Delegates with the accept-all filter and the order-keeping sorter.
        return getFileInfosAsync(folderPath, defaultFileFilter, defaultFileSorter);
    }

    /// <summary>
    /// Gets list of files within the given folder path.
    /// </summary>
    /// <param name="folderPath">The folder path.</param>
    /// <returns>List of files within the given folder path.</returns>
    @Override
    public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(
            String folderPath,
            IFileFilter fileFilter)
    {
        return getFileInfosAsync(folderPath, fileFilter, defaultFileSorter);
    }

    /// <summary>
    /// Gets list of files within the given folder path.
    /// </summary>
    /// <param name="folderPath">The folder path.</param>
    /// <returns>List of files within the given folder path.</returns>
    @Override
    public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(
            String folderPath,
            IFileSorter fileSorter)
    {
        return getFileInfosAsync(folderPath, defaultFileFilter, fileSorter);
    }

    /// <summary>
    /// Gets list of files within the given folder path.
    /// </summary>
    /// <param name="folderPath">The folder path.</param>
    /// <returns>List of files within the given folder path.</returns>
    @Override
    public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(
            String folderPath,
            IFileFilter fileFilter,
            IFileSorter fileSorter)
    {
        // These checks run on the caller's thread before the task is submitted, so their failures
        // come straight from this call rather than through the Future. The same holds for
        // Paths.get on a malformed path string.
        ArgumentHelper.throwIfNull(folderPath, "folderPath");
        ArgumentHelper.throwIfNull(fileFilter, "fileFilter");
        ArgumentHelper.throwIfNull(fileSorter, "fileSorter");

        // A fresh list is created for each call and filled only inside the single task below, so
        // no locking is needed.
        ArrayList<FileInfo> fileInfos = new ArrayList<>();

        final Path path = Paths.get(folderPath);
        return executorService.submit(new Callable<StorageProviderDataResponse<ImmutableList<FileInfo>>>()
        {
            @Override
            public StorageProviderDataResponse<ImmutableList<FileInfo>> call() throws Exception
            {
                // Lists only the folder's direct entries, subfolders included, without descending
                // into them. A missing folder or a path that is not a folder throws, and the catch
                // below handles it.
                try (DirectoryStream<Path> directoryStream = Files.newDirectoryStream(path))
                {
                    for (Path filePath : directoryStream)
                    {
                        // Each entry's attributes are read by another pool task and waited on
                        // here, one blocking round trip per entry. The entry paths are already
                        // resolved against the folder, so each one has a parent.
                        StorageProviderDataResponse<FileInfo> response = getFileInfoAsync(filePath).get();
                        // One unreadable entry, for example a file deleted between listing and
                        // reading, fails the whole listing rather than being skipped.
                        if (response.getOk() == false)
                        {
                            return new StorageProviderDataResponse<>(
                                    StorageProviderErrorCodes.Exception,
                                    String.format("Could not read attributes of '%s'.", filePath));
                        }

                        FileInfo fileInfo = response.getData();

                        // The filter sees each FileInfo before any sorting and keeps it when it
                        // returns true.
                        if (fileFilter.filterFile(fileInfo))
                        {
                            fileInfos.add(fileInfo);
                        }
                    }

                    Comparator<FileInfo> comparator = new Comparator<FileInfo>()
                    {
                        @Override
                        public int compare(FileInfo fileInfo1, FileInfo fileInfo2)
                        {
                            return fileSorter.sortFiles(fileInfo1, fileInfo2);
                        }
                    };

                    // Sorting happens after filtering, so the sorter only compares kept entries.
                    // Example: entries b.txt, a.txt and a folder sub, with a filter that drops
                    // names without a dot and a sorter comparing getFileName, give [a.txt, b.txt].
                    Collections.sort(fileInfos, comparator);

                }
                catch (Exception ex)
                {
                    // Any exception from the stream, the filter, the sorter or the wait on an
                    // entry becomes an Exception-coded response with the text from
                    // ExceptionHelper.format.
                    return new StorageProviderDataResponse<>(
                            StorageProviderErrorCodes.Exception,
                            ExceptionHelper.format(ex));
                }

                // Returns an immutable copy of the sorted list.
                return new StorageProviderDataResponse<>(
                        ImmutableList.copyOf(fileInfos));
            }
        });
    }

    /// <summary>
    /// Get FileInfo for the given filePath.
    /// </summary>
    /// <param name="filePath">Absolute path to file.</param>
    /// <returns>Response with the FileInfo, or an error response if the file attributes could not be read.</returns>
    @Override
    public Future<StorageProviderDataResponse<FileInfo>> getFileInfoAsync(String filePath)
    {
        // Paths.get runs on the caller's thread, so a malformed path string throws here; the
        // attribute read itself happens in the task.
        return getFileInfoAsync(Paths.get(filePath));
    }

    /// <summary>
    /// Get FileInfo for the given filePath.
    /// </summary>
    /// <param name="filePath">Absolute path to file.</param>
    /// <returns>Response with the FileInfo, or an error response if the file attributes could not be read.</returns>
    public static Future<StorageProviderDataResponse<FileInfo>> getFileInfoAsync(final Path filePath)
    {
        // Static because it uses only the shared pool; getFileInfosAsync calls it for each
        // directory entry.
        return executorService.submit(new Callable<StorageProviderDataResponse<FileInfo>>()
        {
            @Override
            public StorageProviderDataResponse<FileInfo> call() throws Exception
            {
                try
                {
                    // Reads the creation and last-modified times in one attribute lookup; a
                    // missing file throws and is returned as an error response.
                    BasicFileAttributes basicFileAttributes = Files
                            .readAttributes(filePath, BasicFileAttributes.class);

                    // Where the file system keeps no creation time, creationTime returns an
                    // implementation-specific value, often the last-modified time. A path without
                    // a parent, such as a bare "a.txt", makes getParent() return null, and the
                    // exception that follows is returned as an error response.
                    FileInfo fileInfo = new FileInfo(
                            filePath.toString(),
                            filePath.getParent().toString(),
                            filePath.getFileName().toString(),
                            new Date(basicFileAttributes.creationTime().toMillis()),
                            new Date(basicFileAttributes.lastModifiedTime().toMillis()));

                    return new StorageProviderDataResponse<>(fileInfo);
                }
                catch (Exception ex)
                {
                    return new StorageProviderDataResponse<>(
                            StorageProviderErrorCodes.Exception,
                            ExceptionHelper.format(ex));
                }
            }
        });
    }

    /// <summary>
    /// Deletes the specified file if present, otherwise returns an error.
    /// </summary>
    /// <param name="filePath">Absolute path to file.</param>
    /// <returns>SUCCESS if deleted, otherwise StorageProviderErrorResponse describing the error</returns>
    @Override
    public Future<StorageProviderErrorResponse> deleteFileAsync(String filePath)
    {
        // The null check and Paths.get run before the task is submitted, so a null or malformed
        // path fails on the caller's thread.
        final Path path = Paths.get(ArgumentHelper.throwIfNull(filePath, "filePath"));
        return executorService.submit(new Callable<StorageProviderErrorResponse>()
        {
            @Override
            public StorageProviderErrorResponse call() throws Exception
            {
                try
                {
                    // deleteIfExists returns false instead of throwing for a missing file. A
                    // non-empty folder throws DirectoryNotEmptyException, which lands in the
                    // catch.
                    boolean deleted = Files.deleteIfExists(path);
                    if (deleted == false)
                    {
                        // For FileDoesNotExist the detail is the path itself rather than a
                        // message.
                        return new StorageProviderErrorResponse(
                                StorageProviderErrorCodes.FileDoesNotExist,
                                filePath);
                    }
                    else
                    {
                        // Success returns the shared SUCCESS instance rather than a new response.
                        return StorageProviderErrorResponse.SUCCESS;
                    }
                }
                catch (Exception ex)
                {
                    return new StorageProviderErrorResponse(
                            StorageProviderErrorCodes.Exception,
                            ExceptionHelper.format(ex));
                }
            }
        });
    }
}
