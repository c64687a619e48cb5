/*
 * Truncates a message to fit a Swing component. The longer overload also sets the ellipsis, word
 * separator, break algorithm and ellipsis position, and implementations must be closable.
 */
package Shared.Truncator;

import javax.swing.JComponent;

public interface ITruncator extends AutoCloseable {
    ITruncatorResult truncateText(JComponent component, String message);
    ITruncatorResult truncateText(JComponent component, String message, String ellipsis, Character wordSeparator, BreakAlgorithm breakAlgorithm, EllipsisPosition ellipsisPosition);
}
