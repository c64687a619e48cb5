/*
 * Value object for one log record: its time as milliseconds and as text, a type string, thread id,
 * source file, class, method and line, message and stack frames. It has no queue or sequence
 * fields and keeps the record type as a plain string. Equality and the cached hash cover all ten
 * fields. The stack frames are a Guava ImmutableList and are compared with the list's own equals,
 * which checks elements in order.
 */
package Shared.Logger.Internals;

import Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

public class LogEntry
{
	/**
	 * Cache for hashCode, filled on the first call and reused afterwards.
	 */
	private Integer hashCode;

	private final long milliseconds;
	private final String when;
	private final String type;
	private final long threadId;
	private final String fileName;
	private final String className;
	private final String methodName;
	private final long lineNumber;
	private final String message;
	/**
	 * An ImmutableList cannot be changed after it is built, so comparisons on it stay stable; null
	 * is allowed and matches only null.
	 */
	private final ImmutableList<StackLogEntry> stackTrace;

	/**
	 * Stores each argument without checks; the list is kept as the same reference.
	 */
	public LogEntry(
		long milliseconds,
		String when,
		String type,
		long threadId,
		String fileName,
		String className,
		String methodName,
		long lineNumber,
		String message,
		ImmutableList<StackLogEntry> stackTrace)
	{
		this.milliseconds = milliseconds;
		this.when = when;
		this.type = type;
		this.threadId = threadId;
		this.fileName = fileName;
		this.className = className;
		this.methodName = methodName;
		this.lineNumber = lineNumber;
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

	public String getType()
	{
		return this.type;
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

	public String getMessage()
	{
		return this.message;
	}

	public ImmutableList<StackLogEntry> getStackTrace()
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
		if (obj instanceof LogEntry)
		{
			LogEntry other = (LogEntry) obj;
			// Each object field matches when both values are null or when equals holds. For
			// example, entries that differ only in type Warning and warning are not equal, because
			// String equals is case-sensitive.
			return
				this.milliseconds == other.getMilliseconds() &&
				((this.when == null && other.getWhen() == null) || (this.when != null && this.when.equals(other.getWhen()))) &&
				((this.type == null && other.getType() == null) || (this.type != null && this.type.equals(other.getType()))) &&
				this.threadId == other.getThreadId() &&
				((this.fileName == null && other.getFileName() == null) || (this.fileName != null && this.fileName.equals(other.getFileName()))) &&
				((this.className == null && other.getClassName() == null) || (this.className != null && this.className.equals(other.getClassName()))) &&
				((this.methodName == null && other.getMethodName() == null) || (this.methodName != null && this.methodName.equals(other.getMethodName()))) &&
				this.lineNumber == other.getLineNumber() &&
				((this.message == null && other.getMessage() == null) || (this.message != null && this.message.equals(other.getMessage()))) &&
				((this.stackTrace == null && other.getStackTrace() == null) || (this.stackTrace != null && this.stackTrace.equals(other.getStackTrace())));
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		if (this.hashCode == null)
		{
			// Combines the ten fields in constructor order and caches the result; null fields are
			// passed to HashCodeHelper as they are.
			this.hashCode = HashCodeHelper.combine(this.milliseconds, this.when, this.type, this.threadId, this.fileName, this.className, this.methodName, this.lineNumber, this.message, this.stackTrace);
		}
		return this.hashCode;
	}
}
