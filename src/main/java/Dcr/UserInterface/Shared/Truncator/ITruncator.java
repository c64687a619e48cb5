package Dcr.UserInterface.Shared.Truncator;

import javax.swing.JComponent;

/**
 * This is the interface for the class capable of truncating text that would otherwise extend beyond the boundaries of a
 * {@link JComponent}. The default {@code wordWrapAlgorithm} is <b>PreserveWords</b>. The default
 * {@code ellipsisPosition} is <b>End</b>.
 */
public interface ITruncator extends AutoCloseable
{
    /**
     * Truncates and inserts an elipsis if the specified message will not fit within the boundaries of the
     * specified {@link JComponent}. The default properties of the {@link Truncator} will be used
     * (<b>Note:</b> This is just a shortcut for
     * {@link #truncateText(JComponent, String, String, Character, BreakAlgorithm, EllipsisPosition)}).
     *
     * @param component
     * The component that will display the truncated text.
     *
     * @param message
     * The text to be truncated if it does not fit within the boundaries of the component.
     *
     * @return
     * An {@link ITruncatorResult} containing the truncated text and the remainder if any.
     */
    ITruncatorResult truncateText(JComponent component, String message);

    /**
     * Truncates and inserts an elipsis if the specified message will not fit within the boundaries of the
     * specified {@link JComponent}.
     *
     * @param component
     * The component that will display the truncated text.
     *
     * @param message
     * The text to be truncated if it does not fit within the boundaries of the component.
     *
     * @param ellipsis
     * The text to insert where the truncation occurred e.g. "...". The elipsis cannot be null.
     *
     * @param wordSeparator
     * Any character used to separate words from each other.
     *
     * @param wordWrapAlgorithm
     * Determines which algorithm to use to perform the truncation.
     *
     * @param ellipsisPosition
     * Determines if the elipsis is placed at the end of the last line (End) or on the first line otherwise.
     *
     * @return
     * An {@link ITruncatorResult} containing the truncated text and the remainder if any.
     */
    ITruncatorResult truncateText(JComponent component, String message, String ellipsis, Character wordSeparator, BreakAlgorithm wordWrapAlgorithm, EllipsisPosition ellipsisPosition);
}
