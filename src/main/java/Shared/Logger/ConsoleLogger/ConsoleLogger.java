/*
 * Turns info, warning and error calls into one text line each, made of a level tag, a UTC
 * timestamp and the quoted message, and hands that line to the injected console writer. The
 * timestamp comes from the injected time provider. Callback overloads run the callback first and
 * log its result, and log nothing if it throws. Throwable overloads log the throwable's message,
 * or the text null message when the throwable is null. Closing only sets flags.
 */
package Shared.Logger.ConsoleLogger;

import Shared.ArgumentHelper;
import Shared.ITimeProvider;
import Shared.Logger.ILogger;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.Callable;

@Deprecated
public class ConsoleLogger implements ILogger
{
	private final IConsoleWriter consoleWriter;
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	private final ITimeProvider timeProvider;

	public ConsoleLogger(IConsoleWriter consoleWriter, ITimeProvider timeProvider)
	{
		this.consoleWriter = ArgumentHelper.throwIfNull(consoleWriter, "consoleWriter");
		this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
		// The Z in the pattern is a literal letter, so it is only true because this sets the zone
		// to UTC; without it, local time would print with a Z after it.
		this.dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	public void info(String format, Object... args)
	{
		this.consoleWriter.write(formatMessage(
			"[INFO ]",
			String.format(format, args),
			formatDateTime(this.timeProvider, this.dateFormatter)));
	}

	@Override
	public void info(Callable<String> messageCallback)
	{
		try
		{
			// The result is an argument to %s rather than the format itself, so any percent signs
			// in it are printed as they are.
			this.info("%s", messageCallback.call());
		}
		catch (Exception e)
		{
			// eat it
		}
	}

	@Override
	public void warning(String format, Object... args)
	{
		this.consoleWriter.write(formatMessage(
			"[WARN ]",
			String.format(format, args),
			formatDateTime(this.timeProvider, this.dateFormatter)));
	}

	@Override
	public void warning(Callable<String> messageCallback)
	{
		try
		{
			this.warning("%s", messageCallback.call());
		}
		catch (Exception e)
		{
			// eat it
		}
	}

	@Override
	public void error(String format, Object... args)
	{
		this.consoleWriter.write(formatMessage(
			"[ERROR]",
			String.format(format, args),
			formatDateTime(this.timeProvider, this.dateFormatter)));
	}

	@Override
	public void error(Throwable throwableToLog)
	{
		// If the throwable's own message is null, the %s in the next call prints the text null.
		String message = throwableToLog == null
			? "null message"
			: throwableToLog.getMessage();

		error("%s", message);
	}

	@Override
	public void error(Callable<String> messageCallback)
	{
		try
		{
			this.error("%s", messageCallback.call());
		}
		catch (Exception e)
		{
			// eat it
		}
	}

	@Override
	public void error(Throwable throwableToLog, String format, Object... args)
	{
		String message1 = throwableToLog == null
			? "null message"
			: throwableToLog.getMessage();

		String message2 = String.format(format, args);

		// For a throwable with message boom and a format id %d with argument 7, this logs
		// Exception: 'boom', Additional Message: 'id 7'.
		error("%s", String.format("Exception: '%s', Additional Message: '%s'", message1, message2));
	}

	/**
	 * All three tags are seven characters wide, so columns line up; a warning with message disk
	 * low gives [WARN ], then the time, then 'disk low'.
	 */
	public static String formatMessage(String messageType, String message, String dateTime)
	{
		return String.format("%s %s '%s'", messageType, dateTime, message);
	}

	public static String formatDateTime(ITimeProvider timeProvider, SimpleDateFormat dateFormatter)
	{
		return dateFormatter.format(timeProvider.now());
	}

	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

	@Override
	public void close() throws Exception
	{
		synchronized (this.synchronizer)
		{
			if (this.closed || this.isClosing)
			{
				return;
			}

			this.isClosing = true;
			this.closed = true;
			this.isClosing = false;
		}
	}
}
