package Dcr.Shared.DcrLogger.Internals;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.EmptyCompletedFuture;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ManualResetEvent;

import com.google.common.collect.ImmutableList;

import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A worker thread that drains a bounded queue and hands each entry to its writers. Thread.start
 * fulfils the interface's start. Callers never block on a full queue, because the put runs on a
 * pool thread.
 */
public final class LoggerQueue extends Thread implements ILoggerQueue {
    /**
     * The capacity used by the constructor that takes no capacity.
     */
    private static int DEFAULT_QUEUE_CAPACITY = 4096;
    /**
     * Shared by every instance. A full queue can leave several pool threads blocked in put until
     * the worker frees space.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    private final ArrayBlockingQueue<QueueEntry> queue;
    private volatile boolean stopRequested;
    private final int capacity;
    private final ITimeProvider timeProvider;
    private final long writeTimeoutMs;
    private final Object synchronizer = new Object();
    /**
     * Starts in the set state, meaning nothing is in progress. run resets it while writing a batch
     * and sets it when the queue runs dry. close waits for the worker to end, not on it.
     */
    private final ManualResetEvent queueIsEmptyEvt = new ManualResetEvent(true);

    /**
     * Static, so sequence numbers are unique across all queues. It is only touched through
     * nextSequenceNumber.
     */
    private static long globalSequenceNumber = 1;

    /**
     * Constructs LoggerQueue with DEFAULT_QUEUE_CAPACITY capacity.
     * @param timeProvider a time provider.
     * @param writeTimeoutMs a time-out in ms allowed for each log writer to write an entry.
     */
    public LoggerQueue(ITimeProvider timeProvider, long writeTimeoutMs)
    {
        this(DEFAULT_QUEUE_CAPACITY, timeProvider, writeTimeoutMs);
    }

    /**
     * Constructs the LoggerQueue
     * @param queueCapacity the desired queue capacity.
     * @param timeProvider a time provider.
     * @param writeTimeoutMs a time-out in ms allowed for each log writer to write an entry.
     */
    public LoggerQueue(int queueCapacity, ITimeProvider timeProvider, long writeTimeoutMs)
    {
        // Must be at least 1, since ArrayBlockingQueue rejects a capacity below 1.
        capacity = ArgumentHelper.throwIfLessThan(queueCapacity, 1, "queueCapacity");
        this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
        this.writeTimeoutMs = ArgumentHelper.throwIfLessThan(writeTimeoutMs, 0, "writeTimeoutMs");

        queue = new ArrayBlockingQueue<QueueEntry>(queueCapacity);
    }

    /**
     * Thread's run method.
     */
    public void run()
    {
        // The stop flag is only checked between batches, and the worker stops only once the queue
        // is also empty. close adds a final entry so that a worker blocked in take wakes up.
        while (!getStopRequested() || !queue.isEmpty()) {
            try {
                // While stop is not requested, continue to wait for queue entries...
                QueueEntry queueEntry = queue.take();
                // Reset before writing, so the event does not read "empty" while a batch is still
                // being written.
                queueIsEmptyEvt.reset();

                Boolean moreEntries = false;
                do {
                    for (ILogWriter logWriter : queueEntry.getLogWriters()) {
                        try {
                            // Each writer gets writeTimeoutMs for the write and for this wait. If
                            // one writer fails or times out, it is reported and the remaining
                            // writers still run.
                            logWriter.writeEntryAsync(queueEntry, writeTimeoutMs).get(writeTimeoutMs, TimeUnit.MILLISECONDS);
                        } catch (Exception ex) {
                            DcrLoggerHelper.handleLoggerException(ex);
                        }
                    } // for loop.

                    // Keeps draining without going back to take. If poll finds nothing within 1
                    // ms, the batch ends and the event is set.
                    moreEntries = !queue.isEmpty();
                    if (moreEntries)
                        queueEntry = queue.poll(1, TimeUnit.MILLISECONDS);
                } while (moreEntries && queueEntry != null);

                // If the queue is empty, this means all logger have had a chance to write out their entries, so set
                // the queue is empty event so it can be used to determine that the queue is empty.
                queueIsEmptyEvt.set();
            } catch (Exception ex) {
                DcrLoggerHelper.handleLoggerException(ex);
            }
        }
    } // `run` method

    /**
     * The flag is volatile and read without synchronizer, so the worker can still see it while
     * close holds synchronizer and waits for the worker to end.
     */
    private boolean getStopRequested() {
        return stopRequested;
    }

    private void requestStop() {
        synchronized (synchronizer) {
            stopRequested = true;
        }
    }

    @Override
    public Future queueLogEntryAsync(Severity severity, ImmutableList<ILogWriter> logWriters, String format, Object... args) {
        return queueLogEntryAsync(severity, logWriters, null, format, args);
    }

    @Override
    public Future queueLogEntryAsync(Severity severity,
                                 ImmutableList<ILogWriter> logWriters,
                                 Throwable throwableToLog,
                                 String format, Object... args)
    {
        try {
            // Time, sequence number and thread count are taken on the caller's thread, so the
            // entry reflects the moment of logging, not the moment a pool thread manages to
            // enqueue it.
            final Date utcDate = timeProvider.now();
            final long sequenceNumber = nextSequenceNumber();
            final long threadCount = java.lang.Thread.activeCount();
            final long threadId;
            final int queueDepth;

            // Synchronizing here so we can immediately queue the item with executor and have it run in "correct"
            // time order. After this is done, we will invoke `queue.put` on the queue from another thread so that we
            // do not get stuck waiting for space. The actual sync point is with closing (i.e. on close).
            final Future future;
            synchronized (synchronizer) {
                // The number of entries waiting at the time of the call, not counting this one.
                queueDepth = queue.size();
                // Without a throwable, the current thread's stack is recorded, including the
                // logger's own frames.
                final StackTraceElement[] stackTrace = throwableToLog == null
                        ? java.lang.Thread.currentThread().getStackTrace()
                        : throwableToLog.getStackTrace();
                threadId = java.lang.Thread.currentThread().getId();

                future = executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // This has to be in a separate thread, otherwise if we filled out the queue, we would be
                        // forever stuck on put.
                        try {
                            // If the put is interrupted while waiting for space, the entry is
                            // dropped and the exception is reported.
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
                                    format, args));
                        } catch (Exception ex) {
                            DcrLoggerHelper.handleLoggerException(ex);
                        }
                    }
                });
            } // synchronized block
            return future;
        } catch (Exception ex) {
            // Logging never throws to the caller. A failure before submission yields an
            // already-completed empty future.
            DcrLoggerHelper.handleLoggerException(ex);
            return EmptyCompletedFuture.completedFuture;
        }
    }

    /**
     * Static and synchronized, so the increment is atomic across all instances. Numbers start at
     * 1; the shutdown entry uses -1.
     */
    private static synchronized long nextSequenceNumber() {
        return globalSequenceNumber++;
    }

    /**
     * Together these make a repeated or concurrent close return at once.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            // If it is already closed or closing, bail...
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
                // Request stop, then put the queue into -1 value, indicating the shutting down...
                // This may cause `queue.put` to block (if queue is full), but that's ok. It will eventually succeed
                // or throw an exception.
                requestStop();
                // The shutdown entry has no writers, so the worker writes nothing for it. It
                // exists only to wake the worker and to mark the end with -1 depth and sequence.
                queue.put(new QueueEntry(
                        -1,
                        capacity,
                        -1,
                        -1,
                        ImmutableList.<ILogWriter>of(),
                        timeProvider.now(),
                        Severity.Info,
                        Thread.currentThread().getId(),
                        Thread.currentThread().getStackTrace(),
                        null,
                        "Shutting down LoggerWorkingThread", (Object[])null));

                // Wait for the worker to write out the queue and end before we continue (if it is stuck for more
                // than 60 seconds, something is horribly wrong). This may cause the logger to not hit an "exit"
                // message in the log and thus may be difficult to read.
                join(60 * 1000);

            }
            finally {
                // Marked closed even if the put or the wait throws, so a later close returns
                // immediately and is never retried.
                closed = true;
                isClosing = false;
            }
        }
    } // `close` method
}
