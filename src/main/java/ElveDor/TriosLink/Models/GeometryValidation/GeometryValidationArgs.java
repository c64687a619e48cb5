/*
 * Request arguments holding one experiment identifier, which serialize() turns into JSON bytes
 * through the shared JSON helper.
 */
package ElveDor.TriosLink.Models.GeometryValidation;

import Dcr.Shared.JsonHelper.JsonHelper;

import ElveDor.CommandProtocol.ICommandArguments;

import com.google.common.collect.ImmutableList;

import java.util.UUID;

public class GeometryValidationArgs implements ICommandArguments {
    private final UUID experimentId;

    public GeometryValidationArgs(UUID experimentId) {
        this.experimentId = experimentId;
    }

    @Override
    public ImmutableList<Byte> serialize() {
        // The whole object is passed to the helper, so the experimentId field is what ends up in
        // the output.
        return JsonHelper.serialize(this);
    }

    public UUID getExperimentId() {
        return experimentId;
    }
}
