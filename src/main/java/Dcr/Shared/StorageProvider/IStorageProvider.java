package Dcr.Shared.StorageProvider;

import com.google.common.collect.ImmutableList;

import java.nio.file.StandardOpenOption;
import java.util.EnumSet;
import java.util.concurrent.Future;

public interface IStorageProvider
{
    /**
     * Appends text to the file and creates the file if needed. Timeouts and errors come back
     * inside the response.
     */
    Future<StorageProviderAppendTextAsyncResponse> appendTextAsync(
            String filePath,
            String text,
            long timeoutMs);

    /**
     * The options decide whether the file is created, appended to or overwritten.
     */
    Future<StorageProviderAppendTextAsyncResponse> writeTextAsync(
            String filePath,
            String text,
            long timeoutMs,
            EnumSet<StandardOpenOption> options);

    /**
     * Reads the whole file as text. Timeouts and errors come back inside the response.
     */
    Future<StorageProviderReadAllTextAsyncResponse> readAllTextAsync(
            String filePath,
            long timeoutMs);

    /**
     * LocalFileStorageProvider treats every non-Windows system as Linux, so isWindows and isLinux
     * are always opposites there.
     */
    boolean isWindows();

    boolean isLinux();

    String getSeparator();

    /// <summary>
    /// Creates the directory specified by <paramref name="folderPath"/>, including any missing parent directories.
    /// </summary>
    /// <param name="folderPath">The directory to create.</param>
    /// <returns>True if the directory was created, otherwise false.</returns>
    boolean makeDirectory(String folderPath);

    /// <summary>
    /// Gets list of files within the given folder path.
    /// </summary>
    /// <param name="folderPath">The folder path.</param>
    /// <returns>List of files within the given folder path.</returns>
    Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(String folderPath);

    Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(
            String folderPath,
            IFileFilter fileFilter);

    Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(
            String folderPath,
            IFileSorter fileSorter);

    /**
     * The filter decides which entries are kept. The sorter then orders only the kept ones.
     */
    Future<StorageProviderDataResponse<ImmutableList<FileInfo>>> getFileInfosAsync(
            String folderPath,
            IFileFilter fileFilter,
            IFileSorter fileSorter);

    /// <summary>
    /// Get FileInfo for the given filePath.
    /// </summary>
    /// <param name="filePath">Absolute path to file.</param>
    /// <returns>Response with the FileInfo, or an error response if the file attributes could not be read.</returns>
    Future<StorageProviderDataResponse<FileInfo>> getFileInfoAsync(String filePath);

    /// <summary>
    /// Deletes the specified file if present, otherwise returns an error.
    /// </summary>
    /// <param name="filePath">Absolute path to file.</param>
    /// <returns>SUCCESS if deleted, otherwise StorageProviderErrorResponse describing the error</returns>
    Future<StorageProviderErrorResponse> deleteFileAsync(String filePath);

    /**
     * The parameter is the path whose existence is tested.
     */
    Future<Boolean> doesFileExistAsync(
            String properties);
}
