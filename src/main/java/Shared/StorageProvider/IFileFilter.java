/*
 * Predicate for folder listings; returning true keeps the entry.
 */
package Shared.StorageProvider;

public interface IFileFilter {
  public boolean filterFile(FileInfo fileInfo);
}
