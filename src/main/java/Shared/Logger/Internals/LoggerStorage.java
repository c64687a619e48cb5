/*
 * Stores log entries as JSON text through an IStorageProvider and reads them back.
 * appendEntryAsync serializes one entry and appends it, with a leading comma and newline unless it
 * is the file's first entry. readAllEntriesAsync wraps the whole file in brackets to parse it as
 * one JSON array. Both block the caller until the provider answers or timeoutMs passes, then
 * return an already completed future. That future holds success or an error code, mapped from
 * provider codes through two static tables or from each caught exception type.
 */
package Shared.Logger.Internals;

import Shared.ArgumentHelper;
import Shared.Communication.Shared.DetailedError;
import Shared.CompletedFuture;
import Shared.JsonHelper.JsonHelper;
import Shared.StorageProvider.IStorageProvider;
import Shared.StorageProvider.StorageProviderAppendTextAsyncErrorCodes;
import Shared.StorageProvider.StorageProviderAppendTextAsyncResponse;
import Shared.StorageProvider.StorageProviderReadAllTextAsyncErrorCodes;
import Shared.StorageProvider.StorageProviderReadAllTextAsyncResponse;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class LoggerStorage implements ILoggerStorage {
    private final IStorageProvider storageProvider;

    public LoggerStorage(IStorageProvider storageProvider) throws IllegalArgumentException {
        this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
    }

    /**
     * Argument checks run before the try, so whatever they throw reaches the caller instead of
     * becoming an error response.
     */
    @Override
    public Future<LoggerStorageAppendEntryAsyncResponse> appendEntryAsync(String fileName, LogEntry logEntry, boolean firstEntry, long timeoutMs) {
        ArgumentHelper.throwIfNullOrEmpty(fileName, "fileName");
        ArgumentHelper.throwIfNull(logEntry, "logEntry");
        ArgumentHelper.throwIfLessThan(timeoutMs, 0L, "timeoutMs");

        try {
            String json = JsonHelper.serializeToString(logEntry);
            // Only the first entry of a file may pass firstEntry true. Entries A then B are stored
            // as A, a comma, a newline and B, which readAllEntriesAsync wraps into '[ A,<newline>B
            // ]', a valid array; a comma before A would make the array invalid.
            if (!firstEntry) {
                json = String.format(",\n%s", json);
            }

            Future<StorageProviderAppendTextAsyncResponse> future = this.storageProvider.appendTextAsync(
                fileName, //fileName
                json, //text
                timeoutMs //timeoutMs
            );

            // The same timeoutMs is given to the provider and used for this wait; running past it
            // here gives the Timeout code.
            StorageProviderAppendTextAsyncResponse response = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            if (response.getOk()) {
                return new CompletedFuture<>(new LoggerStorageAppendEntryAsyncResponse());
            } else {
                // Provider error codes are translated through appendEntryErrorCodesMap, and the
                // provider's detail text is kept.
                return new CompletedFuture<>(new LoggerStorageAppendEntryAsyncResponse(
                    appendEntryErrorCodesMap.get(((DetailedError) response.getError()).getCode()),
                        response.getError().getDetail()
                ));
            }
        } catch (CancellationException ex) {
            // get throws CancellationException when the provider's future was cancelled and
            // InterruptedException when this thread is interrupted while waiting; each gets its
            // own code.
            return new CompletedFuture<>(new LoggerStorageAppendEntryAsyncResponse(
                LoggerStorageAppendEntryAsyncErrorCodes.Cancelled,
                ex.toString()
            ));
        } catch (InterruptedException ex) {
            return new CompletedFuture<>(new LoggerStorageAppendEntryAsyncResponse(
                LoggerStorageAppendEntryAsyncErrorCodes.Interrupted,
                ex.toString()
            ));
        } catch (TimeoutException ex) {
            return new CompletedFuture<>(new LoggerStorageAppendEntryAsyncResponse(
                LoggerStorageAppendEntryAsyncErrorCodes.Timeout,
                ex.toString()
            ));
        } catch (Exception ex) {
            // Anything else, including a serialization failure, is reported under the generic
            // Exception code with the exception's text.
            return new CompletedFuture<>(new LoggerStorageAppendEntryAsyncResponse(
                LoggerStorageAppendEntryAsyncErrorCodes.Exception,
                ex.toString()
            ));
        }
    }

    @Override
    public Future<LoggerStorageReadAllEntriesAsyncResponse> readAllEntriesAsync(String fileName, long timeoutMs) {
        ArgumentHelper.throwIfNullOrEmpty(fileName, "fileName");
        ArgumentHelper.throwIfLessThan(timeoutMs, 0L, "timeoutMs");

        try {
            Future<StorageProviderReadAllTextAsyncResponse> future = this.storageProvider.readAllTextAsync(fileName, timeoutMs);
            // As in appendEntryAsync, timeoutMs bounds both the provider call and this wait.
            StorageProviderReadAllTextAsyncResponse response = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            if (response.getOk()) {
                //entries are stored comma-separated; wrap them into a JSON array
                String json = String.format("[ %s ]", response.getData());

                // The TypeToken keeps the ImmutableList<LogEntry> element type, which would
                // otherwise be erased at runtime. A parse failure is thrown and ends in the
                // generic Exception branch.
                ImmutableList<LogEntry> dcrLogEntries = JsonHelper.deserializeGenerics(
                    json, 
                    new TypeToken<ImmutableList<LogEntry>>() {}
                );

                return new CompletedFuture<>(new LoggerStorageReadAllEntriesAsyncResponse(dcrLogEntries));
            } else {
                return new CompletedFuture<>(new LoggerStorageReadAllEntriesAsyncResponse(
                    readAllEntriesErrorCodesMap.get(((DetailedError)response.getError()).getCode()),
                        response.getError().getDetail()
                ));
            }
        } catch (CancellationException ex) {
            return new CompletedFuture<>(new LoggerStorageReadAllEntriesAsyncResponse(
                LoggerStorageReadAllEntriesAsyncErrorCodes.Cancelled,
                ex.toString()
            ));
        } catch (InterruptedException ex) {
            return new CompletedFuture<>(new LoggerStorageReadAllEntriesAsyncResponse(
                LoggerStorageReadAllEntriesAsyncErrorCodes.Interrupted,
                ex.toString()
            ));
        } catch (TimeoutException ex) {
            return new CompletedFuture<>(new LoggerStorageReadAllEntriesAsyncResponse(
                LoggerStorageReadAllEntriesAsyncErrorCodes.Timeout,
                ex.toString()
            ));
        } catch (Exception ex) {
            return new CompletedFuture<>(new LoggerStorageReadAllEntriesAsyncResponse(
                LoggerStorageReadAllEntriesAsyncErrorCodes.Exception,
                ex.toString()
            ));
        }
    }

        /**
         * Maps each provider append error to the logger code of the same name; Cancelled and
         * Interrupted come only from the waits in this class.
         */
        private static final ImmutableMap<StorageProviderAppendTextAsyncErrorCodes, LoggerStorageAppendEntryAsyncErrorCodes> appendEntryErrorCodesMap = new ImmutableMap.Builder<StorageProviderAppendTextAsyncErrorCodes, LoggerStorageAppendEntryAsyncErrorCodes>()
        .put(
            StorageProviderAppendTextAsyncErrorCodes.FileCreationError,
            LoggerStorageAppendEntryAsyncErrorCodes.FileCreationError
        )
        .put(
            StorageProviderAppendTextAsyncErrorCodes.Exception,
            LoggerStorageAppendEntryAsyncErrorCodes.Exception
        )
        .put(
            StorageProviderAppendTextAsyncErrorCodes.Timeout,
            LoggerStorageAppendEntryAsyncErrorCodes.Timeout
        )
        .build();

    /**
     * Same translation for read errors, matching codes by name.
     */
    private static final ImmutableMap<StorageProviderReadAllTextAsyncErrorCodes, LoggerStorageReadAllEntriesAsyncErrorCodes> readAllEntriesErrorCodesMap = new ImmutableMap.Builder<StorageProviderReadAllTextAsyncErrorCodes, LoggerStorageReadAllEntriesAsyncErrorCodes>()
        .put(
            StorageProviderReadAllTextAsyncErrorCodes.FileNotFound,
            LoggerStorageReadAllEntriesAsyncErrorCodes.FileNotFound
        )
        .put(
            StorageProviderReadAllTextAsyncErrorCodes.Exception,
            LoggerStorageReadAllEntriesAsyncErrorCodes.Exception
        )
        .put(
            StorageProviderReadAllTextAsyncErrorCodes.Timeout,
            LoggerStorageReadAllEntriesAsyncErrorCodes.Timeout
        )
        .build();
}
