/*
 * Bundles the inputs of one truncation (component, message, ellipsis, word separator, ellipsis
 * position and logger) as an immutable value. The constructor rejects null for every field except
 * the ellipsis position. equals compares all six fields pair by pair, and hashCode combines the
 * same six once and caches the result. No break algorithm is stored here.
 */
package Shared.Truncator;

import Shared.ArgumentHelper;
import Shared.HashCodeHelper;
import Shared.Logger.ILogger;

import javax.swing.JComponent;

/**
 * Represents encapsulated truncation operation parameters.
 */
public final class TruncateParameters {
    // region Fields
    private final JComponent component;
    private final String message;
    private final String ellipsis;
    private final Character wordSeparator;
    private final EllipsisPosition ellipsisPosition;
    private final ILogger logger;
    /**
     * Cached hash, null until hashCode first runs. The fields it covers are final references, so
     * the cache never goes stale through reassignment.
     */
    private Integer hashCode;
    // endregion

    // region Constructors
    public TruncateParameters(JComponent component, String message, String ellipsis, Character wordSeparator, EllipsisPosition ellipsisPosition, ILogger dcrLogger){
        this.component = ArgumentHelper.throwIfNull(component, "component");
        this.message = ArgumentHelper.throwIfNull(message, "message");
        this.ellipsis = ArgumentHelper.throwIfNull(ellipsis, "ellipsis");
        this.wordSeparator = ArgumentHelper.throwIfNull(wordSeparator, "wordSeparator");
        // The ellipsis position is the only argument left unchecked, so it may be null. equals and
        // hashCode both accept a null here.
        this.ellipsisPosition = ellipsisPosition;
        this.logger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }
    // endregion

    // region Properties
    public JComponent getComponent(){
        return this.component;
    }
    public String getMessage(){
        return this.message;
    }
    public String getEllipsis(){
        return this.ellipsis;
    }
    public Character getWordSeparator(){
        return this.wordSeparator;
    }
    public EllipsisPosition getEllipsisPosition(){
        return this.ellipsisPosition;
    }
    public ILogger getLogger(){
        return this.logger;
    }
    // endregion

    // region Methods
    @Override
    public boolean equals(Object obj){
        if(this == obj) {return true;}
        if(obj == null) {return false;}

        if(obj instanceof TruncateParameters){
           TruncateParameters other = (TruncateParameters)obj;
           // A field pair counts as equal when both sides are null, or when this side's equals
           // accepts the other's. Because the constructor rejects nulls elsewhere, the null
           // branches matter only for ellipsisPosition. The logger takes part as well, so
           // identical text with loggers that are not equal gives unequal parameters.
           return (((this.component == null && other.getComponent() == null) || (this.component != null && this.component.equals(other.getComponent()))) &&
                   ((this.message == null && other.getMessage() == null) || (this.message != null && this.message.equals(other.getMessage()))) &&
                   ((this.ellipsis == null && other.getEllipsis() == null) || (this.ellipsis != null && this.ellipsis.equals(other.getEllipsis()))) &&
                   ((this.wordSeparator == null && other.getWordSeparator() == null) || (this.wordSeparator != null && this.wordSeparator.equals(other.getWordSeparator()))) &&
                   ((this.ellipsisPosition == null && other.getEllipsisPosition() == null) || (this.ellipsisPosition != null && this.ellipsisPosition.equals(other.getEllipsisPosition()))) &&
                   ((this.logger == null && other.getLogger() == null) || (this.logger != null && this.logger.equals(other.getLogger()))));
        }

        // Anything that is not a TruncateParameters is unequal. The class is final, so no subclass
        // case arises.
        return false;
    }

    @Override
    public int hashCode(){
        if(this.hashCode == null){
            // This is computed on the first call only, over the same six fields that equals
            // compares. Later calls return the cached Integer unboxed.
            this.hashCode = HashCodeHelper.combine(this.component,
                    this.message,
                    this.ellipsis,
                    this.wordSeparator,
                    this.ellipsisPosition,
                    this.logger);
        }

        return this.hashCode;
    }
    // endregion
}
