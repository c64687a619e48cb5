package Shared.Logger;

import Shared.Logger.Internals.QueueEntry;

import java.util.concurrent.Future;

/**
All logger writer classes (example FileLogWriter) must implement this interface.
*/
public interface ILogWriter extends AutoCloseable {

    /**
     * Writes one entry. Writers that wait on storage pass timeoutMs on.
     */
    public Future writeEntryAsync(
            QueueEntry queueEntry, 
            long timeoutMs);

}
