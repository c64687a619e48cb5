/*
 * Only gives Shared.CompletedFuture a name in Dcr.Shared; the value is passed through unchanged.
 */
package Dcr.Shared;

/**
 * A future that is done from the start; the same as Shared.CompletedFuture.
 */
public class CompletedFuture<T> extends Shared.CompletedFuture<T>
{
    public CompletedFuture(T value)
    {
        super(value);
    }
}
