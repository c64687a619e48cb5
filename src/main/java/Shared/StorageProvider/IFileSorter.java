/*
 * Ordering callback for folder listings, used as a Comparator's compare result.
 */
package Shared.StorageProvider;

public interface IFileSorter {
  public int sortFiles(FileInfo fileInfo1, FileInfo fileInfo2);
}
