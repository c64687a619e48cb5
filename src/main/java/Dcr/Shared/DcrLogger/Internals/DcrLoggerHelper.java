package Dcr.Shared.DcrLogger.Internals;

import com.google.common.collect.ImmutableMap;

/**
 * provides helper methods for the logging implementations.
 */
public final class DcrLoggerHelper
{
	
	// region PRIVATE STATIC MEMBERS
	
	// region PUBLIC MEMBERS
	
	/**
	 * a sensible default {@link StackTraceElement}.
	 */
	public static final StackTraceElement defaultStackTraceElement = new StackTraceElement(
		"null", "null", "null", -1 );
	
	// endregion PUBLIC MEMBERS
	
	// region HELPER MEMBERS AND METHODS
	
	/**
	 * a map to get properly capitalized names for various severities.
	 */
	public static final ImmutableMap<Severity, String> severityNameMap
		= ImmutableMap.of(
			Severity.Info, "INFO",
			Severity.Warning, "WARNING",
			Severity.Error, "ERROR",
			Severity.Comment, "COMMENT" );
	
	/**
	 * search the call stack for the first {@link StackTraceElement} generated from classes of this project.
	 * @param stackTrace the call stack to search.
	 * @return a {@link StackTraceElement} of the DCR logging call origin.
	 */
	public static StackTraceElement getOriginElement( final StackTraceElement[] stackTrace )
	{
		// A null or empty stack yields the placeholder element, which has "null" names and line
		// -1. The method never returns null.
		if ((stackTrace == null) || (stackTrace.length == 0)) {
			return defaultStackTraceElement;
		}
		
		for ( final StackTraceElement element : stackTrace ) {
			// The first match wins, so the frame nearest the top of the given stack that lies
			// outside the logger package is returned.
			if (isDcrStackTraceElement( element )) {
				return element;
			}
		}
		
		return defaultStackTraceElement;
	}
	
	/**
	 * determine if a stack trace element was generated from classes of this project,
	 * excluding the logger classes themselves.
	 * @param stackTraceElement a {@link StackTraceElement}.
	 * @return a boolean indicator of whether or not the element was generated from classes of this project.
	 */
	public static boolean isDcrStackTraceElement( final StackTraceElement stackTraceElement )
	{
		if (stackTraceElement == null) {
			return false;
		}
		
		// The class name must start with one of the two project prefixes and must not lie in the
		// logger package itself. Any name merely beginning with "Dcr" also matches.
		return ( (stackTraceElement.getClassName().startsWith( "Dcr" )
			|| ( stackTraceElement.getClassName().startsWith( "RheoGuide" ) ))
			&& ( ! stackTraceElement.getClassName().startsWith( "Dcr.Shared.DcrLogger" )) );
	}
	
	/**
	 * convert a {@link Severity} to the corresponding severity name.
	 * @param severity the log {@link Severity}.
	 * @return the corresponding severity name.
	 */
	public static String getSeverityName( final Severity severity )
	{
		// This returns null for a severity not among the four in the map.
		return severityNameMap.get( severity );
	}
	
	/**
	 * format a stack trace for writing as text in a log file.
	 * @param stackTrace the stack trace to format for logging.
	 * @param elementDelimiter text to delimit stack trace elements (like newline - \n) [optional].
	 * @return stack trace details appropriate for a log file.
	 */
	public static String formatStackTrace( final StackTraceElement[] stackTrace, final String elementDelimiter )
	{
		final StringBuilder stringBuilder = new StringBuilder();
		// The stackTrace must not be null. The delimiter follows every element, including the
		// last, e.g. "A.run() line 3\nB.main() line 9\n".
		for ( final StackTraceElement stackTraceElement : stackTrace ) {
			final String message = String.format( "%s%s",
				formatStackTraceElement( stackTraceElement ),
				( elementDelimiter == null ) ? "" : elementDelimiter );
			stringBuilder.append( message );
		}
		
		return stringBuilder.toString();
	}
	
	/**
	 * format a stack trace element for writing as text in a log file.
	 * @param stackTraceElement the stack trace element to format for logging.
	 * @return stack trace details appropriate for a log file.
	 */
	public static String formatStackTraceElement( final StackTraceElement stackTraceElement )
	{
		// A null element formats as "null.null() line -1".
		return String.format( "%s.%s() line %d",
			( stackTraceElement == null ) ? "null" : stripPath( stackTraceElement.getClassName() ),
			( stackTraceElement == null ) ? "null" : stackTraceElement.getMethodName(),
			( stackTraceElement == null ) ? -1 : stackTraceElement.getLineNumber() );
	}
	
	/**
	 * strip off unnecessary portion of full class name for DCR logging of stack traces.
	 * @param className the full name of the class to strip.
	 * @return a shortened name for the class.
	 */
	public static String stripClassPath( final String className )
	{
		// Only names starting with "Bqr" are shortened. All others are returned whole.
		if (className.startsWith( "Bqr" )) {
			return stripPath( className );
		}
		return className;
	}
	
	/**
	 * strip off unnecessary portion of full item name.
	 * @param pathItemName the full item name of the class to strip.
	 * @return a shortened name for the class.
	 */
	public static String stripPath( final String pathItemName )
	{
		// A name without a dot gives lastIndexOf -1, so the whole name is returned; "a.b.C" gives
		// "C". The name must not be null.
		return pathItemName.substring( pathItemName.lastIndexOf( "." ) + 1 );
	}
	
	/**
	 * generate the formatted log message text for a queue entry.
	 * @param queueEntry the {@link QueueEntry} from which to format the message.
	 * @return the formatted log message.
	 */
	public static String formatMessage( final QueueEntry queueEntry )
	{
		// Format and args are applied before the severity check, so a mismatched format throws for
		// every severity.
		final String additionalMessage = String.format( queueEntry.getFormat(), queueEntry.getArgs() );
		
		/* for errors, prepend the corresponding exception information */
		if (queueEntry.getSeverity() == Severity.Error) {
			final StringBuilder stringBuilder = new StringBuilder();
			final Throwable throwableToLog = queueEntry.getThrowableToLog();
			stringBuilder.append( "Exception: '" );
			// This uses toString rather than getMessage, so the exception type appears alongside
			// its message.
			stringBuilder.append( (throwableToLog == null) ? "null" : throwableToLog.toString() );
			stringBuilder.append( "', " );
			stringBuilder.append( "Additional Message: '" );
			stringBuilder.append( additionalMessage );
			stringBuilder.append( "', " );
			return stringBuilder.toString();
		}
		
		return additionalMessage;
	}
	
	/**
	 * handle a DCR logger exception.
	 * @param exceptionToHandle the exception to handle.
	 */
	public static void handleLoggerException( final Exception exceptionToHandle )
	{
		/*
		 * since the logging system itself threw an exception, report the exception here at minimum.
		 */
		System.out.println( exceptionToHandle.toString() );
	}
	
	/**
	 * log a logger message internally.
	 * @param format the format string.
	 * @param args the optional arguments to apply to the format string.
	 */
	public static void handleLoggerMessage( final String format, final Object... args )
	{
		System.out.println( String.format( format, args ) );
	}
	
	// endregion HELPER MEMBERS AND METHODS
	
	// endregion PRIVATE STATIC MEMBERS
	
}
