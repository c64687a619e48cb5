/*
 * Holds a method's UUID and name as an immutable pair. Two models are equal only when both id and
 * name match, with null matching null, and the hash is cached lazily.
 */
package Dcr.Communication.TriosLink.Models;

import Dcr.Shared.HashCodeHelper;

import java.util.UUID;

public class MethodModel {

    /**
     * This field is null until hashCode first runs, then holds the result.
     */
    private Integer hashCode;

    private final UUID methodId;
    private final String methodName;

    public MethodModel(final UUID id, final String name) {
        this.methodId = id;
        this.methodName = name;
    }

    public UUID getMethodId() {
        return this.methodId;
    }

    public String getMethodName() {
        return this.methodName;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof MethodModel == false) return false;
        final MethodModel other = (MethodModel)obj;
        // Both fields must match, so one UUID with names that differ only in case, such as "Flow"
        // and "flow", gives two unequal models.
        return
            (this.methodId == null && other.getMethodId() == null || this.methodId != null && this.methodId.equals(other.getMethodId())) &&
            (this.methodName == null && other.getMethodName() == null || this.methodName != null && this.methodName.equals(other.getMethodName()));
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.methodId, this.methodName);
        return this.hashCode;
    }
}
