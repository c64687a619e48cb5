/*
 * Accepts a file only when the text after the last dot of its name equals a fixed extension,
 * ignoring case; the archive manager passes it to the storage provider to pick which files to
 * list.
 */
package Shared.Logger.LogFileArchiveManager;

import Shared.ArgumentHelper;
import Shared.StorageProvider.FileInfo;
import Shared.StorageProvider.IFileFilter;

public class ExtensionFileFilter implements IFileFilter
{		
	// Fields
	private final String fileExtensionToKeep;
	
	
	// Constructor
	public ExtensionFileFilter(
			String fileExtensionToKeep)
	{
		this.fileExtensionToKeep = ArgumentHelper.throwIfNull(fileExtensionToKeep, "fileExtensionToKeep");
	}

	
	// Methods
	@Override
	public boolean filterFile(
			FileInfo fileInfo)
	{
		if (fileInfo == null || fileInfo.getFileName() == null)
		{
			return false;
		}
		
		int index = fileInfo.getFileName().lastIndexOf('.');
		// For example 'app.2.LOG' yields 'LOG', which matches 'log'; a name with no dot, or whose
		// only dot is the first character as in '.log', gets an empty extension.
		String fileExtension = index > 0  ? fileInfo.getFileName().substring(index + 1) : "";

		return fileExtension.compareToIgnoreCase(fileExtensionToKeep) == 0;
	}
}
