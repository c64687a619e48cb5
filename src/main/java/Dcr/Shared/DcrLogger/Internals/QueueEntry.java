/*
 * Holds an immutable snapshot of one logging call along with queue depth and capacity values, a
 * sequence number, a thread count, the writers to send it to, a timestamp, severity, calling
 * thread, stack trace, an optional throwable and a format string with its arguments. Every field
 * is set once in the constructor and only read back through getters. equals and hashCode cover all
 * twelve fields, and the hash is computed lazily and cached.
 */
package Dcr.Shared.DcrLogger.Internals;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

import java.util.Date;

public final class QueueEntry {
    /**
     * Boxed so that null can mark a hash not yet computed; hashCode fills it on the first call.
     */
    private Integer hashCode;
    private final int queueDepth;
    private final int queueCapacity;
    private final long sequenceNumber;
    private final long threadCount;
    private final ImmutableList<ILogWriter> logWriters;
    private final Date utcDate;
    private final Severity severity;
    private final long threadId;
    private final StackTraceElement[] stackTrace;
    private final Throwable throwableToLog;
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
        this.queueDepth = queueDepth;
        this.queueCapacity = queueCapacity;
        this.sequenceNumber = sequenceNumber;
        this.threadCount = threadCount;
        // logWriters is the only argument checked for null and throws here; every other reference
        // field may be null, and equals handles that.
        this.logWriters = ArgumentHelper.throwIfNull(logWriters, "logWriters");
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


    @Override
    public boolean equals(Object obj) {
        // The same instance short-circuits before any field comparison.
        if (this == obj) return true;
        if(obj == null) return false;

        // Because the class is final, instanceof here only admits QueueEntry itself.
        if(obj instanceof QueueEntry) {
            QueueEntry qe = (QueueEntry)obj;
            // Primitives compare with ==. A reference field matches when both sides are null, or
            // when this side is non-null and its equals accepts the other's value, so null on one
            // side against non-null on the other is unequal.
            return (this.queueDepth == qe.getQueueDepth() &&
                    this.queueCapacity == qe.getQueueCapacity() &&
                    this.sequenceNumber == qe.getSequenceNumber() &&
                    this.threadCount == qe.getThreadCount() &&
                    (this.logWriters == null && qe.getLogWriters() == null || (this.logWriters != null && this.logWriters.equals(qe.getLogWriters()))) &&
                    (this.utcDate == null && qe.getUtcDate() == null || (this.utcDate != null && this.utcDate.equals(qe.getUtcDate()))) &&
                    (this.severity == null && qe.getSeverity() == null || (this.severity != null && this.severity.equals(qe.getSeverity()))) &&
                    this.threadId == qe.getThreadId() &&
                    (this.stackTrace == null && qe.getStackTrace() == null || (this.stackTrace != null && this.stackTrace.equals(qe.getStackTrace()))) &&
                    (this.throwableToLog == null && qe.getThrowableToLog() == null || (this.throwableToLog != null && this.throwableToLog.equals(qe.getThrowableToLog()))) &&
                    (this.format == null && qe.getFormat() == null || (this.format != null && this.format.equals(qe.getFormat()))) &&
                    (this.args == null && qe.getArgs() == null || (this.args != null && this.args.equals(qe.getArgs())))
                    );
        }

        return false;
    }


    @Override
    public int hashCode() {
        // The hash is combined once from the same fields equals compares, and later calls return
        // the stored value without recombining.
        if(hashCode == null) {
            hashCode = HashCodeHelper.combine(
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

        return hashCode;
    }
}
