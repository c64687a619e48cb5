/*
 * Implements the storage abstraction on the local file system with java.nio, running most file
 * operations as tasks on one shared cached thread pool. Writes and whole-file reads follow a
 * two-level pattern. An outer task starts an inner task that does the I/O, waits on a reset event
 * for up to timeoutMs, and then answers with the inner result or a Timeout response. Failures
 * inside the I/O tasks are caught and returned as error codes. Folder listings gather per-entry
 * attributes through getFileInfoAsync, then filter and sort them with caller-supplied callbacks.
 */
package Shared.StorageProvider;

import Shared.ArgumentHelper;
import Shared.ExceptionHelper;
import Shared.ManualResetEvent;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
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

public class LocalFileStorageProvider implements IStorageProvider {
  /**
   * Static and shared by all instances. A cached pool starts new threads on demand, so an outer
   * task that blocks on an inner task it submitted still gets a thread for that inner task.
   */
  private final static ExecutorService executorService = Executors.newCachedThreadPool();
  public final static IFileFilter defaultFileFilter = new IFileFilter() {
    @Override
    public boolean filterFile(FileInfo fileInfo) {
      return true;
    };
  };
  /**
   * Returns 0 for every pair; because Collections.sort is stable, the listing keeps the order the
   * directory stream produced.
   */
  public final static IFileSorter defaultFileSorter = new IFileSorter() {
    @Override
    public int sortFiles(FileInfo fileInfo1, FileInfo fileInfo2) {
      return 0;
    }
  };

  @Override
  public Future<Boolean> doesFileExistAsync(String fileName) {
    return executorService.submit(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        // Files.exists also returns false when existence cannot be determined, so false does not
        // prove the file is absent.
        return Files.exists(Paths.get(fileName));
      }
    });
  }

  @Override
  public Future<StorageProviderAppendTextAsyncResponse> writeTextAsync(String fileName, String text, long timeoutMs,
      EnumSet<StandardOpenOption> fileSystemOptions) {
    return executorService.submit(new Callable<StorageProviderAppendTextAsyncResponse>() {
      public StorageProviderAppendTextAsyncResponse call() throws Exception {
        // Starts unset; the inner task's finally block sets it whether the write succeeds or
        // fails, so the wait below ends early in both cases.
        var operationCompletedEvt = new ManualResetEvent(false);
        var future = executorService.submit(new Callable<StorageProviderAppendTextAsyncResponse>() {
          public StorageProviderAppendTextAsyncResponse call() throws Exception {
            try {
              var options = fileSystemOptions;
              // A single per-instance lock covers every write through this provider, whichever
              // file it targets, so two writes through the same instance cannot interleave.
              synchronized (synchronizer) {
                // The channel is closed before the lock is released. The settings manager's
                // options replace the file's contents, while appendTextAsync's options add the
                // text at its end.
                try (var file = FileChannel.open(Paths.get(fileName), options)) {
                  file.write(StandardCharsets.UTF_8.encode(text));
                }
              }
              return new StorageProviderAppendTextAsyncResponse();
            } catch (Exception ex) {
              // Any failure, a missing parent folder included, becomes an Exception-code response
              // with the exception's toString as detail.
              return new StorageProviderAppendTextAsyncResponse(
                  StorageProviderAppendTextAsyncErrorCodes.Exception,
                  ex.toString());
            } finally {
              operationCompletedEvt.set();
            }
          }
        });

        // Blocks the outer task for up to timeoutMs. With the settings manager's 1000 ms, a write
        // still running after one second yields a Timeout response naming the file and 1000.
        var success = operationCompletedEvt.waitOne(timeoutMs);
        if (success) {
          return future.get();
        } else {
          // Cancel the task.
          future.cancel(true);
          var message = String
              .format("The operation writeTextAsync() did not complete for file '%s' in %d ms.", fileName, timeoutMs);
          return new StorageProviderAppendTextAsyncResponse(
              StorageProviderAppendTextAsyncErrorCodes.Timeout, message);
        }
      }
    });
  }

  @Override
  public Future<StorageProviderAppendTextAsyncResponse> appendTextAsync(String fileName, String text, long timeoutMs) {
    // CREATE plus APPEND make the file if it is missing and add the text at its end; APPEND by
    // itself opens the channel for writing.
    return writeTextAsync(fileName, text, timeoutMs,
        EnumSet.of(StandardOpenOption.CREATE, StandardOpenOption.APPEND));
  }

  public Future<StorageProviderReadAllTextAsyncResponse> readAllTextAsync(String fileName, long timeoutMs) {
    return readAllTextAsync(fileName, StandardCharsets.UTF_8, timeoutMs);
  }

  @Override
  public Future<StorageProviderReadAllTextAsyncResponse> readAllTextAsync(String fileName, Charset charset,
      long timeoutMs) {
    /*
     * This (outer) call is intended to quickly
     * return a response, while the inner future does the work to take up
     * potentially large amounts of time.
     */
    var outerFuture = executorService.submit(new Callable<StorageProviderReadAllTextAsyncResponse>() {
      public StorageProviderReadAllTextAsyncResponse call() throws Exception {
        var operationCompletedEvt = new ManualResetEvent(false);
        var innerFuture = executorService.submit(new Callable<StorageProviderReadAllTextAsyncResponse>() {
          public StorageProviderReadAllTextAsyncResponse call() throws Exception {
            try {
              // Reads the whole file into memory at once, then decodes it with the given charset.
              return new StorageProviderReadAllTextAsyncResponse(
                  new String(Files.readAllBytes(Paths.get(fileName)), charset));
            } catch (NoSuchFileException ex) {
              var message = String.format("Could not find file '%s'. timeoutMs: %d", fileName, timeoutMs);
              return new StorageProviderReadAllTextAsyncResponse(StorageProviderReadAllTextAsyncErrorCodes.FileNotFound,
                  message);
            } catch (Exception ex) {
              return new StorageProviderReadAllTextAsyncResponse(
                  StorageProviderReadAllTextAsyncErrorCodes.Exception,
                  ex.toString());
            } finally {
              operationCompletedEvt.set();
            }
          }
        });

        // Same bounded wait as in writeTextAsync, answering with a Timeout response when the event
        // is not set within timeoutMs.
        var success = operationCompletedEvt.waitOne(timeoutMs);
        if (success) {
          // If it was successful, we block until we get the result.
          var response = innerFuture.get();
          // The response could contain an error. The caller will be notified through an error in the response, not
          // through an exception.
          return response;
        } else {
          var message = String.format("The operation readAllTextAsync() did not complete for file '%s' in %d ms.",
              fileName, timeoutMs);
          return new StorageProviderReadAllTextAsyncResponse(StorageProviderReadAllTextAsyncErrorCodes.Timeout,
              message);
        }
      }
    });
    return outerFuture;
  }

  /**
   * Computed once per instance from the os.name property; any name that contains "win" after
   * lower-casing counts as Windows.
   */
  private final boolean isWindows = System.getProperty("os.name").toLowerCase().contains("win");

  @Override
  public boolean isWindows() {
    return isWindows;
  }

  @Override
  public boolean isLinux() {
    // Plain negation, so every non-Windows system reports true here.
    return !isWindows;
  }

  @Override
  public String getSeparator() {
    return File.separator;
  }

  @Override
  public boolean makeDirectory(String path) {
    try {
      File file = new File(path);
      // mkdirs also creates missing parents. It returns false when nothing was created, including
      // when the directory already exists, and exceptions here also give false.
      return file.mkdirs();
    } catch (Exception ex) {
      return false;
    }
  }

  @Override
  public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String folderPath) {
    return getFileInfosAsync(folderPath, defaultFileFilter, defaultFileSorter);
  }

  @Override
  public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String folderPath,
      IFileFilter fileFilter) {
    return getFileInfosAsync(folderPath, fileFilter, defaultFileSorter);
  }

  @Override
  public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String folderPath,
      IFileSorter fileSorter) {
    return getFileInfosAsync(folderPath, defaultFileFilter, fileSorter);
  }

  @Override
  public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String folderPath,
      IFileFilter fileFilter, IFileSorter fileSorter) {
    // Checked on the calling thread, so a null argument throws immediately instead of surfacing
    // through the future.
    ArgumentHelper.throwIfNull(folderPath, "folderPath");
    ArgumentHelper.throwIfNull(fileFilter, "fileFilter");
    ArgumentHelper.throwIfNull(fileSorter, "fileSorter");

    var fileInfos = new ArrayList<FileInfo>();

    var path = Paths.get(folderPath);
    return executorService.submit(new Callable<StorageProviderDataResponse<ImmutableList<FileInfo>>>() {
      @Override
      public StorageProviderDataResponse<ImmutableList<FileInfo>> call() throws Exception {
        try {
          // Lists every entry, subfolders included, and not only regular files.
          try (DirectoryStream<Path> directoryStream = Files.newDirectoryStream(path)) {
            for (Path filePath : directoryStream) {
              // Each entry's attributes are read by a separate pool task that is awaited here, one
              // entry at a time.
              var response = getFileInfoAsync(filePath).get();
              if (!response.getOk()) {
                // Entries whose attributes cannot be read are skipped.
                continue;
              }

              var fileInfo = response.getData();
              if (fileFilter.filterFile(fileInfo)) {
                fileInfos.add(fileInfo);
              }
            }

            Comparator<FileInfo> comparator = new Comparator<FileInfo>() {
              @Override
              public int compare(FileInfo fileInfo1, FileInfo fileInfo2) {
                return fileSorter.sortFiles(fileInfo1, fileInfo2);
              }
            };
            // Sorting runs after filtering, so the sorter sees only kept entries.
            Collections.sort(fileInfos, comparator);
          }
          return new StorageProviderDataResponse<ImmutableList<FileInfo>>(
              ImmutableList.copyOf(fileInfos));
        } catch (Exception ex) {
          // A missing or unreadable folder ends here, as an Exception-code response with the
          // formatted exception as detail.
          return new StorageProviderDataResponse<ImmutableList<FileInfo>>(
              StorageProviderErrorCodes.Exception, ExceptionHelper.format(ex));
        }
      }
    });
  }

  @Override
  public Future<StorageProviderDataResponse<FileInfo>> getFileInfoAsync(String filePath) {
    return getFileInfoAsync(Paths.get(filePath));
  }

  /**
   * Static, so it can be called without an instance. It converts the creation and last-modified
   * times to Dates through their millisecond values.
   */
  public static Future<StorageProviderDataResponse<FileInfo>> getFileInfoAsync(Path filePath) {
    return executorService.submit(new Callable<StorageProviderDataResponse<FileInfo>>() {
      public StorageProviderDataResponse<FileInfo> call() throws Exception {
        try {
          var basicFileAttributes = Files.readAttributes(filePath, BasicFileAttributes.class);
          var fileInfo = new FileInfo(
              filePath.toString(),
              filePath.getParent().toString(),
              filePath.getFileName().toString(),
              new Date(basicFileAttributes.creationTime().toMillis()),
              new Date(basicFileAttributes.lastModifiedTime().toMillis()));
          return new StorageProviderDataResponse<FileInfo>(fileInfo);
        } catch (Exception ex) {
          return new StorageProviderDataResponse<FileInfo>(
              StorageProviderErrorCodes.Exception, ExceptionHelper.format(ex));
        }
      }
    });
  }

  @Override
  public Future<StorageProviderErrorResponse> deleteFileAsync(String filePath) {
    var path = Paths.get(ArgumentHelper.throwIfNull(filePath, "filePath"));
    return executorService.submit(new Callable<StorageProviderErrorResponse>() {
      public StorageProviderErrorResponse call() throws Exception {
        try {
          // A missing file makes deleteIfExists return false, which maps to FileDoesNotExist with
          // the path as detail; a non-empty directory throws and maps to Exception.
          if (!Files.deleteIfExists(path)) {
            return new StorageProviderErrorResponse(StorageProviderErrorCodes.FileDoesNotExist, filePath);
          } else {
            return StorageProviderErrorResponse.SUCCESS;
          }
        } catch (Exception ex) {
          return new StorageProviderErrorResponse(StorageProviderErrorCodes.Exception,
              ExceptionHelper.format(ex));
        }
      }
    });
  }

  /**
   * Per-instance lock used by writeTextAsync; writes through different provider instances are not
   * ordered against each other.
   */
  private final Object synchronizer = new Object();
}
