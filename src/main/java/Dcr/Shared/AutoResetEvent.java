/*
 * Only gives Shared.AutoResetEvent a name in Dcr.Shared; openInit is passed through unchanged.
 */
package Dcr.Shared;

/**
 * A one-shot signal: one set() lets one waitOne() pass; the same as Shared.AutoResetEvent.
 */
public class AutoResetEvent extends Shared.AutoResetEvent
{
    public AutoResetEvent(boolean openInit)
    {
        super(openInit);
    }
}
