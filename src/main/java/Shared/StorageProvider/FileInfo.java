/*
 * Describes one directory entry as the storage provider builds it: full path, parent folder, name,
 * creation time and last-modified time. All fields are final and set only by the constructor.
 * Equality compares all five fields, treating two nulls as equal. The hash combines the same five
 * fields, is computed on first use and is then cached.
 */
package Shared.StorageProvider;

import Shared.HashCodeHelper;

import java.util.Date;

public class FileInfo {
  public FileInfo(String filePath, String folderPath, String fileName, Date createdOn, Date lastUpdatedOn) {
    this.filePath = filePath;
    this.folderPath = folderPath;
    this.fileName = fileName;
    this.createdOn = createdOn;
    this.lastUpdatedOn = lastUpdatedOn;
  }

  public String getFilePath() {
    return filePath;
  }

  public String getFolderPath() {
    return folderPath;
  }

  public String getFileName() {
    return fileName;
  }

  public Date getCreatedOn() {
    return createdOn;
  }

  public Date getLastUpdatedOn() {
    return lastUpdatedOn;
  }

  private final String filePath;
  private final String folderPath;
  private final String fileName;
  private final Date createdOn;
  private final Date lastUpdatedOn;

  /**
   * Boxed so null marks a hash not yet computed; the references it covers are final.
   */
  private Integer hashCode;

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null) {
      return false;
    } else if (obj instanceof FileInfo) {
      FileInfo other = (FileInfo) obj;
      // Each clause is a null-safe equality test, true when both values are null or when this
      // field is non-null and equal to the other's. A single mismatch in any of the five makes the
      // objects unequal.
      return ((filePath == null && other.getFilePath() == null) || (filePath != null && filePath.equals(other.getFilePath()))) &&
          ((folderPath == null && other.getFolderPath() == null) || (folderPath != null && folderPath.equals(other.getFolderPath()))) &&
          ((fileName == null && other.getFileName() == null) || (fileName != null && fileName.equals(other.getFileName()))) &&
          ((createdOn == null && other.getCreatedOn() == null) || (createdOn != null && createdOn.equals(other.getCreatedOn()))) &&
          ((lastUpdatedOn == null && other.getLastUpdatedOn() == null) || (lastUpdatedOn != null && lastUpdatedOn.equals(other.getLastUpdatedOn())));
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    if (hashCode == null) {
      hashCode = HashCodeHelper.combine(filePath, folderPath, fileName, createdOn, lastUpdatedOn);
    }
    return hashCode;
  }
}
