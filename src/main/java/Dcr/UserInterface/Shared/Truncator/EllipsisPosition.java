package Dcr.UserInterface.Shared.Truncator;

/**
 * Determines where the ellipsis is placed in the truncated text.
 */
public enum EllipsisPosition
{
    Beginning,
    /**
     * Truncator has no Middle branch of its own; Middle takes the non-End and non-Beginning paths.
     */
    Middle,
    End;
}
