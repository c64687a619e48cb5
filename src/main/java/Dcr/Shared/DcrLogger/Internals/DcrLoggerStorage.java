/*
 * Stores log entries as JSON text through an IStorageProvider and reads them back as a list.
 * appendEntryAsync serializes one entry and appends it, putting ",\n" before every entry except
 * the first, so a file holds the body of a JSON array without its brackets. readAllEntriesAsync
 * adds the brackets back and parses the whole text. Both methods block on the provider's future
 * for up to timeoutMs and return the outcome wrapped in a CompletedFuture. Provider error codes,
 * and exceptions raised inside that work, become error responses instead of being thrown.
 */
package Dcr.Shared.DcrLogger.Internals;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.JsonHelper.JsonHelper;
import Dcr.Shared.StorageProvider.IStorageProvider;
import Dcr.Shared.StorageProvider.StorageProviderAppendTextAsyncErrorCodes;
import Dcr.Shared.StorageProvider.StorageProviderAppendTextAsyncResponse;
import Dcr.Shared.StorageProvider.StorageProviderReadAllTextAsyncErrorCodes;
import Dcr.Shared.StorageProvider.StorageProviderReadAllTextAsyncResponse;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DcrLoggerStorage implements IDcrLoggerStorage {
    /**
     * Translates the provider's append error codes into this logger's codes one for one; Cancelled
     * and Interrupted have no entry because only this class's own catch blocks produce them.
     */
    private final static ImmutableMap<StorageProviderAppendTextAsyncErrorCodes, DcrLoggerStorageAppendEntryAsyncErrorCodes> appendEntryErrorCodesMap =
            new ImmutableMap.Builder<StorageProviderAppendTextAsyncErrorCodes, DcrLoggerStorageAppendEntryAsyncErrorCodes>()
            .put(StorageProviderAppendTextAsyncErrorCodes.FileCreationError, DcrLoggerStorageAppendEntryAsyncErrorCodes.FileCreationError)
            .put(StorageProviderAppendTextAsyncErrorCodes.Exception, DcrLoggerStorageAppendEntryAsyncErrorCodes.Exception)
            .put(StorageProviderAppendTextAsyncErrorCodes.Timeout, DcrLoggerStorageAppendEntryAsyncErrorCodes.Timeout)
            .build();

    /**
     * The same one-for-one translation for read errors; Cancelled and Interrupted come only from
     * the catch blocks below.
     */
    private final static ImmutableMap<StorageProviderReadAllTextAsyncErrorCodes, DcrLoggerStorageReadAllEntriesAsyncErrorCodes> readAllEntriesErrorCodesMap =
            new ImmutableMap.Builder<StorageProviderReadAllTextAsyncErrorCodes, DcrLoggerStorageReadAllEntriesAsyncErrorCodes>()
            .put(StorageProviderReadAllTextAsyncErrorCodes.FileNotFound, DcrLoggerStorageReadAllEntriesAsyncErrorCodes.FileNotFound)
            .put(StorageProviderReadAllTextAsyncErrorCodes.Exception, DcrLoggerStorageReadAllEntriesAsyncErrorCodes.Exception)
            .put(StorageProviderReadAllTextAsyncErrorCodes.Timeout, DcrLoggerStorageReadAllEntriesAsyncErrorCodes.Timeout)
            .build();

    private final IStorageProvider storageProvider;

    public DcrLoggerStorage(IStorageProvider storageProvider)
            throws IllegalArgumentException {
        this.storageProvider = ArgumentHelper.throwIfNull(storageProvider, "storageProvider");
    }

    @Override
    public Future<DcrLoggerStorageAppendEntryAsyncResponse> appendEntryAsync(String fileName, DcrLogEntry logEntry, boolean firstEntry, long timeoutMs) {
        // These checks run before the try block, so whatever they throw reaches the caller rather
        // than becoming an error response.
        ArgumentHelper.throwIfNullOrEmpty(fileName, "fileName");
        ArgumentHelper.throwIfNull(logEntry, "logEntry");
        ArgumentHelper.throwIfLessThan(timeoutMs, 0, "timeoutMs");

        try {
            String json = JsonHelper.serializeToString(logEntry);
            // The separator goes before an entry, not after it, so the text never ends with a
            // dangling comma: entries A, B, C written with firstEntry true, false, false leave
            // "A,\nB,\nC". firstEntry must be true only for the first entry written to a file;
            // otherwise the joined text is not a valid array body and the read side fails to parse
            // it.
            if (!firstEntry) {
                json = String.format(",\n%s", json);
            }
            Future<StorageProviderAppendTextAsyncResponse> future = storageProvider.appendTextAsync(
                fileName,
                json,
                timeoutMs);

            // The same timeoutMs bounds both the provider's own work and this wait; with timeoutMs
            // 0 the get returns only if the provider's future is already done, otherwise it throws
            // TimeoutException and the result is Timeout.
            StorageProviderAppendTextAsyncResponse response = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            if (response.getOk()) {
                return new CompletedFuture<>(new DcrLoggerStorageAppendEntryAsyncResponse());
            } else {
                return new CompletedFuture<>(new DcrLoggerStorageAppendEntryAsyncResponse(appendEntryErrorCodesMap.get(response.getError().getCode()), response.getError().getDetail()));
            }
        } catch (java.util.concurrent.CancellationException ex) {
            // CancellationException is unchecked, so it has to be caught ahead of the generic
            // Exception handler to get its own code; ex.toString() keeps the exception's class
            // name in the detail.
            return new CompletedFuture<>(new DcrLoggerStorageAppendEntryAsyncResponse(DcrLoggerStorageAppendEntryAsyncErrorCodes.Cancelled, ex.toString()));
        } catch (InterruptedException ex) {
            return new CompletedFuture<>(new DcrLoggerStorageAppendEntryAsyncResponse(DcrLoggerStorageAppendEntryAsyncErrorCodes.Interrupted, ex.toString()));
        } catch (java.util.concurrent.TimeoutException ex) {
            return new CompletedFuture<>(new DcrLoggerStorageAppendEntryAsyncResponse(DcrLoggerStorageAppendEntryAsyncErrorCodes.Timeout, ex.toString()));
        } catch (Exception ex) {
            // Anything else, such as a serialization failure or a provider call that throws, is
            // reported as Exception rather than propagated.
            return new CompletedFuture<>(new DcrLoggerStorageAppendEntryAsyncResponse(DcrLoggerStorageAppendEntryAsyncErrorCodes.Exception, ex.toString()));
        }
    }

    @Override
    public Future<DcrLoggerStorageReadAllEntriesAsyncResponse> readAllEntriesAsync(String fileName, long timeoutMs) {
        ArgumentHelper.throwIfNullOrEmpty(fileName, "fileName");
        ArgumentHelper.throwIfLessThan(timeoutMs, 0, "timeoutMs");

        try {
            Future<StorageProviderReadAllTextAsyncResponse> future = storageProvider.readAllTextAsync(fileName, timeoutMs);

            StorageProviderReadAllTextAsyncResponse response = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            if (response.getOk()) {
                // Restores the brackets that the append side leaves out: a file containing "A,\nB"
                // becomes "[ A,\nB ]", and a file with no text becomes "[  ]", an array with no
                // elements.
                final String json = String.format("[ %s ]", response.getData());

                // The anonymous TypeToken subclass keeps the generic element type at run time so
                // the parser builds DcrLogEntry items; a parse failure falls to the Exception
                // branch.
                final ImmutableList<DcrLogEntry> dcrLogEntries = JsonHelper.deserializeGenerics(json, new TypeToken<ImmutableList<DcrLogEntry>>(){});

                return new CompletedFuture<>(new DcrLoggerStorageReadAllEntriesAsyncResponse(dcrLogEntries));
            } else {
                return new CompletedFuture<>(new DcrLoggerStorageReadAllEntriesAsyncResponse(readAllEntriesErrorCodesMap.get(response.getError().getCode()), response.getError().getDetail()));
            }
        } catch (java.util.concurrent.CancellationException ex) {
            return new CompletedFuture<>(new DcrLoggerStorageReadAllEntriesAsyncResponse(DcrLoggerStorageReadAllEntriesAsyncErrorCodes.Cancelled, ex.toString()));
        } catch (InterruptedException ex) {
            return new CompletedFuture<>(new DcrLoggerStorageReadAllEntriesAsyncResponse(DcrLoggerStorageReadAllEntriesAsyncErrorCodes.Interrupted, ex.toString()));
        } catch (java.util.concurrent.TimeoutException ex) {
            return new CompletedFuture<>(new DcrLoggerStorageReadAllEntriesAsyncResponse(DcrLoggerStorageReadAllEntriesAsyncErrorCodes.Timeout, ex.toString()));
        } catch (Exception ex) {
            return new CompletedFuture<>(new DcrLoggerStorageReadAllEntriesAsyncResponse(DcrLoggerStorageReadAllEntriesAsyncErrorCodes.Exception, ex.toString()));
        }
    }
}
