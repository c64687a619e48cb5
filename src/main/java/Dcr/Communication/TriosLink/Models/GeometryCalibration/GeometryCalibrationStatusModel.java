/*
 * Value object that pairs a method identifier with an overall calibration status and an ordered
 * list of per-calibration entries. All three fields are final, set once in the constructor and
 * only read afterwards. equals compares them field by field, with null matching only null.
 * hashCode passes the same three fields to the shared combine helper once and caches the result.
 */
package Dcr.Communication.TriosLink.Models.GeometryCalibration;

import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

import java.util.UUID;

public class GeometryCalibrationStatusModel {


    //region Private Members
    /**
     * Cached hash code, computed on first use.
     */
    private Integer hashCode;

    /**
     * Identifier of the method.
     */
    private final UUID methodId;

    /**
     * Status of the calibration.
     */
    private final CalibrationStatusEnum status;

    /**
     * List of calibration status.
     */
    private final ImmutableList<GeometryCalibrationModel> geometryCalibration;
    //endregion

    //region Constructor
    public GeometryCalibrationStatusModel(UUID methodId, CalibrationStatusEnum status, ImmutableList<GeometryCalibrationModel> geometryCalibrationList) {
        this.methodId = methodId;
        this.status = status;
        // The list is stored as passed, not copied. Its own equals drives this model's equality,
        // and as a List it compares elements in order.
        this.geometryCalibration = geometryCalibrationList;
    }
    //endregion


    //region Properties
    public UUID getMethodId() { return this.methodId; }

    public CalibrationStatusEnum getStatus() { return this.status; }

    public ImmutableList<GeometryCalibrationModel> getGeometryCalibrationList() { return this.geometryCalibration; }
    //endregion

    //region Public Overrides
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        if (obj instanceof GeometryCalibrationStatusModel) {
            GeometryCalibrationStatusModel other = (GeometryCalibrationStatusModel)obj;
            return ((this.methodId == null && other.getMethodId() == null) || (this.methodId != null && this.methodId.equals(other.getMethodId())))
                && ((this.status == null && other.getStatus() == null) || (this.status != null && this.status.equals(other.getStatus())))
                && ((this.geometryCalibration == null && other.getGeometryCalibrationList() == null) || (this.geometryCalibration != null && this.geometryCalibration.equals(other.getGeometryCalibrationList())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            // Computed on the first call only; because every field is final, the cached value
            // stays valid for the object's lifetime.
            this.hashCode = HashCodeHelper.combine(
                this.methodId,
                this.status,
                this.geometryCalibration
            );
        }
        return this.hashCode;
    }
    //endregion
}
