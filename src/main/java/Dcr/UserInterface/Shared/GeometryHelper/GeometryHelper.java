package Dcr.UserInterface.Shared.GeometryHelper;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;

import com.google.common.collect.ImmutableMap;

/**
 * The geometry helper context provides methods that use the
 * geometry params to build descriptions of the geometry.
 *
 */
public final class GeometryHelper implements IGeometryHelper
{
    /**
     * Initializes a new instance of the GeometryHelper class.
     *
     * @param resourceManagerFactory The resource manager factory. Must not be
     *                               null.
     * @param dcrLogger              The reusable logger object. Must not be
     *                               null.
     */
    public GeometryHelper(IResourceManagerFactory resourceManagerFactory, IDcrLogger dcrLogger)
    {
        // throwIfNull returns its argument, so the check and the assignment happen in one step.
        this.resourceManagerFactory = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }

    /**
     * A reference to the resource manager factory. This is used for getting
     * the localizer each time a geometry description is built.
     */
    private final IResourceManagerFactory resourceManagerFactory;

    /**
     * The reusable logger object.
     */
    private final IDcrLogger dcrLogger;

    /**
     * A map without GeometryType makes this throw IllegalArgumentException, but an unknown type
     * returns the localized error text.
     */
    @Override
    public String getFullGeometryName(ImmutableMap<GeometryValidationItem, String> geometry)
    {
        // The localizer is requested from the factory on every call and is not kept, so the one
        // supplied at call time is used.
        return GeometryDescriptionBuilder.buildDescription(
            geometry,
            this.resourceManagerFactory.getResourceManager().getLocalizer(),
            this.dcrLogger);
    }
}
