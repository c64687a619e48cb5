/*
 * Creates a timeout helper for a timeout given in milliseconds.
 */
package Shared;

public interface ITimeoutHelperFactory {
	ITimeoutHelper createNew(final int timeoutInMilliseconds);
}
