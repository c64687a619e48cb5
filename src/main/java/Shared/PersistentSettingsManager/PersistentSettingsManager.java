/*
 * Keeps one cached settings model and persists it as JSON through a storage provider.
 * getSettingsAsync loads the file on first use and deserializes it. When the file is missing,
 * unreadable, empty or malformed, it falls back to a default model with Locale.US and writes that
 * back. saveSettingsAsync replaces the cached model and rewrites the whole file under a lock,
 * blocking until the write finishes or the provider gives up after 1000 ms. Both methods do their
 * work on the calling thread and return futures that are already completed, and storage failures
 * are logged instead of passed to the caller.
 */
package Shared.PersistentSettingsManager;

import Shared.ArgumentHelper;
import Shared.Communication.Shared.DetailedError;
import Shared.CompletedFuture;
import Shared.EmptyCompletedFuture;
import Shared.JsonHelper.JsonHelper;
import Shared.Logger.ILogger;
import Shared.StorageProvider.IStorageProvider;
import Shared.StorageProvider.StorageProviderAppendTextAsyncResponse;
import Shared.StorageProvider.StorageProviderReadAllTextAsyncResponse;

import com.google.gson.JsonSyntaxException;

import java.nio.file.StandardOpenOption;
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PersistentSettingsManager implements IPersistentSettingsManager {
  public PersistentSettingsManager(String settingsFilePath, ILogger logger, IStorageProvider storageProvider) {
    this.settingsFilePath = ArgumentHelper.throwIfNull(settingsFilePath, "settingsFilePath");
    this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
  }

  /**
   * Cached model, null until the first load or save. saveSettingsAsync sets it before the write is
   * attempted, so the in-memory value changes even when the file write fails.
   */
  private PersistentSettingsModel persistentSettingsModel;

  private final ILogger logger;
  private final String settingsFilePath;
  /**
   * Guards saves, so each assignment of the cached model is paired with its file write before the
   * next save can start.
   */
  private final Object lock = new Object();
  private final IStorageProvider storageProvider;

  {
    // CREATE plus TRUNCATE_EXISTING make every save replace the whole file; without truncation, a
    // shorter JSON text would leave trailing bytes of the previous one behind it. The initializer
    // block runs before the constructor body, so the options are in place before any save.
    fileSystemOptions = EnumSet.of(StandardOpenOption.CREATE, StandardOpenOption.WRITE,
        StandardOpenOption.TRUNCATE_EXISTING);
  }
  private EnumSet<StandardOpenOption> fileSystemOptions;

  /**
   * Turns a failed save into a log entry: execution and interruption failures become warnings, and
   * anything else becomes an error with the exception attached.
   */
  private void logWarningFromBadSave(Exception ex) {
    if (ex instanceof ExecutionException) {
      logger.warning(
          "File could not be saved due to the storage provider throwing an unspecified exception. Continuing with the current configuration.");
    } else if (ex instanceof InterruptedException) {
      logger.warning(
          "File could not be saved due to a storage provider future being interrupted. Continuing with the current configuration.");
    } else {
      logger.error(ex, "Unhandled exception saving file.");
    }
  }

  /**
   * Used by the fallback paths in getSettingsAsync: it waits on the save and sends any failure to
   * the logging helper, so a default that cannot be written does not stop the load.
   */
  private void saveSettingsAndResolveFuture(PersistentSettingsModel persistentSettingsModel) {
    try {
      saveSettingsAsync(persistentSettingsModel).get();
    } catch (ExecutionException | InterruptedException ex) {
      logWarningFromBadSave(ex);
    }
  }

  public Future<Void> saveSettingsAsync(PersistentSettingsModel persistentSettingsModel) {
    synchronized (lock) {
      this.persistentSettingsModel = persistentSettingsModel;
      try {
        // The calling thread blocks on get() while holding the lock, with a 1000 ms timeout handed
        // to the provider.
        StorageProviderAppendTextAsyncResponse response = storageProvider.writeTextAsync(settingsFilePath,
            JsonHelper.serializeToString(this.persistentSettingsModel), 1000, fileSystemOptions).get();
        // A non-ok response, such as a Timeout code, is only logged; the cached model has already
        // been replaced at this point.
        if (!response.getOk()) {
          this.logger.warning(
              "Received error in response. Code: %s Details: %s. Due to this response, settings have been set but are NOT written to file.",
              response.getError().getCode(), response.getError().getDetail());
        }
      } catch (ExecutionException | InterruptedException ex) {
        logWarningFromBadSave(ex);
      }
    }
    return EmptyCompletedFuture.completedFuture;
  }

  public Future<PersistentSettingsModel> getSettingsAsync() {
    // Storage is touched only while no model is cached; each fallback below caches the default
    // through saveSettingsAsync.
    if (persistentSettingsModel == null) {
      try {
        if (storageProvider.doesFileExistAsync(settingsFilePath).get()) {
          Future<StorageProviderReadAllTextAsyncResponse> responseFuture = storageProvider
              .readAllTextAsync(settingsFilePath, 1000);
          StorageProviderReadAllTextAsyncResponse response = responseFuture.get();

          // Gson returns null for empty text; a failed read or empty text falls back to the default.
          if (response.getOk()) {
            // Malformed text throws JsonSyntaxException, which the catch below turns into the
            // default model.
            this.persistentSettingsModel = JsonHelper.createDeserializer().fromJson(response.getData(),
                PersistentSettingsModel.class);
          }
          if (this.persistentSettingsModel == null) {
            logger.warning(String.format(
                "File %s could not be read or is empty. A new default configuration file will be created and loaded.",
                settingsFilePath));
            // saveSettingsAsync caches the default before writing, so the return below hands back
            // the default even if the write failed.
            saveSettingsAndResolveFuture(new PersistentSettingsModel(Locale.US));
          }
          return new CompletedFuture<PersistentSettingsModel>(this.persistentSettingsModel);
        } else {
          logger.warning(String.format(
              "File %s does not exist. A new default configuration file will be created and loaded.", settingsFilePath));
          saveSettingsAndResolveFuture(new PersistentSettingsModel(Locale.US));
          return new CompletedFuture<PersistentSettingsModel>(persistentSettingsModel);
        }
      } catch (InterruptedException | ExecutionException | JsonSyntaxException ex) {
        if (ex instanceof InterruptedException) {
          logger.warning(
              "File could not be read due to a storage provider future being interrupted. A new default configuration file will be created and loaded.");
        } else if (ex instanceof ExecutionException) {
          logger.warning(
              "File could not be read due to the storage provider throwing an unspecified exception. A new default configuration file will be created and loaded.");
        } else if (ex instanceof JsonSyntaxException) {
          logger.warning(
              "File could not be read due to the configuration file having bad json syntax. A new default configuration file will be created and loaded.");
        }
        // We must create a new persistent model if anything happens to prevent errors
        // elsewhere.
        saveSettingsAndResolveFuture(new PersistentSettingsModel(Locale.US));
        return new CompletedFuture<PersistentSettingsModel>(persistentSettingsModel);
      }
    }
    return new CompletedFuture<PersistentSettingsModel>(persistentSettingsModel);
  }
}
