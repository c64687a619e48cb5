/*
 * Carries the outcome of a method run: its status, the result file path, the list of individual
 * results and a flag for showing the cleaning temperature warning. All state is final and set by
 * the constructor. equals and hashCode look only at status, path and results, each handled
 * null-safely. The hash is computed once and cached.
 */
package Dcr.Communication.TriosLink.Models.MethodResults;

import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

public class MethodResultsModel {


    //region Private Members
    /**
     * Cached hash code, computed on first use.
     */
    private Integer hashCode;

    /**
     * Status or result of the method.
     */
    private final MethodRunStatus status;

    /**
     * Path and filename of the test result.
     */
    private final String resultFilePath;

    /**
     * List of results.
     */
    private final ImmutableList<ResultModel> results;

    /**
     * Whether the cleaning temperature warning is to be displayed.
     */
    private final boolean displayCleaningTemperatureWarning;
    //endregion

    //region Constructor
    public MethodResultsModel(MethodRunStatus status, String resultFilePath, ImmutableList<ResultModel> results, boolean displayCleaningTemperatureWarning) {
        this.status = status;
        this.resultFilePath = resultFilePath;
        this.results = results;

        // This flag is read by isDisplayCleaningTemperatureWarning but is left out of equals and
        // hashCode, so two models that differ only here compare equal.
        this.displayCleaningTemperatureWarning = displayCleaningTemperatureWarning;
    }
    //endregion


    //region Properties
    public MethodRunStatus getStatus() { return this.status; }

    public String getResultFilePath() { return this.resultFilePath; }

    public ImmutableList<ResultModel> getResults() { return this.results; }

    public boolean isDisplayCleaningTemperatureWarning() { return displayCleaningTemperatureWarning; }
    //endregion

    //region Public Overrides
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        if (obj instanceof MethodResultsModel) {
            MethodResultsModel other = (MethodResultsModel)obj;
            // Each field matches when both sides are null or when equals holds; results is
            // compared element by element, in order.
            return ((this.status == null && other.getStatus() == null) || (this.status != null && this.status.equals(other.getStatus())))
                && ((this.resultFilePath == null && other.getResultFilePath() == null) || (this.resultFilePath != null && this.resultFilePath.equals(other.getResultFilePath())))
                && ((this.results == null && other.getResults() == null) || (this.results != null && this.results.equals(other.getResults())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached after the first call; reuse stays valid because none of the hashed fields can
        // change.
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(
                this.status,
                this.resultFilePath,
                this.results
            );
        }
        return this.hashCode;
    }
    //endregion
}
