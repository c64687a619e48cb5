package Dcr.Shared;

/**
 * A done future of null; completedFuture is inherited from Shared.EmptyCompletedFuture.
 */
public class EmptyCompletedFuture extends Shared.EmptyCompletedFuture
{
}
