/*
 * Holds the inputs of one truncation call (component, message, ellipsis, word separator, ellipsis
 * position and logger), set once in the constructor and read back through getters. The constructor
 * rejects null for every field except ellipsisPosition, which may stay null. Equality and the hash
 * both use the same six fields, so equal instances hash alike.
 */
package Dcr.UserInterface.Shared.Truncator;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.HashCodeHelper;

import javax.swing.JComponent;

/**
 * This is used to store the parameters of a truncation operation.
 */
public final class TruncateParameters {
    /**
     * Cached hash, null until hashCode() first runs; since every field is final, the value
     * computed then stays valid for the object's life.
     */
    private Integer hashCode;

    private final JComponent component;
    private final String message;
    private final String ellipsis;
    private final Character wordSeparator;
    private final EllipsisPosition ellipsisPosition;
    private final IDcrLogger dcrLogger;

    public TruncateParameters(final JComponent component, final String message, final String ellipsis, final Character wordSeparator, final EllipsisPosition ellipsisPosition, final IDcrLogger dcrLogger) {
        this.component = ArgumentHelper.throwIfNull(component, "component");
        this.message = ArgumentHelper.throwIfNull(message, "message");
        this.ellipsis = ArgumentHelper.throwIfNull(ellipsis, "ellipsis");
        this.wordSeparator = ArgumentHelper.throwIfNull(wordSeparator, "wordSeparator");
        // Not null-checked, so a null position is kept; equals and hashCode treat null here as a
        // value like any other.
        this.ellipsisPosition = ellipsisPosition;
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }

    public JComponent getComponent() {
        return component;
    }

    public String getMessage() {
        return message;
    }

    public String getEllipsis() {
        return ellipsis;
    }

    public Character getWordSeparator() {
        return wordSeparator;
    }

    public EllipsisPosition getEllipsisPosition() {
        return ellipsisPosition;
    }

    public IDcrLogger getLogger() {
        return dcrLogger;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;   // fast-check for same objects using the same references.
        }
        if (obj == null) {
            return false;
        }
        // The class is final, so this instanceof matches only TruncateParameters itself, which
        // keeps equals symmetric.
        if (obj instanceof TruncateParameters) {
            final TruncateParameters other = (TruncateParameters)obj;
            // Each field pair matches when both are null or when this side's equals accepts the
            // other's value; all six pairs must match.
            return (component == null && other.getComponent() == null || component != null && component.equals(other.getComponent()))
                    && (message == null && other.getMessage() == null || message != null && message.equals(other.getMessage()))
                    && (ellipsis == null && other.getEllipsis() == null || ellipsis != null && ellipsis.equals(other.getEllipsis()))
                    && (wordSeparator == null && other.getWordSeparator() == null || wordSeparator != null && wordSeparator.equals(other.getWordSeparator()))
                    && (ellipsisPosition == null && other.getEllipsisPosition() == null || ellipsisPosition != null && ellipsisPosition.equals(other.getEllipsisPosition()))
                    && (dcrLogger == null && other.getLogger() == null || dcrLogger != null && dcrLogger.equals(other.getLogger()));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Computed only on the first call; later calls return the cached value.
        if (hashCode == null) {
            hashCode = HashCodeHelper.combine(component, message, ellipsis, wordSeparator, ellipsisPosition, dcrLogger);
        }
        return hashCode;
    }
}
