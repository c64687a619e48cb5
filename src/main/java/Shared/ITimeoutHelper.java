/*
 * Reports time remaining before a timeout, optionally given the caller's stack frame.
 */
package Shared;

import java.util.concurrent.TimeoutException;

public interface ITimeoutHelper {
	int getRemainingTime(final StackTraceElement caller) throws TimeoutException;

	int getRemainingTime() throws TimeoutException;
}
