package ElveDor.TriosLink.Models;

import Dcr.Shared.HashCodeHelper;
import Dcr.Shared.JsonHelper.JsonHelper;

import ElveDor.CommandProtocol.ICommandArguments;

import com.google.common.collect.ImmutableList;

/**
 * Command argument holding a single operator name string. equals and hashCode use only that name,
 * treating two null names as equal, and the hash is cached after its first computation. serialize
 * writes the object as JSON bytes through JsonHelper.
 */
public class NameArgs implements ICommandArguments {
    /**
     * Lazily filled by hashCode; safe to cache because operatorName is final.
     */
    private Integer hashCode;
    private final String operatorName;

    public NameArgs(String name) {
        this.operatorName = name;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof NameArgs) {
            final NameArgs other = (NameArgs)obj;
            // Case-sensitive String.equals comparison, so "Admin" and "admin" are different
            // arguments.
            return this.operatorName == null && other.getOperatorName() == null
                    || this.operatorName != null && this.operatorName.equals(other.getOperatorName());
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(this.operatorName);
        }

        return this.hashCode;
    }

    @Override
    public ImmutableList<Byte> serialize() {
        return JsonHelper.serialize(this);
    }
}
