/*
 * Accepts a file only when the text after the last dot in its name equals the configured
 * extension, ignoring case.
 */
package Dcr.Shared.DcrLogger.LogFileArchiveManager;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.StorageProvider.FileInfo;
import Dcr.Shared.StorageProvider.IFileFilter;

public class ExtensionFileFilter implements IFileFilter {
    private final String fileExtensionToKeep;

    public ExtensionFileFilter(String fileExtensionToKeep) {
        this.fileExtensionToKeep = ArgumentHelper.throwIfNull(fileExtensionToKeep, "fileExtensionToKeep");
    }

    @Override
    public boolean filterFile(FileInfo fileInfo) {
        // A null file or null name is rejected rather than throwing.
        if(fileInfo != null && fileInfo.getFileName() != null) {
            int index = fileInfo.getFileName().lastIndexOf('.');
            // No dot, or a dot only at position 0, gives an empty extension, so ".log" fails a
            // "log" filter while "app.2.LOG" yields "LOG" and passes.
            String fileExtension = (index > 0) ? fileInfo.getFileName().substring(index + 1) : "";
            return fileExtension.compareToIgnoreCase(fileExtensionToKeep) == 0;
        }

        return false;
    }
}
