/*
 * Passes log entries from calling threads through a bounded queue to one worker, this Thread,
 * which writes each entry to its log writers. queueLogEntryAsync captures time, stack and thread
 * id on the caller's thread, then hands the blocking put to a shared pool so a full queue does not
 * stall the caller. Once the thread is started, run takes entries and writes them with a timeout
 * per writer. close waits for submitted puts, requests stop, enqueues a writerless final entry to
 * wake the worker and joins it; after that, new entries are dropped.
 */
package Shared.Logger.Internals;

import Shared.ArgumentHelper;
import Shared.EmptyCompletedFuture;
import Shared.ITimeProvider;
import Shared.Logger.ILogWriter;
import Shared.ManualResetEvent;

import com.google.common.collect.ImmutableList;

import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class LoggerQueue extends Thread implements ILoggerQueue {

    private static int DEFAULT_QUEUE_CAPACITY = 4096;
    /**
     * Shared by all instances; each queued entry occupies one task, which may block in put while
     * the queue is full.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    private final int capacity;
    private final ArrayBlockingQueue<QueueEntry> queue;
    private final ITimeProvider timeProvider;
    /**
     * Timeout handed to each writer and also the limit on waiting for that writer's result.
     */
    private final long writeTimeoutMs;

    private volatile boolean stopRequested;
    private final Object synchronizer = new Object();
    /**
     * Starts set and is reset while the worker holds entries. close() waits for the worker to
     * end, not on it.
     */
    private final ManualResetEvent queueIsEmptyEvt = new ManualResetEvent(true);

    public LoggerQueue(ITimeProvider timeProvider, long writeTimeoutMs) {
        this(LoggerQueue.DEFAULT_QUEUE_CAPACITY, timeProvider, writeTimeoutMs);
    }

    public LoggerQueue(int queueCapacity, ITimeProvider timeProvider, long writeTimeoutMs) {
        this.capacity = ArgumentHelper.throwIfLessThan(queueCapacity, 1, "queueCapacity");
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
        this.writeTimeoutMs = ArgumentHelper.throwIfLessThan(writeTimeoutMs, 0L, "writeTimeoutMs");

        this.queue = new ArrayBlockingQueue<QueueEntry>(queueCapacity);
    }

    @Override
    public void run() {
        // The worker stops only once a stop is requested and the queue is empty, so it writes
        // what close queued ahead of the final entry.
        while (!getStopRequested() || !queue.isEmpty()) {
            try {
                //wait for an element in the queue
                QueueEntry queueEntry = this.queue.take();
                // Reset only after take() returns, and set again once this batch has been
                // written.
                queueIsEmptyEvt.reset();
                
                while (true) {
                    // A writer that throws or overruns writeTimeoutMs is reported and skipped, so
                    // one slow writer delays the others but does not stop them.
                    for (ILogWriter logWriter: queueEntry.getLogWriters()) {
                        try {
                            logWriter.writeEntryAsync(queueEntry, writeTimeoutMs).get(writeTimeoutMs, TimeUnit.MILLISECONDS);
                        } catch (Exception ex) {
                            LoggerHelper.handleLoggerException(ex);
                        }
                    }
                    
                    Boolean moreEntries = !queue.isEmpty();
                    if (moreEntries) {
                        queueEntry = queue.poll(1, TimeUnit.MILLISECONDS);
                    }

                    // Either way of finding nothing ends the batch and sets the empty event. The
                    // outer loop then blocks in take again, or exits if a stop was requested and
                    // the queue is empty.
                    if (!moreEntries || queueEntry == null)
                    {
                        queueIsEmptyEvt.set();
                        break;
                    }
                }
            } catch (Exception ex) {
                LoggerHelper.handleLoggerException(ex);
            }
        }
    }

    /**
     * Read without synchronizer, as close holds it while it waits for the worker to end.
     */
    private boolean getStopRequested() {
        return stopRequested;
    }

    private void requestStop() {
        synchronized (this.synchronizer) {
            this.stopRequested = true;
        }
    }

    @Override
    public Future queueLogEntryAsync(Severity severity, ImmutableList<ILogWriter> logWriters, String format, Object... args) {
        return queueLogEntryAsync(severity, logWriters, null, format, args);
    }

    /**
     * The returned future completes once the entry is in the queue or the put has failed, not once
     * the entry is written.
     */
    @Override
    public Future queueLogEntryAsync(Severity severity, ImmutableList<ILogWriter> logWriters, Throwable throwableToLog, String format, Object... args) {
        try {
            final Date utcDate = this.timeProvider.now();
            // The counter is static, so numbers increase across all LoggerQueue instances; a call
            // later rejected as closed still uses one.
            final long sequenceNumber = nextSequenceNumber();
            final long threadCount = Thread.activeCount();

            // close holds synchronizer from start to end, so each call either sees closed or has
            // registered its put before close begins waiting on pendingPuts.
            synchronized(this.synchronizer) {
                if (closed) {
                    return EmptyCompletedFuture.completedFuture;
                }
                synchronized (this.pendingPutsLock) {
                    this.pendingPuts++;
                }
                final int queueDepth = this.queue.size();
                // Taken here on the caller's thread, since the pool thread that runs the put has a
                // different stack and id.
                final StackTraceElement[] stackTrace = throwableToLog == null ? Thread.currentThread().getStackTrace() : throwableToLog.getStackTrace();
                final long threadId = Thread.currentThread().getId();

                return executorService.submit(new Runnable() { 
                    public void run() { 
                        try {
                            queue.put(new QueueEntry(
                                queueDepth,
                                capacity,
                                sequenceNumber,
                                threadCount,
                                logWriters,
                                utcDate,
                                severity,
                                threadId,
                                stackTrace,
                                throwableToLog,
                                format,
                                args
                            ));
                        } catch (Exception ex) {
                            LoggerHelper.handleLoggerException(ex);
                        } finally {
                            // In finally, so a failed put still counts down, and notifyAll wakes
                            // close while it waits for zero.
                            synchronized (pendingPutsLock) {
                                pendingPuts--;
                                pendingPutsLock.notifyAll();
                            }
                        }
                    } 
                });
            }
        } catch (Exception ex) {
            LoggerHelper.handleLoggerException(ex);
            return EmptyCompletedFuture.completedFuture;
        }
    }

    private static long globalSequenceNumber = 1;
    private static synchronized long nextSequenceNumber() {
        return globalSequenceNumber++;
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object pendingPutsLock = new Object();
    private int pendingPuts = 0;
    @Override
    public void close() throws Exception {
        synchronized(this.synchronizer) {
            if (closed || isClosing) {
                return;
            }

            isClosing = true;
            try {
                //wait for pending puts, then append final entry and wait for the worker to drain the queue and end
                synchronized (this.pendingPutsLock) {
                    // The put tasks take only pendingPutsLock, never synchronizer, so they can
                    // finish while close waits here holding synchronizer.
                    while (this.pendingPuts > 0) {
                        this.pendingPutsLock.wait();
                    }
                }
                // Set before the final put, so when the worker takes that entry and then finds the
                // queue empty, the loop condition ends it.
                this.requestStop();

                // With no writers this entry is written nowhere; it only wakes a worker blocked in
                // take. put may block here while the queue is full.
                this.queue.put(new QueueEntry(
                    -1,
                    this.capacity,
                    -1,
                    -1,
                    ImmutableList.of(),
                    this.timeProvider.now(),
                    Severity.Info,
                    Thread.currentThread().getId(),
                    Thread.currentThread().getStackTrace(),
                    null,
                    "Shutting down LoggerWorkingThread",
                    null
                ));

                // Waits at most 60 seconds; if the worker is still writing, join returns and the
                // worker keeps running on its own.
                this.join(60000L);
            } finally {
                // In finally, so even an interrupted wait leaves the queue closed and later
                // entries dropped.
                closed = true;
                isClosing = false;
            }
        }
    }

}
