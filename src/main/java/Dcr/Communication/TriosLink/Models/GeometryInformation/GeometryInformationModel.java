/*
 * Holds the outcome of a geometry validation: a correctness flag, a map from validation items to
 * text, an image reference and three distances. Values are fixed in the constructor and exposed
 * only through getters. equals compares every field, including the three doubles. hashCode passes
 * the same six fields to the shared combine helper and caches the outcome in the boxed hashCode
 * field.
 */
package Dcr.Communication.TriosLink.Models.GeometryInformation;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Shared.HashCodeHelper;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableMap;

public class GeometryInformationModel {


    //region Private Members
    /**
     * Cached hash code, computed on first use.
     */
    private Integer hashCode;

    /**
     * Status of the geometry validation.
     */
    private final boolean isCorrect;

    /**
     * List of geometry validations.
     */
    private final ImmutableMap<GeometryValidationItem, String> geometry;

    /**
     * Image of the geometry.
     */
    private final ImageId geometryImageId;

    /**
     * Geometry gap distance.
     */
    private final double geometryGap;

    /**
     * Trim gap distance.
     */
    private final double trimGap;

    /**
     * Backoff distance.
     */
    private final double backoffDistance;
    //endregion

    //region Constructor
    public GeometryInformationModel(boolean isCorrect, ImmutableMap<GeometryValidationItem, String> geometry, ImageId geometryImageId, double geometryGap, double trimGap, double backoffDistance) {
        this.isCorrect = isCorrect;
        // The map is kept as given; its equals compares entries regardless of insertion order, per
        // the Map contract.
        this.geometry = geometry;
        this.geometryImageId = geometryImageId;
        this.geometryGap = geometryGap;
        this.trimGap = trimGap;
        this.backoffDistance = backoffDistance;
    }
    //endregion


    //region Properties
    public boolean getIsCorrect() { return this.isCorrect; }

    public ImmutableMap<GeometryValidationItem, String> getGeometry() { return this.geometry; }

    public ImageId getGeometryImageId() { return  this.geometryImageId; }

    public double getGeometryGap() { return this.geometryGap; }

    public double getTrimGap() { return this.trimGap; }

    public double getBackoffDistance() { return this.backoffDistance; }
    //endregion

    //region Public Overrides
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        if (obj instanceof GeometryInformationModel) {
            GeometryInformationModel other = (GeometryInformationModel)obj;
            // The image id matches when both are null or equal. The doubles are compared with ==,
            // so a gap of 0.0 equals one of -0.0, while a NaN distance equals nothing, not even
            // the same instance's value.
            return this.isCorrect == other.getIsCorrect()
                && (this.geometryImageId != null ? this.geometryImageId.equals(other.getGeometryImageId()) : other.getGeometryImageId() == null)
                && ((this.geometry == null && other.getGeometry() == null) || (this.geometry != null && this.geometry.equals(other.getGeometry())))
                && this.geometryGap == other.geometryGap
                && this.trimGap == other.trimGap
                && this.backoffDistance == other.backoffDistance;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Filled in on the first call; the fields never change afterwards, so later calls reuse
        // the stored value.
        if (this.hashCode == null) {
            this.hashCode = HashCodeHelper.combine(
                this.isCorrect,
                this.geometry,
                this.geometryImageId,
                this.geometryGap,
                this.trimGap,
                this.backoffDistance
            );
        }
        return this.hashCode;
    }
    //endregion
}
