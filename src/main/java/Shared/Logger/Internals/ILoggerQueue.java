/*
 * Contract for a startable, closeable queue that accepts log entries with severity, target
 * writers, optional throwable and format arguments, returning a Future.
 */
package Shared.Logger.Internals;

import Shared.Logger.ILogWriter;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

public interface ILoggerQueue extends AutoCloseable
{
	void start();

	Future queueLogEntryAsync(
		Severity severity,
		ImmutableList<ILogWriter> logWriters,
		Throwable throwableToLog,
		String format,
		Object... args);

	Future queueLogEntryAsync(
		Severity severity,
		ImmutableList<ILogWriter> logWriters,
		String format,
		Object... args);
}
