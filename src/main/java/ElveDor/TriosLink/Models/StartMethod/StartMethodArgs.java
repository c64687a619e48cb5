/*
 * Arguments for starting a method: a method id plus sample, project and operator names. Two
 * instances are equal when all four values match, with null counted as equal to null. The hash of
 * those four values is worked out on first use and then kept. serialize() writes the object as
 * JSON through the shared helper.
 */
package ElveDor.TriosLink.Models.StartMethod;

import Dcr.Shared.HashCodeHelper;
import Dcr.Shared.JsonHelper.JsonHelper;

import ElveDor.CommandProtocol.ICommandArguments;

import com.google.common.collect.ImmutableList;

import java.util.UUID;

public class StartMethodArgs implements ICommandArguments {

    private final UUID methodId;
    private final String sampleName;
    private final String projectName;
    private final String operatorName;
    /**
     * This cache stays null until hashCode() first runs. That is sound because the four values it
     * combines are final.
     */
    private Integer hashCode;

    public StartMethodArgs(UUID methodId, String sampleName, String projectName, String operatorName) {
        this.methodId = methodId;
        this.sampleName = sampleName;
        this.projectName = projectName;
        this.operatorName = operatorName;
    }


    public UUID getMethodId() {
        return methodId;
    }

    public String getSampleName() {
        return sampleName;
    }
    public String getProjectName() {
        return projectName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof StartMethodArgs) {
            StartMethodArgs other = (StartMethodArgs)obj;
            // Each field is compared in a null-safe way. Two nulls match and a null never matches
            // a non-null value. For example, a null sampleName against "A" gives false, even if
            // every other field is equal.
            return (methodId == null && other.getMethodId() == null ||
                            (methodId != null && methodId.equals(other.getMethodId()))) &&
                    (sampleName == null && other.getSampleName() == null ||
                              (sampleName != null && sampleName.equals(other.getSampleName()))) &&
                    (projectName == null && other.getProjectName() == null ||
                              (projectName != null && projectName.equals(other.getProjectName()))) &&
                    (operatorName == null && other.getOperatorName() == null ||
                             (operatorName != null && operatorName.equals(other.getOperatorName())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            // The hash is computed once from the same four fields that equals compares, so equal
            // objects get equal hashes.
            this.hashCode = HashCodeHelper.combine(methodId, sampleName, projectName, operatorName);
        }
        return this.hashCode;
    }

    @Override
    public ImmutableList<Byte> serialize() {
        return JsonHelper.serialize(this);
    }
}
