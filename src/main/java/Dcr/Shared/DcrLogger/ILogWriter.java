package Dcr.Shared.DcrLogger;

import Dcr.Shared.DcrLogger.Internals.QueueEntry;

import java.util.concurrent.Future;

/**
 * Interface that defines methods that can be used to write log entries to some
 * type of storage (i.e. local file, network storage, streaming, etc...).
 */
public interface ILogWriter extends AutoCloseable {

    // <editor-fold defaultstate="collapsed" desc="methods">
    /**
     * Method used to write a log entry asynchronously.
     *
     * @param queueEntry The {@link QueueEntry} object containing details about the log
     * entry being logged/written.
     * @param timeoutMs Time in milliseconds to allow before timing out.
     *
     * @return Future object, which can be used to check the status of a write operation.
     */
    Future writeEntryAsync(QueueEntry queueEntry, long timeoutMs);
    // </editor-fold>
}
