/*
 * Only gives Shared.ManualResetEvent a name in Dcr.Shared; openInit is passed through unchanged.
 */
package Dcr.Shared;

/**
 * A signal that stays open once set until reset(); the same as Shared.ManualResetEvent.
 */
public class ManualResetEvent extends Shared.ManualResetEvent
{
    public ManualResetEvent(boolean openInit)
    {
        super(openInit);
    }
}
