/*
 * Holds one file's full path, parent folder, name, creation time and last-modified time as an
 * immutable record. The local storage provider builds it from file attributes and hands it to
 * filters and sorters. Equality compares all five fields and treats null as a value. The hash
 * combines the same five fields and is cached after its first use.
 */
package Dcr.Shared.StorageProvider;

import Dcr.Shared.HashCodeHelper;

import java.util.Date;

public class FileInfo
{
    /**
     * Boxed so that null can mean "not computed yet"; the first hashCode call fills it in.
     */
    private Integer hashCode;

    private final String filePath;
    private final String folderPath;
    private final String fileName;
    private final Date createdOn;
    private final Date lastUpdatedOn;

    public FileInfo(
            String filePath,
            String folderPath,
            String fileName,
            Date createdOn,
            Date lastUpdatedOn)
    {
        this.filePath = filePath;
        this.folderPath = folderPath;
        this.fileName = fileName;
        this.createdOn = createdOn;
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getFilePath()
    {
        return this.filePath;
    }

    public String getFolderPath()
    {
        return this.folderPath;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    public Date getCreatedOn()
    {
        return this.createdOn;
    }

    public Date getLastUpdatedOn()
    {
        return this.lastUpdatedOn;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        if (obj instanceof FileInfo)
        {
            FileInfo other = (FileInfo) obj;

            // A field matches when both sides are null or both are equal. Date compares
            // milliseconds, so two records for the same path whose last-modified times differ by 1
            // ms are not equal.
            return (this.filePath == null && other.getFilePath() == null || this.filePath != null && this.filePath.equals(other.getFilePath())) &&
                    (this.folderPath == null && other.getFolderPath() == null || this.folderPath != null && this.folderPath.equals(other.getFolderPath())) &&
                    (this.fileName == null && other.getFileName() == null || this.fileName != null && this.fileName.equals(other.getFileName())) &&
                    (this.createdOn == null && other.getCreatedOn() == null || this.createdOn != null && this.createdOn.equals(other.getCreatedOn())) &&
                    (this.lastUpdatedOn == null && other.getLastUpdatedOn() == null || this.lastUpdatedOn != null && this.lastUpdatedOn.equals(other.getLastUpdatedOn()));
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Computed lazily once; all fields are final.
        if (this.hashCode == null)
        {
            // Combines exactly the fields that equals compares, so records that are equal feed the
            // same inputs into the hash.
            this.hashCode = HashCodeHelper.combine(
                    this.filePath,
                    this.folderPath, 
                    this.fileName, 
                    this.createdOn,
                    this.lastUpdatedOn);
        }

        return this.hashCode;
    }
}
