/*
 * Callback that decides whether a listed FileInfo is kept; returning true keeps it.
 */
package Dcr.Shared.StorageProvider;

public interface IFileFilter
{
    boolean filterFile(FileInfo fileInfo);
}
