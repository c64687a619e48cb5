/*
 * Command argument holding a single method UUID. Equality and hashing depend only on that UUID,
 * with two null ids counting as equal, and the hash is computed once on first use and then reused.
 * serialize writes the object as JSON bytes through JsonHelper.
 */
package ElveDor.TriosLink.Models;

import Dcr.Shared.HashCodeHelper;
import Dcr.Shared.JsonHelper.JsonHelper;

import ElveDor.CommandProtocol.ICommandArguments;

import com.google.common.collect.ImmutableList;

import java.util.UUID;

public class MethodIdArgs implements ICommandArguments {
    /**
     * Null until hashCode first runs; methodId is final, so the cached value stays correct
     * afterwards.
     */
    private Integer hashCode;
    private final UUID methodId;

    public MethodIdArgs(UUID methodId) {
        this.methodId = methodId;
    }

    public UUID getMethodId() {
        return this.methodId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof MethodIdArgs) {
            final MethodIdArgs other = (MethodIdArgs)obj;
            // Equal when both ids are null or both ids are equal UUIDs; instanceof also accepts
            // subclasses.
            return this.methodId == null && other.getMethodId() == null
                    || this.methodId != null && this.methodId.equals(other.getMethodId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(this.methodId);
        }

        return this.hashCode;
    }

    @Override
    public ImmutableList<Byte> serialize() {
        return JsonHelper.serialize(this);
    }
}
