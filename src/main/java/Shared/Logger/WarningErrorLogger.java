/*
 * Drops info messages and sends warnings and errors to a logger queue, together with the fixed
 * list of writers given at construction. Every warning or error call hands the severity, the
 * writers, an optional throwable and the message to queueLogEntryAsync and ignores the returned
 * Future, so the call returns without waiting for the write. Callback overloads run the callback
 * first and queue nothing if it throws.
 */
package Shared.Logger;

import Shared.ArgumentHelper;
import Shared.Logger.Internals.ILoggerQueue;
import Shared.Logger.Internals.Severity;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;

public class WarningErrorLogger implements ILogger
{
	private final ILoggerQueue loggerQueue;
	private final ImmutableList<ILogWriter> logWriters;

	public WarningErrorLogger(
		ILoggerQueue loggerQueue,
		ImmutableList<ILogWriter> logWriters)
	{
		this.loggerQueue = ArgumentHelper.throwIfNull(loggerQueue, "loggerQueue");
		this.logWriters = ArgumentHelper.throwIfNull(logWriters, "logWriters");
		// The writer count is checked against a minimum of 1, so an empty list is not accepted.
		ArgumentHelper.throwIfLessThan(logWriters.size(), 1, "logWriters.size()");
	}

	/**
	 * Info output is dropped, because the body is empty.
	 */
	@Override
	public void info(String format, Object... args)
	{
	}

	@Override
	public void info(Callable<String> messageCallback)
	{
	}

	@Override
	public void warning(String format, Object... args)
	{
		this.loggerQueue.queueLogEntryAsync(
			Severity.Warning,
			this.logWriters,
			format,
			args);
	}

	@Override
	public void warning(Callable<String> messageCallback)
	{
		try
		{
			// The callback's result is passed as the format, with no arguments.
			this.loggerQueue.queueLogEntryAsync(
				Severity.Warning,
				this.logWriters,
				messageCallback.call());
		}
		catch (Exception e)
		{
			// eat it
		}
	}

	@Override
	public void error(String format, Object... args)
	{
		// Goes through the throwable overload with a null throwable.
		this.error(null, format, args);
	}

	@Override
	public void error(Callable<String> messageCallback)
	{
		try
		{
			this.loggerQueue.queueLogEntryAsync(
				Severity.Error,
				this.logWriters,
				messageCallback.call());
		}
		catch (Exception e)
		{
			// eat it
		}
	}

	@Override
	public void error(Throwable throwableToLog)
	{
		// An empty format, so the throwable is queued with no extra text.
		error(throwableToLog, "");
	}

	@Override
	public void error(Throwable throwableToLog, String format, Object... args)
	{
		this.loggerQueue.queueLogEntryAsync(
			Severity.Error,
			this.logWriters,
			throwableToLog,
			format,
			args);
	}

	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

	/**
	 * The first call sets closed; later calls return at once.
	 */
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
