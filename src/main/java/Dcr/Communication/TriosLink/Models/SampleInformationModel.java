/*
 * Holds a sample's name together with its project and operator names, with null-safe equality on
 * all three and a hash cached on first use.
 */
package Dcr.Communication.TriosLink.Models;

import Dcr.Shared.HashCodeHelper;

public class SampleInformationModel {

    private Integer hashCode;

    private final String sampleName;
    private final String projectName;
    private final String operatorName;

    /**
     * The parameter called name fills sampleName. All values are stored as given, so null or empty
     * strings are kept unchanged.
     */
    public SampleInformationModel(final String name, final String projectName, final String operatorName) {
        this.sampleName = name;
        this.projectName = projectName;
        this.operatorName = operatorName;
    }

    public String getSampleName() {
        return this.sampleName;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof SampleInformationModel == false) return false;
        final SampleInformationModel other = (SampleInformationModel)obj;
        // All three names must match under String.equals, which is case-sensitive: "A" and "a"
        // differ.
        return
            (this.sampleName == null && other.getSampleName() == null || this.sampleName != null && this.sampleName.equals(other.getSampleName())) &&
            (this.projectName == null && other.getProjectName() == null || this.projectName != null && this.projectName.equals(other.getProjectName())) &&
            (this.operatorName == null && other.getOperatorName() == null || this.operatorName != null && this.operatorName.equals(other.getOperatorName()));
    }

    @Override
    public int hashCode() {
        // The first call combines the three names and stores the result; later calls return it
        // unchanged.
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.sampleName, this.projectName, this.operatorName);
        return this.hashCode;
    }
}
