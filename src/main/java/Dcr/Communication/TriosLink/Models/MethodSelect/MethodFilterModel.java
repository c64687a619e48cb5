/*
 * Wraps a single sample identifier and gives the wrapper value equality on it.
 */
package Dcr.Communication.TriosLink.Models.MethodSelect;

import Dcr.Shared.HashCodeHelper;

public class MethodFilterModel {


    //region Private Members
    /**
     * Cached hash code, computed on first use.
     */
    private Integer hashCode;

    /**
     * Sample Identification.
     */
    private final String sampleId;
    //endregion

    //region Constructor
    public MethodFilterModel(String sampleId) {
        this.sampleId = sampleId;
    }
    //endregion

    //region Properties
    public String getSampleId() {
        return this.sampleId;
    }
    //endregion

    //region Public Overrides
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        if (obj instanceof MethodFilterModel) {
            MethodFilterModel other = (MethodFilterModel)obj;
            // Two filters match when both identifiers are null or when the strings are equal,
            // case-sensitively.
            return (this.sampleId == null && other.getSampleId() == null) || (this.sampleId != null && this.sampleId.equals(other.getSampleId()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash of the single field is computed on the first call and cached, since sampleId
        // never changes after construction.
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(
                this.sampleId
            );
        }
        return this.hashCode;
    }
    //endregion
}
