/*
 * Records what LoggerQueue captured about one log call, from queue and thread statistics to the
 * caller's stack, the throwable and the unformatted message. Formatting is deferred:
 * LoggerHelper.formatMessage builds the text from format and args when the entry is written.
 * Equality covers every captured field, and the hash is computed once and cached.
 */
package Shared.Logger.Internals;

import Shared.ArgumentHelper;
import Shared.HashCodeHelper;
import Shared.Logger.ILogWriter;

import com.google.common.collect.ImmutableList;

import java.util.Date;

public final class QueueEntry {
    /**
     * Null until hashCode first runs, then the cached value; it takes no part in equals.
     */
    private Integer hashCode;
    /**
     * Queue size seen when the call was accepted. The shutdown entry from LoggerQueue.close uses
     * -1 here and for sequence number and thread count.
     */
    private final int queueDepth;
    private final int queueCapacity;
    private final long sequenceNumber;
    private final long threadCount;
    private final ImmutableList<ILogWriter> logWriters;
    private final Date utcDate;
    private final Severity severity;
    private final long threadId;
    /**
     * The caller's stack, or the throwable's own stack when a throwable was given.
     */
    private final StackTraceElement[] stackTrace;
    private final Throwable throwableToLog;
    /**
     * Kept unformatted until the entry is written; args may be null, as in the shutdown entry.
     */
    private final String format;
    private final Object[] args;

    public QueueEntry(
            int queueDepth,
            int queueCapacity,
            long sequenceNumber,
            long threadCount,
            ImmutableList<ILogWriter> logWriters,
            Date utcDate,
            Severity severity,
            long threadId,
            StackTraceElement[] stackTrace,
            Throwable throwableToLog,
            String format,
            Object[] args
        ) {
        // Only logWriters is checked for null, so every other reference may be null. The arrays
        // are stored as passed, not copied.
        this.queueDepth = queueDepth;
        this.queueCapacity = queueCapacity;
        this.sequenceNumber = sequenceNumber;
        this.threadCount = threadCount;
        this.logWriters = ArgumentHelper.throwIfNull(logWriters , "logWriters");
        ArgumentHelper.throwIfLessThan(logWriters.size(), 0, "logWriters.size()");
        this.utcDate = utcDate;
        this.severity = severity;
        this.threadId = threadId;
        this.stackTrace = stackTrace;
        this.throwableToLog = throwableToLog;
        this.format = format;
        this.args = args;
    }

    public int getQueueDepth() {
        return queueDepth;
    }

    public int getQueueCapacity() {
        return queueCapacity;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public long getThreadCount() {
        return threadCount;
    }

    public ImmutableList<ILogWriter> getLogWriters() {
        return logWriters;
    }

    public Date getUtcDate() {
        return utcDate;
    }

    public Severity getSeverity() {
        return severity;
    }

    public long getThreadId() {
        return threadId;
    }

    /**
     * Returns the stored array itself, so a change made by a caller shows through this entry.
     */
    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    public Throwable getThrowableToLog() {
        return throwableToLog;
    }

    public String getFormat() {
        return format;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * Compares every field except the cached hash; reference fields match when both are null or
     * their equals agrees.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof QueueEntry) {
            QueueEntry other = (QueueEntry)obj;

            return
                this.queueDepth == other.getQueueDepth() &&
                this.queueCapacity == other.getQueueCapacity() &&
                this.sequenceNumber == other.getSequenceNumber() &&
                this.threadCount == other.getThreadCount() &&
                ( (this.logWriters == null && other.getLogWriters() == null) || (this.logWriters != null && this.logWriters.equals(other.getLogWriters())) ) &&
                ( (this.utcDate == null && other.getUtcDate() == null) || (this.utcDate != null && this.utcDate.equals(other.getUtcDate())) ) &&
                ( (this.severity == null && other.getSeverity() == null) || (this.severity != null && this.severity.equals(other.getSeverity())) ) &&
                this.threadId == other.getThreadId() &&
                ( (this.stackTrace == null && other.getStackTrace() == null) || (this.stackTrace != null && this.stackTrace.equals(other.getStackTrace())) ) &&
                ( (this.throwableToLog == null && other.getThrowableToLog() == null) || (this.throwableToLog != null && this.throwableToLog.equals(other.getThrowableToLog())) ) &&
                ( (this.format == null && other.getFormat() == null) || (this.format != null && this.format.equals(other.getFormat())) ) &&
                ( (this.args == null && other.getArgs() == null) || (this.args != null && this.args.equals(other.getArgs())) );
            
        } else {
            return false;
        }
    }

    /**
     * Combines the same fields that equals compares. It is computed on the first call and reused
     * afterwards, since every field it reads is final.
     */
    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(
                this.queueDepth,
                this.queueCapacity,
                this.sequenceNumber,
                this.threadCount,
                this.logWriters,
                this.utcDate,
                this.severity,
                this.threadId,
                this.stackTrace,
                this.throwableToLog,
                this.format,
                this.args
            );
        }

        return this.hashCode;
    }
}
