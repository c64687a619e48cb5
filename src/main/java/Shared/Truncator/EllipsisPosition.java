package Shared.Truncator;

/**
 * Identifies where the ellipsis should be positioned if the text is
 * truncated.
 */
public enum EllipsisPosition {
    /**
     * Positions the ellipsis at the beginning.
     */
    Beginning,

    /**
     * Positions the ellipsis in the middle.
     */
    Middle,

    /**
     * Positions the ellipsis at the end.
     */
    End
}
