package Dcr.Communication.TriosLink.Models.StartMethod;

import Dcr.Shared.HashCodeHelper;

import java.util.Date;

/**
 * Result of starting a method: whether it started and the time it started.
 */
public class StartMethodModel {


    //region Private Members
    /**
     * Cached hash code, computed on first use.
     */
    private Integer hashCode;

    /**
     * Status of start method.
     * True, method started, False, method not started.
     */
    private final boolean isMethodStarted;

    /**
     * Date and Time of start.
     */
    private final Date startTime;
    //endregion

    //region Constructor
    public StartMethodModel(boolean isMethodStarted, Date startTime) {
        this.isMethodStarted = isMethodStarted;
        this.startTime = startTime;
    }
    //endregion


    //region Properties
    public boolean getIsMethodStarted() { return this.isMethodStarted; }

    public Date getStartTime() { return this.startTime; }
    //endregion

    //region Public Overrides
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        if (obj instanceof StartMethodModel) {
            StartMethodModel other = (StartMethodModel)obj;
            // Dates match when they hold the same millisecond instant. A null start time equals
            // only another null.
            return this.isMethodStarted == other.getIsMethodStarted()
                    && (this.startTime == null ? other.getStartTime() == null : this.startTime.equals(other.getStartTime()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            // Cached on the first call from the flag and the start time.
            this.hashCode = HashCodeHelper.combine(
                this.isMethodStarted,
                this.startTime
            );
        }
        return this.hashCode;
    }
    //endregion
}
