/*
 * Value object holding one log record: its time as milliseconds and as text, severity, thread id,
 * source file, class, method and line, queue depth and size, sequence number, thread count,
 * message and stack frames. The constructor stores every argument as given, with no checks, so any
 * object field may be null. Equality compares all fourteen fields and treats two nulls as a match,
 * and the hash code combines the same fields and is cached after its first use.
 */
package Shared.Logger.Internals;

import Shared.HashCodeHelper;

import java.util.Arrays;

public final class FileLogEntry
{
	/**
	 * Cache for hashCode, filled on the first call; the entry relies on its stack frame array not
	 * changing once it is stored.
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
	 * Both are stored as int, but their getters widen them to long.
	 */
	private final int queueDepth;
	private final int queueSize;
	private final long sequenceNumber;
	private final long threadCount;
	private final String message;
	private final StackLogEntry[] stackTrace;

	/**
	 * Arguments come in the same order as the fields; the array argument is kept as the same
	 * reference, not copied.
	 */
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

	public long getMilliseconds()
	{
		return this.milliseconds;
	}

	public String getWhen()
	{
		return this.when;
	}

	public Severity getSeverity()
	{
		return this.severity;
	}

	public long getThreadId()
	{
		return this.threadId;
	}

	public String getFileName()
	{
		return this.fileName;
	}

	public String getClassName()
	{
		return this.className;
	}

	public String getMethodName()
	{
		return this.methodName;
	}

	public long getLineNumber()
	{
		return this.lineNumber;
	}

	/**
	 * Widens the int field to long; equals reads through this getter, so comparing int with long
	 * still compares the same value.
	 */
	public long getQueueDepth()
	{
		return this.queueDepth;
	}

	public long getQueueSize()
	{
		return this.queueSize;
	}

	public long getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public long getThreadCount()
	{
		return this.threadCount;
	}

	public String getMessage()
	{
		return this.message;
	}

	/**
	 * Returns the stored array itself, so the caller shares it with this entry.
	 */
	public StackLogEntry[] getStackTrace()
	{
		return this.stackTrace;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (obj instanceof FileLogEntry)
		{
			FileLogEntry other = (FileLogEntry) obj;
			// Primitive fields compare with ==; object fields match when both are null or equals
			// holds; the stack frames are compared with Arrays.equals, which checks each element
			// in turn with its equals. For example, two entries that differ only in sequence
			// numbers 5 and 6 are not equal.
			return
				this.milliseconds == other.getMilliseconds() &&
				((this.when == null && other.getWhen() == null) || (this.when != null && this.when.equals(other.getWhen()))) &&
				((this.severity == null && other.getSeverity() == null) || (this.severity != null && this.severity.equals(other.getSeverity()))) &&
				this.threadId == other.getThreadId() &&
				((this.fileName == null && other.getFileName() == null) || (this.fileName != null && this.fileName.equals(other.getFileName()))) &&
				((this.className == null && other.getClassName() == null) || (this.className != null && this.className.equals(other.getClassName()))) &&
				((this.methodName == null && other.getMethodName() == null) || (this.methodName != null && this.methodName.equals(other.getMethodName()))) &&
				this.lineNumber == other.getLineNumber() &&
				this.queueDepth == other.getQueueDepth() &&
				this.queueSize == other.getQueueSize() &&
				this.sequenceNumber == other.getSequenceNumber() &&
				this.threadCount == other.getThreadCount() &&
				((this.message == null && other.getMessage() == null) || (this.message != null && this.message.equals(other.getMessage()))) &&
				((this.stackTrace == null && other.getStackTrace() == null) || (this.stackTrace != null && Arrays.equals(this.stackTrace, other.getStackTrace())));
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// Computed once with HashCodeHelper.combine over all fourteen fields in constructor order;
		// later calls return the cached value.
		if (this.hashCode == null)
		{
			this.hashCode = HashCodeHelper.combine(this.milliseconds, this.when, this.severity, this.threadId, this.fileName, this.className, this.methodName, this.lineNumber, this.queueDepth, this.queueSize, this.sequenceNumber, this.threadCount, this.message, this.stackTrace);
		}
		return this.hashCode;
	}
}
