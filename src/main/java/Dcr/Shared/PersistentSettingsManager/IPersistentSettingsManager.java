/*
 * Declares asynchronous loading and saving of the persisted settings model, each returning a
 * Future.
 */
package Dcr.Shared.PersistentSettingsManager;

import java.util.concurrent.Future;

public interface IPersistentSettingsManager
{
	public Future<PersistentSettingsModel> getSettingsAsync();
	public Future<Void> saveSettingsAsync(PersistentSettingsModel persistentSettingsModel);
}
