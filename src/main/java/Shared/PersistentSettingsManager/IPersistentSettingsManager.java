/*
 * Contract for loading the persistent settings model and saving a new one, both returning futures.
 */
package Shared.PersistentSettingsManager;

import java.util.concurrent.Future;

public interface IPersistentSettingsManager {
  public Future<PersistentSettingsModel> getSettingsAsync();

  public Future<Void> saveSettingsAsync(PersistentSettingsModel persistentSettingsModel);
}
