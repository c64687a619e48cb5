package Dcr.Shared.DcrLogger.Internals;

import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

/**
 * an entry to add to the log of all dcr activity.
 */
public class DcrLogEntry
{
	
	// region PRIVATE INSTANCE MEMBERS
	
	// region PUBLIC MEMBERS
	
	// region CONSTRUCTOR
	
	/**
	 * construct a {@link DcrLogEntry}.
	 * @param milliseconds milliseconds of the entry.
	 * @param when date and time of the entry.
	 * @param type type of the entry.
	 * @param threadId id of the executing thread.
	 * @param fileName name of the file producing the entry.
	 * @param className name of the class producing the entry.
	 * @param methodName name of the method producing the entry.
	 * @param lineNumber line number in the file that produced the entry.
	 * @param message message detailing the entry.
	 * @param stackTrace if needed, an optional stack trace to accompany the log entry.
	 */
	public DcrLogEntry( final long milliseconds, final String when, final String type,
						final long threadId, final String fileName, final String className,
						final String methodName, final long lineNumber, final String message,
						final ImmutableList<DcrStackLogEntry> stackTrace )
	{
		// Values are stored as given, without null checks. Any string and the stack trace may be
		// null, and equals and hashCode accept that.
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
	
	// endregion CONSTRUCTOR
	
	// region GETTER/SETTER METHODS
	
	/**
	 * milliseconds of the entry.
	 */
	private final long milliseconds;
	
	/**
	 * milliseconds of the entry.
	 * @return milliseconds of the entry.
	 */
	public long getMilliseconds() { return this.milliseconds; }
	
	/**
	 * date and time of the entry.
	 */
	private final String when;
	
	/**
	 * date and time of the entry.
	 * @return date and time of the entry.
	 */
	public String getWhen() { return this.when; }
	
	/**
	 * type of the entry.
	 */
	private final String type;
	
	/**
	 * type of the entry.
	 * @return type of the entry.
	 */
	public String getType() { return this.type; }
	
	/**
	 * id of the executing logging thread.
	 */
	private final long threadId;
	
	/**
	 * id of the executing logging thread.
	 * @return id of the executing logging thread.
	 */
	public long getThreadId() { return this.threadId; }
	
	/**
	 * name of the file producing the entry.
	 */
	private final String fileName;
	
	/**
	 * name of the file producing the entry.
	 * @return name of the file producing the entry.
	 */
	public String getFileName() { return this.fileName; }
	
	/**
	 * name of the class producing the entry.
	 */
	private final String className;
	
	/**
	 * name of the class producing the entry.
	 * @return name of the class producing the entry.
	 */
	public String getClassName() { return this.className; }
	
	/**
	 * name of the method producing the entry.
	 */
	private final String methodName;
	
	/**
	 * name of the method producing the entry.
	 * @return name of the method producing the entry.
	 */
	public String getMethodName() { return this.methodName; }
	
	/**
	 * line number in the file that produced the entry.
	 */
	private final long lineNumber;
	
	/**
	 * line number in the file that produced the entry.
	 * @return line number in the file that produced the entry.
	 */
	public long getLineNumber() { return this.lineNumber; }
	
	/**
	 * message detailing the entry.
	 */
	private final String message;
	
	/**
	 * message detailing the entry.
	 * @return message detailing the entry.
	 */
	public String getMessage() { return this.message; }
	
	/**
	 * a stack trace accompanying the log entry.
	 */
	private final ImmutableList<DcrStackLogEntry> stackTrace;
	
	/**
	 * a stack trace accompanying the log entry.
	 * @return a stack trace accompanying the log entry.
	 */
	public ImmutableList<DcrStackLogEntry> getStackTrace() { return this.stackTrace; }
	
	// endregion GETTER/SETTER METHODS
	
	// region OVERRIDDEN METHODS
	
	@Override
	public boolean equals( final Object obj )
	{
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (obj instanceof DcrLogEntry) {
			final DcrLogEntry other = (DcrLogEntry)obj;
			// Two entries are equal only when all ten fields match, and a null field matches only
			// null. From className onward the null pair is not wrapped in its own parentheses.
			// Since && binds tighter than ||, each field test still groups like the ones above it.
			return ( (this.milliseconds == other.getMilliseconds())
				&& ((this.when == null && other.getWhen() == null)
				|| (this.when != null && this.when.equals( other.getWhen() )))
				&& ((this.type == null && other.getType() == null)
				|| (this.type != null && this.type.equals( other.getType() )))
				&& (this.threadId == other.getThreadId())
				&& ((this.fileName == null && other.getFileName() == null)
				|| (this.fileName != null && this.fileName.equals( other.getFileName() )))
				&& ((this.className == null) && (other.getClassName() == null)
				|| ((this.className != null) && (this.className.equals( other.getClassName() ))))
				&& ((this.methodName == null) && (other.getMethodName() == null)
				|| ((this.methodName != null) && (this.methodName.equals( other.getMethodName() ))))
				&& (this.lineNumber == other.getLineNumber())
				&& ((this.message == null) && (other.getMessage() == null)
				|| ((this.message != null) && (this.message.equals( other.getMessage() ))))
				&& ((this.stackTrace == null) && (other.getStackTrace() == null)
				|| ((this.stackTrace != null) && (this.stackTrace.equals( other.getStackTrace() )))) );
		}
		
		return false;
	}
	
	/**
	 * This is safe to cache because every field is final, so the hash never goes stale.
	 */
	private Integer hashCode;
	
	@Override
	public int hashCode()
	{
		if (this.hashCode == null) {
			// It uses the same ten fields as equals, so equal entries produce equal hashes.
			this.hashCode = HashCodeHelper.combine( this.milliseconds, this.when, this.type,
				this.threadId, this.fileName, this.className, this.methodName, this.lineNumber,
				this.message, this.stackTrace );
		}
		
		return this.hashCode;
	}
	
	// endregion OVERRIDDEN METHODS
	
	// endregion PUBLIC MEMBERS
	
	// endregion PRIVATE INSTANCE MEMBERS
	
}
