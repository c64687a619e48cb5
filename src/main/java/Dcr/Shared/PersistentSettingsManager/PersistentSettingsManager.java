package Dcr.Shared.PersistentSettingsManager;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.EmptyCompletedFuture;
import Dcr.Shared.JsonHelper.JsonHelper;
import Dcr.Shared.StorageProvider.IStorageProvider;
import Dcr.Shared.StorageProvider.StorageProviderAppendTextAsyncResponse;
import Dcr.Shared.StorageProvider.StorageProviderReadAllTextAsyncResponse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.file.StandardOpenOption;
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class PersistentSettingsManager implements IPersistentSettingsManager
{
	/**
	 * Cached model. While null, getSettingsAsync reads the file; once set, it is returned without
	 * reading.
	 */
	private PersistentSettingsModel persistentSettingsModel;

	private final IDcrLogger logger;
	private final String settingsFilePath;
	private final Object lock = new Object();
	private final IStorageProvider storageProvider;

	/**
	 * An existing file is replaced in full, a missing one created.
	 */
	private final EnumSet<StandardOpenOption> fileSystemOptions = EnumSet.of(
		StandardOpenOption.CREATE,
		StandardOpenOption.WRITE,
		StandardOpenOption.TRUNCATE_EXISTING);

	public PersistentSettingsManager(
		final String settingsFilePath,
		final IDcrLogger logger,
		final IStorageProvider storageProvider)
	{
		this.settingsFilePath = ArgumentHelper.throwIfNull(settingsFilePath, "settingsFilePath");
		this.logger = ArgumentHelper.throwIfNull(logger, "logger");
		this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
	}

	/**
	 * Storage failures are logged as warnings; anything else as an error.
	 */
	private void logWarningFromBadSave(final Exception ex)
	{
		if (ex instanceof ExecutionException)
		{
			logger.warning("File could not be saved due to the storage provider throwing an unspecified exception. Continuing with the current configuration.");
		}
		else if (ex instanceof InterruptedException)
		{
			logger.warning("File could not be saved due to a storage provider future being interrupted. Continuing with the current configuration.");
		}
		else
		{
			logger.error(ex, "Unhandled exception saving file.");
		}
	}

	/**
	 * Blocks until the save ends. Failures are only logged, so the caller goes on with the model
	 * kept in memory.
	 */
	private void saveSettingsAndResolveFuture(
		final PersistentSettingsModel persistentSettingsModel)
	{
		try
		{
			saveSettingsAsync(persistentSettingsModel).get();
		}
		catch (ExecutionException | InterruptedException ex)
		{
			logWarningFromBadSave(ex);
		}
	}

	@Override
	public Future<Void> saveSettingsAsync(final PersistentSettingsModel persistentSettingsModel)
	{
		// Serialises saves so writes to the file cannot interleave.
		synchronized (lock)
		{
			// The cache is set before writing, so even a failed write leaves this model returned
			// by getSettingsAsync.
			this.persistentSettingsModel = persistentSettingsModel;

			try
			{
				// The settings folder may not exist yet on a clean machine.
				final java.nio.file.Path settingsFolder = java.nio.file.Paths.get(settingsFilePath).getParent();
				if (settingsFolder != null)
				{
					storageProvider.makeDirectory(settingsFolder.toString());
				}

				// Waits for the write inside the lock, so the save is finished before this method
				// returns.
				final StorageProviderAppendTextAsyncResponse response = storageProvider.writeTextAsync(
					settingsFilePath,
					JsonHelper.serializeToString(this.persistentSettingsModel),
					1000L,
					fileSystemOptions).get();

				if (!response.getOk())
				{
					logger.warning(
						"Received error in response. Code: %s Details: %s. Due to this response, settings have been set but are NOT written to file.",
						response.getError().getCode(),
						response.getError().getDetail());
				}
			}
			catch (ExecutionException | InterruptedException ex)
			{
				logWarningFromBadSave(ex);
			}
		}

		// Always already complete; save errors never reach the caller through this future.
		return EmptyCompletedFuture.completedFuture;
	}

	@Override
	public Future<PersistentSettingsModel> getSettingsAsync()
	{
		if (null == persistentSettingsModel)
		{
			try
			{
				if (storageProvider.doesFileExistAsync(settingsFilePath).get())
				{
					final Future<StorageProviderReadAllTextAsyncResponse> responseFuture =
						storageProvider.readAllTextAsync(settingsFilePath, 1000L);
					final StorageProviderReadAllTextAsyncResponse response = responseFuture.get();

					final Gson parser = JsonHelper.createDeserializer();
					// Gson returns null for empty content, so the future then holds null and the
					// next call reads the file again.
					persistentSettingsModel = parser.fromJson(response.getData(), PersistentSettingsModel.class);

					return new CompletedFuture<>(persistentSettingsModel);
				}
				else
				{
					logger.warning(String.format(
						"File %s does not exist. A new default configuration file will be created and loaded.",
							settingsFilePath));
					// The save sets the cache, which the next line returns.
					saveSettingsAndResolveFuture(new PersistentSettingsModel(Locale.US));
					return new CompletedFuture<>(persistentSettingsModel);
				}
			}
			catch (InterruptedException | ExecutionException | JsonSyntaxException ex)
			{
				if (ex instanceof InterruptedException)
				{
					logger.warning("File could not be read due to a storage provider future being interrupted. A new default configuration file will be created and loaded.");
				}
				else if (ex instanceof ExecutionException)
				{
					logger.warning("File could not be read due to the storage provider throwing an unspecified exception. A new default configuration file will be created and loaded.");
				}
				else if (ex instanceof JsonSyntaxException)
				{
					logger.warning("File could not be read due to the configuration file having bad json syntax. A new default configuration file will be created and loaded.");
				}

				// The unreadable file is overwritten with the default (Locale.US), so its old
				// content is lost.
				saveSettingsAndResolveFuture(new PersistentSettingsModel(Locale.US));
				return new CompletedFuture<>(persistentSettingsModel);
			}
		}
		else
		{
			return new CompletedFuture<>(persistentSettingsModel);
		}
	}
}
