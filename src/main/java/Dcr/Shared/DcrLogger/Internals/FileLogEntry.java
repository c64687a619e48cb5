/*
 * Holds everything one log line records as an immutable value: timing, severity, thread, call
 * site, queue figures, message and a stack trace. The constructor sets every field once and
 * getters read them. equals compares all fourteen fields, and hashCode combines the same fourteen,
 * the array by content, and caches the result.
 */
package Dcr.Shared.DcrLogger.Internals;

import Dcr.Shared.HashCodeHelper;

import java.util.Arrays;

public final class FileLogEntry {
    /**
     * Cached hash, null until hashCode first runs; it is never recomputed, so it reflects the
     * stack trace array's contents at that moment.
     */
    private Integer hashCode;

    private final long milliseconds;
    private final String when;
    private final Severity severity;
    private final long threadId;
    private final String fileName;
    private final String className;
    private final String methodName;
    private final long lineNumber;
    /**
     * Both queue figures are held as int, but getQueueDepth and getQueueSize widen them to long.
     */
    private final int queueDepth;
    private final int queueSize;
    private final long sequenceNumber;
    private final long threadCount;
    private final String message;

    /**
     * The array passed in is kept and returned as is, not copied, so its elements are part of this
     * entry's value.
     */
    private final StackLogEntry[] stackTrace;

    public FileLogEntry(
        long milliseconds,
        String when,
        Severity severity,
        long threadId,
        String fileName,
        String className,
        String methodName,
        long lineNumber,
        int queueDepth,
        int queueSize,
        long sequenceNumber,
        long threadCount,
        String message,
        StackLogEntry[] stackTrace)
    {
        this.milliseconds = milliseconds;
        this.when = when;
        this.severity = severity;
        this.threadId = threadId;
        this.fileName = fileName;
        this.className = className;
        this.methodName = methodName;
        this.lineNumber = lineNumber;
        this.queueDepth = queueDepth;
        this.queueSize = queueSize;
        this.sequenceNumber = sequenceNumber;
        this.threadCount = threadCount;
        this.message = message;
        this.stackTrace = stackTrace;
    }

    public long getMilliseconds() {
        return milliseconds;
    }

    public String getWhen() {
        return when;
    }

    public Severity getSeverity() {
        return severity;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public long getLineNumber() {
        return lineNumber;
    }

    public long getQueueDepth() {
        return queueDepth;
    }

    public long getQueueSize() {
        return queueSize;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public long getThreadCount() {
        return threadCount;
    }

    public String getMessage() {
        return message;
    }

    public StackLogEntry[] getStackTrace() {
        return stackTrace;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because the class is final, instanceof here matches only a FileLogEntry.
        if (obj instanceof FileLogEntry) {
            final FileLogEntry other = (FileLogEntry) obj;
            // Primitive fields compare with ==, and each string or Severity field matches when
            // both are null or both are equal. Stack traces compare element by element through
            // Arrays.equals, so two separately built arrays with equal frames still match.
            return milliseconds == other.getMilliseconds()
                && ( (when == null && other.getWhen() == null ) || ( when != null && when.equals(other.getWhen()) ) )
                && ( (severity == null && other.getSeverity() == null ) || ( severity != null && severity.equals(other.getSeverity()) ) )
                && threadId == other.getThreadId()
                && ( (fileName == null && other.getFileName() == null ) || ( fileName != null && fileName.equals(other.getFileName()) ) )
                && ( (className == null && other.getClassName() == null ) || ( className != null && className.equals(other.getClassName()) ) )
                && ( (methodName == null && other.getMethodName() == null ) || ( methodName != null && methodName.equals(other.getMethodName()) ) )
                && lineNumber == other.getLineNumber()
                && queueDepth == other.getQueueDepth()
                && queueSize == other.getQueueSize()
                && sequenceNumber == other.getSequenceNumber()
                && threadCount == other.getThreadCount()
                && ( (message == null && other.getMessage() == null ) || ( message != null && message.equals(other.getMessage()) ) )
                && ( (stackTrace == null && other.getStackTrace() == null ) || ( stackTrace != null && Arrays.equals(stackTrace, other.getStackTrace()) ) );
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes the stack trace by content, matching the Arrays.equals test, so
        // equal entries get equal hashes; a null array hashes to 0.
        if (hashCode == null)
            hashCode = HashCodeHelper.combine(
                    milliseconds,
                    when,
                    severity,
                    threadId,
                    fileName,
                    className,
                    methodName,
                    lineNumber,
                    queueDepth,
                    queueSize,
                    sequenceNumber,
                    threadCount,
                    message,
                    Arrays.hashCode(stackTrace));
        return hashCode;
    }
}
