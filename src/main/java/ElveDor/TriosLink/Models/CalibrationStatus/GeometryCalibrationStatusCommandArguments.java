/*
 * Command-argument form of a geometry calibration status: it adds JSON byte serialization to
 * GeometryCalibrationStatusModel so the status can travel over the command protocol. serialize and
 * the static deserialize both go through JsonHelper, so bytes from one can be read back by the
 * other into this same class. The second constructor builds an instance from any existing status
 * model by reading its method id, status and calibration list.
 */
package ElveDor.TriosLink.Models.CalibrationStatus;

import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationStatusEnum;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationModel;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationStatusModel;
import Dcr.Shared.JsonHelper.JsonHelper;

import ElveDor.CommandProtocol.ICommandArguments;

import com.google.common.collect.ImmutableList;

import java.util.UUID;

public class GeometryCalibrationStatusCommandArguments extends GeometryCalibrationStatusModel implements ICommandArguments {

    public GeometryCalibrationStatusCommandArguments(UUID methodId, CalibrationStatusEnum status, ImmutableList<GeometryCalibrationModel> geometryCalibrationList)
    {
        super(methodId, status, geometryCalibrationList);
    }

    public GeometryCalibrationStatusCommandArguments(GeometryCalibrationStatusModel geometryCalibrationStatus)
    {
        // The new instance receives the same list reference the source model returns from
        // getGeometryCalibrationList.
        super(geometryCalibrationStatus.getMethodId(), geometryCalibrationStatus.getStatus(),geometryCalibrationStatus.getGeometryCalibrationList());
    }

    @Override
    public ImmutableList<Byte> serialize() {
        return JsonHelper.serialize(this);
    }

    /**
     * Used by CalibrationStatusRequestHandler.deserializeArguments, which catches any exception
     * thrown here and reports its text.
     */
    public static GeometryCalibrationStatusCommandArguments deserialize(ImmutableList<Byte> bytes)
    {
        return JsonHelper.deserialize(bytes, GeometryCalibrationStatusCommandArguments.class);
    }
}
