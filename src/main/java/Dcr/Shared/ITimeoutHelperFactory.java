/*
 * Creates a timeout helper for a total timeout given in milliseconds.
 */
package Dcr.Shared;

public interface ITimeoutHelperFactory
{
    ITimeoutHelper createNew(int totalTimeoutInMsecs);
}
