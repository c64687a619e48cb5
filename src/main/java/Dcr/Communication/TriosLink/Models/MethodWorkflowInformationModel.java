/*
 * Describes a method's workflow needs: its geometry information plus flags for whether calibration
 * is needed and whether it runs at high temperature. Objects.equals makes the geometry comparison
 * null-safe, the two booleans compare directly, and the hash is computed once and cached.
 */
package Dcr.Communication.TriosLink.Models;

import Dcr.Communication.TriosLink.Models.GeometryInformation.GeometryInformationModel;
import Dcr.Shared.HashCodeHelper;

public class MethodWorkflowInformationModel {

    /**
     * This field is null until hashCode first runs; it is safe to keep because all three fields
     * are final.
     */
    private Integer hashCode;

    private final GeometryInformationModel geometry;
    private final boolean needsCalibration;
    private final boolean isHighTemperature;

    public MethodWorkflowInformationModel(final GeometryInformationModel geometry, final boolean needsCalibration, final boolean isHighTemperature) {
        this.geometry = geometry;
        this.needsCalibration = needsCalibration;
        this.isHighTemperature = isHighTemperature;
    }

    public GeometryInformationModel getGeometry() { return this.geometry; }
    public boolean getNeedsCalibration() { return this.needsCalibration; }
    public boolean getIsHighTemperature() { return this.isHighTemperature; }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof MethodWorkflowInformationModel == false) return false;
        final MethodWorkflowInformationModel other = (MethodWorkflowInformationModel)obj;
        return
            java.util.Objects.equals(this.geometry, other.getGeometry()) &&
            this.needsCalibration == other.getNeedsCalibration() &&
            this.isHighTemperature == other.getIsHighTemperature();
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.geometry, this.needsCalibration, this.isHighTemperature);
        return this.hashCode;
    }
}
