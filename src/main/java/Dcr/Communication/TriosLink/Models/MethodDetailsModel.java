/*
 * Holds a method's description, its geometry settings keyed by GeometryValidationItem, its
 * procedure steps and a geometry image id as one immutable value. Equality is field by field, and
 * the hash is cached on first use.
 */
package Dcr.Communication.TriosLink.Models;

import Dcr.Shared.HashCodeHelper;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public class MethodDetailsModel {

    /**
     * This field is null until hashCode first runs; since every other field is final, the stored
     * value stays valid afterwards.
     */
    private Integer hashCode;

    private final String description;
    private final ImmutableMap<GeometryValidationItem, String> geometry;
    private final ImmutableList<String> procedure;
    private final ImageId geometryImageId;

    public MethodDetailsModel(final String description, final ImmutableMap<GeometryValidationItem, String> geometry, final ImmutableList<String> procedure, final ImageId geometryImageId) {
        this.description = description;
        this.geometry = geometry;
        this.procedure = procedure;
        this.geometryImageId = geometryImageId;
    }

    public String getDescription() {
        return this.description;
    }

    public ImmutableMap<GeometryValidationItem, String> getGeometry() {
        return this.geometry;
    }

    public ImmutableList<String> getProcedure() {
        return this.procedure;
    }

    public ImageId getGeometryImageId() {
        return this.geometryImageId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The instanceof test also accepts subclasses, and the cast below relies on it.
        if (obj instanceof MethodDetailsModel == false) return false;
        final MethodDetailsModel other = (MethodDetailsModel)obj;
        // Each field matches when both sides are null or equals holds; the ternary on the image id
        // means the same. Example: two models with null descriptions and all other fields equal
        // compare equal.
        return
            (this.description == null && other.getDescription() == null || this.description != null && this.description.equals(other.getDescription())) &&
            (this.geometry == null && other.getGeometry() == null || this.geometry != null && this.geometry.equals(other.getGeometry())) &&
            (this.procedure == null && other.getProcedure() == null || this.procedure != null && this.procedure.equals(other.getProcedure())) &&
            (this.geometryImageId == null ? other.getGeometryImageId() == null : this.geometryImageId.equals(other.getGeometryImageId()));
    }

    @Override
    public int hashCode() {
        // The first call combines the same four fields that equals compares and stores the result;
        // later calls return the stored value.
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.description, this.geometry, this.procedure, this.geometryImageId);
        return this.hashCode;
    }
}
