package Dcr.UserInterface.Shared.GeometryHelper;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;

import com.google.common.collect.ImmutableMap;

/**
 * The geometry helper provides methods that use the geometry params to build
 * descriptions of the geometry.
 *
 */
public interface IGeometryHelper
{
    /**
     * Takes the geometry params passed in and assembles a full sentence
     * geometry description.
     *
     * @param geometry The geometry params.
     *
     * @return The full geometry description.
     */
    public String getFullGeometryName(ImmutableMap<GeometryValidationItem, String> geometry);
}
