/*
 * Contract for starting an asynchronous head stuck check and exposing the event that reports it.
 */
package Dcr.Shared;

import java.util.concurrent.Future;

public interface IHeadStuckDetector
{
    Future detectHeadStuckAsync(double gapVelocityThreshold, double desiredGapPosition, int numberOfGapValuesToAverage);

    IEvent<IHeadStuckDetector, Boolean> getHeadStuckChanged();
}
