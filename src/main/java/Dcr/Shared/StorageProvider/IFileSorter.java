/*
 * Comparison callback for ordering listed files, returning negative, zero or positive like a
 * Comparator.
 */
package Dcr.Shared.StorageProvider;

public interface IFileSorter
{
    int sortFiles(FileInfo fileInfo1, FileInfo fileInfo2);
}
