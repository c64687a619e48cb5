/*
 * Holds four optional strings (sample name, operator, project and notes) fixed at construction,
 * and compares instances by all four values. equals and hashCode read the same four fields; the
 * hash is combined once and then kept.
 */
package JaltaRen.Services.AresLink.DataModels;

import Shared.HashCodeHelper;

public class SampleInfoInputModel
{
    public SampleInfoInputModel(String sampleName, String operator, String project, String notes)
    {
        this.sampleName = sampleName;
        this.operator = operator;
        this.project = project;
        this.notes = notes;
    }

    public String getSampleName() { return this.sampleName; }
    private final String sampleName;

    public String getOperator() { return this.operator; }
    private final String operator;

    public String getProject() { return this.project; }
    private final String project;

    public String getNotes() { return this.notes; }
    private final String notes;


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (obj instanceof SampleInfoInputModel)
        {
            SampleInfoInputModel other = (SampleInfoInputModel)obj;

            // Each field pair matches when both are null or when String.equals holds, so one null
            // and one non-null value never match. The other object's fields are read through its
            // getters, and instanceof lets a subclass instance compare equal here.
            return ((this.sampleName == null && other.getSampleName() == null) || (this.sampleName != null && this.sampleName.equals(other.getSampleName()))) &&
                    ((this.operator == null && other.getOperator() == null) || (this.operator != null && this.operator.equals(other.getOperator()))) &&
                    ((this.project == null && other.getProject() == null) || (this.project != null && this.project.equals(other.getProject()))) &&
                    ((this.notes == null && other.getNotes() == null) || (this.notes != null && this.notes.equals(other.getNotes())));
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // The fields are final, so a hash computed once stays valid for the object's lifetime. A
        // boxed Integer is used so that null can mean "not yet computed"; a real hash of zero is
        // still cached after the first call.
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.sampleName, this.operator, this.project, this.notes);

        return this.hashCode;
    }

    /**
     * Null until the first hashCode call stores the combined value.
     */
    private Integer hashCode;
}
