/*
 * Abstraction over file storage used by the settings manager. Most operations run asynchronously
 * and return a Future of a response object that carries either data or an error code. Write and
 * read calls also take a timeout in milliseconds. The getFileInfosAsync overloads list a folder,
 * optionally filtering and sorting the entries. The remaining methods report the platform and path
 * separator, create directories and check whether a file exists.
 */
package Shared.StorageProvider;

import com.google.common.collect.ImmutableList;

import java.nio.charset.Charset;
import java.nio.file.StandardOpenOption;
import java.util.EnumSet;
import java.util.concurrent.Future;

public interface IStorageProvider {
  public Future<StorageProviderAppendTextAsyncResponse> appendTextAsync(String filePath, String text, long timeoutMs);

  /**
   * The options passed in decide whether the file is created, truncated or appended to.
   */
  public Future<StorageProviderAppendTextAsyncResponse> writeTextAsync(String filePath, String text, long timeoutMs,
      EnumSet<StandardOpenOption> fileSystemOptions);

  public Future<StorageProviderReadAllTextAsyncResponse> readAllTextAsync(String filePath, Charset encoding,
      long timeoutMs);

  public Future<StorageProviderReadAllTextAsyncResponse> readAllTextAsync(String filePath, long timeoutMs);

  public boolean isWindows();

  public boolean isLinux();

  public String getSeparator();

  public boolean makeDirectory(String path);

  public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String filePath);

  public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String filePath,
      IFileFilter fileFilter);

  public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String filePath,
      IFileSorter fileSorter);

  public Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String filePath,
      IFileFilter fileFilter, IFileSorter fileSorter);

  public Future<StorageProviderDataResponse<FileInfo>> getFileInfoAsync(String filePath);

  public Future<StorageProviderErrorResponse> deleteFileAsync(String filePath);

  public Future<Boolean> doesFileExistAsync(String filePath);
}
