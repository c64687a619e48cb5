package Dcr.Shared.DcrLogger.ConsoleLogger;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ITimeProvider;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Format-based logger logging to the console.
 */
@Deprecated
public class DcrConsoleLogger implements IDcrLogger
{
	
	// region PRIVATE INSTANCE MEMBERS
	
	// region CONSTRUCTOR
	
	/**
	 * construct a {@link DcrConsoleLogger} that logs messages to the console.
	 * @param consoleWriter the {@link IConsoleWriter} needed to write console output.
	 * @param timeProvider an {@link ITimeProvider} supplying the current time.
	 */
	public DcrConsoleLogger( final IConsoleWriter consoleWriter, final ITimeProvider timeProvider )
	{
		// Both collaborators are rejected here if null, so the logging methods never need null
		// checks of their own.
		this.consoleWriter = ArgumentHelper.throwIfNull( consoleWriter, "consoleWriter" );
		
		this.timeProvider = ArgumentHelper.throwIfNull( timeProvider, "timeProvider" );
		
		this.dateFormatter.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
	}
	
	/**
	 * the {@link ITimeProvider} supplying the current time.
	 */
	private final ITimeProvider timeProvider;
	
	/**
	 * an abstraction over the console if additional control is needed
	 */
	private final IConsoleWriter consoleWriter;
	
	/**
	 * a date formatter to pretty print the date and time of the log entry.
	 */
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
	
	// endregion CONSTRUCTOR
	
	// region PUBLIC LOGGING METHODS
	
	@Override
	public void info( final String format, final Object... args )
	{
		// The timestamp is taken when the line is formatted, not when the writer prints it. A
		// format that does not match its args throws from String.format straight to the caller.
		consoleWriter.write(
			formatMessage(
				"[INFO ]", String.format( format, args ), formatDateTime( timeProvider, dateFormatter ) ) );
	}
	
	@Override
	public void info( final Callable<String> messageCallback )
	{
		try {
			// Passing the text through "%s" keeps percent signs in the result, as in "50% done",
			// from being read as format specifiers. A null result logs as "null". Any exception,
			// from the callback or from writing, drops the message silently.
			info( "%s", messageCallback.call() );
		} catch ( final Exception e ) {
			/* ignore failures of the message callback */
		}
	}
	
	@Override
	public void warning( final String format, final Object... args )
	{
		consoleWriter.write(
			formatMessage(
				"[WARN ]", String.format( format, args ), formatDateTime( timeProvider, dateFormatter ) ) );
	}
	
	@Override
	public void warning( final Callable<String> messageCallback )
	{
		try {
			warning( "%s", messageCallback.call() );
		} catch ( final Exception e ) {
			/* ignore failures of the message callback */
		}
	}
	
	@Override
	public void error( final String format, final Object... args )
	{
		consoleWriter.write(
			formatMessage(
				"[ERROR]", String.format( format, args ), formatDateTime( timeProvider, dateFormatter ) ) );
	}
	
	@Override
	public void error( final Throwable throwableToLog )
	{
		// Only getMessage is logged, so the exception type and stack trace are lost. A throwable
		// without a message logs as "null".
		final String message = (throwableToLog == null ) ? "null message" : throwableToLog.getMessage();
		
		error( "%s", message );
	}
	
	@Override
	public void error( final Callable<String> messageCallback )
	{
		try {
			error( "%s", messageCallback.call() );
		} catch ( final Exception e ) {
			/* ignore failures of the message callback */
		}
	}
	
	@Override
	public void error( final Throwable throwableToLog, final String format,
					   final Object... args )
	{
		final String message1 = (throwableToLog == null ) ? "null message" : throwableToLog.getMessage();
		final String message2 = String.format( format, args );
		
		// For example, error(new IOException("disk"), "retry %d", 3) logs the text Exception:
		// 'disk', Additional Message: 'retry 3' inside the outer quotes.
		error( "%s", String.format( "Exception: '%s', Additional Message: '%s'", message1, message2 ) );
	}
	
	// endregion PUBLIC LOGGING METHODS
	
	// region STATIC HELPER METHODS
	
	/**
	 * create a console-formatted message for logging to the console.
	 * @param messageType the type of message being logged.
	 * @param message message to log.
	 * @param dateTime date and time of the logging message.
	 * @return a message in the console logger format.
	 */
	public static String formatMessage(
		final String messageType, final String message, final String dateTime )
	{
		// For example, the result reads "[INFO ] <dateTime> 'text'". The five-character tags keep
		// the date column aligned.
		return String.format( "%s %s '%s'", messageType, dateTime, message );
	}
	
	/**
	 * create a formatted date and time for a formatted console log message.
	 * @param timeProvider the module supplying the current time.
	 * @param dateFormatter the date formatter to use.
	 * @return a new date and time formatted appropriate for logging.
	 */
	public static String formatDateTime( final ITimeProvider timeProvider,
										 final SimpleDateFormat dateFormatter )
	{
		// The printed time uses the formatter's time zone. The 'Z' in the pattern is literal text,
		// not a zone field.
		synchronized ( dateFormatter ) {
			return dateFormatter.format( timeProvider.now() );
		}
	}
	
	// endregion STATIC HELPER METHODS
	
	// endregion PRIVATE INSTANCE MEMBERS
	
	private volatile boolean closed     = false;
	private volatile boolean isClosing  = false;
	private final    Object synchronizer = new Object();
	
	@Override
	public void close() throws Exception {
		
		// All flag changes happen under the lock, so concurrent or repeated calls after the first
		// return without effect.
		synchronized ( synchronizer ) {
			
			if ( closed )
				return;
			
			if ( isClosing )
				return;
			
			isClosing = true;
			closed = true;
			isClosing = false;
			
		}
		
	}
	
}
