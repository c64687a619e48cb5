package Dcr.UserInterface.Shared.GeometryHelper;

import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.MethodDetails.GeometryConstants;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;

import com.google.common.collect.ImmutableMap;

import java.text.DecimalFormat;

/**
 * The geometry description builder is a class with static methods that builds
 * the text for a geometry from the values passed in the geometry parameter.
 *
 */
public class GeometryDescriptionBuilder
{
    /**
     * Builds the geometry description.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The geometry description.
     */
    public static  String buildDescription(ImmutableMap<GeometryValidationItem, String> geometry, ILocalizer localizer,
        IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // A missing type key throws IllegalArgumentException here instead of letting a null reach
        // the comparisons below.
        if (!geometry.containsKey(GeometryValidationItem.GeometryType))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.GeometryType.toString()));
        }

        // The value cannot be null: the key was checked above and ImmutableMap stores no null
        // values, so equalsIgnoreCase below is called on a real string.
        final String geometryType = geometry.get(GeometryValidationItem.GeometryType);
        dcrLogger.info("Geometry Type: '%s'", geometryType);

        // Type matching ignores letter case, so a value that differs from a constant only in case
        // still dispatches. Each constant is distinct, so the order of these checks does not
        // change the result.
        if (geometryType.equalsIgnoreCase(GeometryConstants.TypeConstants.Plate))
        {
            return buildPlateDescription(geometry, localizer, dcrLogger);
        }

        if (geometryType.equalsIgnoreCase(GeometryConstants.TypeConstants.Cone))
        {
            return buildConeDescription(geometry, localizer, dcrLogger);
        }

        if (geometryType.equalsIgnoreCase(GeometryConstants.TypeConstants.DinConcentricCylinder))
        {
            return buildDinConcentricCylinderDescription(geometry, localizer, dcrLogger);
        }

        if (geometryType.equalsIgnoreCase(GeometryConstants.TypeConstants.VaneConcentricCylinder))
        {
            return buildVaneConcentricCylinderDescription(geometry, localizer, dcrLogger);
        }

        if (geometryType.equalsIgnoreCase(GeometryConstants.TypeConstants.RecessedConcentricCylinder))
        {
            return buildRecessedConcentricCylinderDescription(geometry, localizer, dcrLogger);
        }

        if (geometryType.equalsIgnoreCase(GeometryConstants.TypeConstants.DoubleWalledConcentricCylinder))
        {
            return buildDoubleWalledConcentricCylinderDescription(geometry, localizer, dcrLogger);
        }

        // An unknown type is logged and answered with the localized error text instead of
        // throwing, so callers always get a displayable string. Only a missing GeometryType key
        // throws.
        dcrLogger.error("Unknown Geometry Type: '%s'", geometryType);
        return localizer.getString(LocalizedStringId.GeometryErrorMessage);
    }

    /**
     * Builds the description for a plate geometry.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     *                     and the geometry type must be plate.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The plate description.
     */
    public static String buildPlateDescription(ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer, IDcrLogger dcrLogger)
    {
        // These checks repeat those in buildDescription because this method is public and may be
        // called directly with any map.
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        if (!geometry.containsKey(GeometryValidationItem.GeometryType))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.GeometryType.toString()));
        }

        // A map of another type throws rather than being described with plate wording. The
        // comparison ignores case, as in buildDescription.
        if (!GeometryConstants.TypeConstants.Plate.equalsIgnoreCase(geometry.get(GeometryValidationItem.GeometryType)))
        {
            throw new IllegalArgumentException(String.format("geometry type must be '%s', was '%s'.",
                GeometryConstants.TypeConstants.Plate, geometry.get(GeometryValidationItem.GeometryType)));
        }

        // DimensionA is the only dimension a plate needs. Every later key is optional and yields
        // "" when absent.
        if (!geometry.containsKey(GeometryValidationItem.DimensionA))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.DimensionA.toString()));
        }

        final StringBuilder builer = new StringBuilder();
        String diameter = geometry.get(GeometryValidationItem.DimensionA);
        dcrLogger.info("diameter: '%s'", diameter);
        // Example: with diameter "25" and an abbreviation of "mm", this appends "25mm " followed
        // by the parallel plate word. The number and unit are joined with no space between them.
        builer.append(String.format("%s%s %s", diameter,
            localizer.getString(LocalizedStringId.MillimeterAbbreviation),
            localizer.getString(LocalizedStringId.ParallelPlateWord)));

        // Each optional part is appended with a leading space even when it returns "". An absent
        // material, finish, trap or disposable therefore still leaves its separating space in the
        // result.
        builer.append(String.format(" %s", buildMaterialDescription(geometry, localizer, dcrLogger)));
        builer.append(String.format(" %s", buildSurfaceFinishDescription(geometry, localizer, dcrLogger)));
        builer.append(String.format(" %s", buildSolventTrapDescription(geometry, localizer, dcrLogger)));
        builer.append(String.format(" %s", buildRequireDisposableDescription(geometry, localizer, dcrLogger)));

        return builer.toString();
    }

    /**
     * Builds the description for a cone geometry.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     *                     and the geometry type must be cone.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The cone description.
     */
    public static String buildConeDescription(ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer, IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        if (!geometry.containsKey(GeometryValidationItem.GeometryType))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.GeometryType.toString()));
        }

        if (!GeometryConstants.TypeConstants.Cone.equalsIgnoreCase(geometry.get(GeometryValidationItem.GeometryType)))
        {
            throw new IllegalArgumentException(String.format("geometry type must be '%s', was '%s'.",
                GeometryConstants.TypeConstants.Cone, geometry.get(GeometryValidationItem.GeometryType)));
        }

        // A cone needs both dimensions: DimensionA for the diameter and DimensionB for the angle.
        if (!geometry.containsKey(GeometryValidationItem.DimensionA))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.DimensionA.toString()));
        }

        if (!geometry.containsKey(GeometryValidationItem.DimensionB))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.DimensionB.toString()));
        }

        final StringBuilder builer = new StringBuilder();
        final String diameter = geometry.get(GeometryValidationItem.DimensionA);
        dcrLogger.info("diameter: '%s'", diameter);

        final String angle = geometry.get(GeometryValidationItem.DimensionB);
        dcrLogger.info("angle: '%s'", angle);
        builer.append(String.format("%s%s %s\u00B0 %s",
            diameter,
            localizer.getString(LocalizedStringId.MillimeterAbbreviation),
            angle,
            localizer.getString(LocalizedStringId.ConePlateWord)));

        builer.append(String.format(" %s", buildMaterialDescription(geometry, localizer, dcrLogger)));
        builer.append(String.format(" %s", buildSurfaceFinishDescription(geometry, localizer, dcrLogger)));
        builer.append(String.format(" %s", buildSolventTrapDescription(geometry, localizer, dcrLogger)));
        builer.append(String.format(" %s", buildRequireDisposableDescription(geometry, localizer, dcrLogger)));

        return builer.toString();
    }

    /**
     * Builds the description for a DIN concentric cylinder geometry.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     *                     and the geometry type must be din concentric cylinder.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The DIN concentric cylinder description.
     */
    public static String buildDinConcentricCylinderDescription(
        ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer,
        IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        if (!geometry.containsKey(GeometryValidationItem.GeometryType))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.GeometryType.toString()));
        }

        if (!GeometryConstants.TypeConstants.DinConcentricCylinder.equalsIgnoreCase(geometry.get(GeometryValidationItem.GeometryType)))
        {
            throw new IllegalArgumentException(String.format("geometry type must be '%s', was '%s'.",
                GeometryConstants.TypeConstants.DinConcentricCylinder, geometry.get(GeometryValidationItem.GeometryType)));
        }

        if (!geometry.containsKey(GeometryValidationItem.DimensionA))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.DimensionA.toString()));
        }

        final StringBuilder builer = new StringBuilder();
        String diameter = geometry.get(GeometryValidationItem.DimensionA);
        dcrLogger.info("diameter: '%s'", diameter);
        // DIN output carries material and surface finish but never the solvent trap or disposable
        // parts, even when those keys are present.
        builer.append(String.format("%s%s %s",
            diameter,
            localizer.getString(LocalizedStringId.MillimeterAbbreviation),
            localizer.getString(LocalizedStringId.DinConcentricCylinderWord)));

        builer.append(String.format(" %s", buildMaterialDescription(geometry, localizer, dcrLogger)));
        builer.append(String.format(" %s", buildSurfaceFinishDescription(geometry, localizer, dcrLogger)));

        return builer.toString();
    }

    /**
     * Builds the description for a vane concentric cylinder geometry.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     *                     and the geometry type must be vane concentric
     *                     cylinder.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The vane concentric cylinder description.
     */
    public static String buildVaneConcentricCylinderDescription(
        ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer,
        IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        if (!geometry.containsKey(GeometryValidationItem.GeometryType))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.GeometryType.toString()));
        }

        if (!GeometryConstants.TypeConstants.VaneConcentricCylinder.equalsIgnoreCase(geometry.get(GeometryValidationItem.GeometryType)))
        {
            throw new IllegalArgumentException(String.format("geometry type must be '%s', was '%s'.",
                GeometryConstants.TypeConstants.VaneConcentricCylinder, geometry.get(GeometryValidationItem.GeometryType)));
        }

        if (!geometry.containsKey(GeometryValidationItem.DimensionA))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.DimensionA.toString()));
        }

        final StringBuilder builer = new StringBuilder();
        final String diameter = geometry.get(GeometryValidationItem.DimensionA);
        dcrLogger.info("diameter: '%s'", diameter);

        // Vane output is only the diameter and the type word. Material, finish, trap and
        // disposable keys are not read for this type.
        builer.append(String.format("%s%s %s",
            diameter,
            localizer.getString(LocalizedStringId.MillimeterAbbreviation),
            localizer.getString(LocalizedStringId.VaneConcentricCylinderWord)));

        return builer.toString();
    }

    /**
     * Builds the description for a recessed concentric cylinder geometry.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     *                     and the geometry type must be recessed concentric
     *                     cylinder.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The recessed concentric cylinder description.
     */
    public static String buildRecessedConcentricCylinderDescription(
        ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer,
        IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        if (!geometry.containsKey(GeometryValidationItem.GeometryType))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.GeometryType.toString()));
        }

        if (!GeometryConstants.TypeConstants.RecessedConcentricCylinder.equalsIgnoreCase(geometry.get(
            GeometryValidationItem.GeometryType)))
        {
            throw new IllegalArgumentException(String.format("geometry type must be '%s', was '%s'.",
                GeometryConstants.TypeConstants.RecessedConcentricCylinder, geometry.get(GeometryValidationItem.GeometryType)));
        }

        if (!geometry.containsKey(GeometryValidationItem.DimensionA))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.DimensionA.toString()));
        }

        final StringBuilder builer = new StringBuilder();
        final String diameter = geometry.get(GeometryValidationItem.DimensionA);
        dcrLogger.info("diameter: '%s'", diameter);

        builer.append(String.format("%s%s %s",
            diameter,
            localizer.getString(LocalizedStringId.MillimeterAbbreviation),
            localizer.getString(LocalizedStringId.RecessedConcentricCylinderWord)));

        // Recessed output adds the material only. Surface finish, trap and disposable keys are
        // ignored.
        builer.append(String.format(" %s", buildMaterialDescription(geometry, localizer, dcrLogger)));

        return builer.toString();
    }

    /**
     * Builds the description for a double walled concentric cylinder geometry.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     *                     and the geometry type must be double walled concentric
     *                     cylinder.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The double walled concentric cylinder description.
     */
    public static String buildDoubleWalledConcentricCylinderDescription(
        ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer,
        IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        if (!geometry.containsKey(GeometryValidationItem.GeometryType))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.GeometryType.toString()));
        }

        if (!GeometryConstants.TypeConstants.DoubleWalledConcentricCylinder.equalsIgnoreCase(geometry.get(
            GeometryValidationItem.GeometryType)))
        {
            throw new IllegalArgumentException(String.format("geometry type must be '%s', was '%s'.",
                GeometryConstants.TypeConstants.DoubleWalledConcentricCylinder, geometry.get(GeometryValidationItem.GeometryType)));
        }

        // Only DimensionB is required for this type, because it is the only dimension the
        // description uses.
        if (!geometry.containsKey(GeometryValidationItem.DimensionB))
        {
            throw new IllegalArgumentException(String.format("geometry must contain the key '%s'.",
                GeometryValidationItem.DimensionB.toString()));
        }

        final StringBuilder builer = new StringBuilder();
        // This type takes its diameter from DimensionB, not DimensionA. DimensionA is neither
        // required nor read for a double walled concentric cylinder.
        final String diameter = geometry.get(GeometryValidationItem.DimensionB);
        dcrLogger.info("diameter: '%s'", diameter);
        String fullDiameter = null;
        try
        {
            final DecimalFormat format = new DecimalFormat("#");
            // DecimalFormat("#") keeps no fraction digits and rounds half-even by default, so
            // "34.7" gives "35", "32.5" gives "32" and "33.5" gives "34". The pattern has no
            // grouping separator, so "1234.6" gives "1235" with no comma.
            fullDiameter = format.format(Double.valueOf(diameter));
        }
        catch (final NumberFormatException exception)
        {
            // A value that Double.valueOf cannot parse, such as "n/a", is shown exactly as
            // received, so the whole description does not fail. Double.valueOf never receives null
            // here, because an ImmutableMap holds no null values and the key was checked above.
            fullDiameter = diameter;
        }

        builer.append(String.format("%s%s %s",
            fullDiameter,
            localizer.getString(LocalizedStringId.MillimeterAbbreviation),
            localizer.getString(LocalizedStringId.DoubleWalledConcentricCylinderWord)));

        // Double walled output adds the material only, after the rounded diameter.
        builer.append(String.format(" %s", buildMaterialDescription(geometry, localizer, dcrLogger)));

        return builer.toString();
    }

    /**
     * Builds the description for the material.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The material description.
     */
    public static String buildMaterialDescription(ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer, IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // A missing material is not an error. Returning "" lets the caller's " %s" leave only a
        // space.
        if (!geometry.containsKey(GeometryValidationItem.Material))
        {
            return "";
        }

        final String material = geometry.get(GeometryValidationItem.Material);
        dcrLogger.info("material: '%s'", material);
        // Material codes are matched against the map keys with case, unlike the geometry type, so
        // "msteel" goes to the unknown branch. An unknown code is logged as an error and described
        // with the localized unknown word rather than throwing.
        if (!matrialLocalizedStringIdMap.containsKey(material))
        {
            dcrLogger.error("Uknown material: '%s'", material);
            return String.format("%s %s",
                localizer.getString(LocalizedStringId.UnknownWord),
                localizer.getString(LocalizedStringId.MaterialWord));
        }

        return String.format("%s %s",
            localizer.getString(matrialLocalizedStringIdMap.get(material)),
            localizer.getString(LocalizedStringId.MaterialWord));
    }

    /**
     * Builds the description for the surface finish.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The surface finish description.
     */
    public static String buildSurfaceFinishDescription(ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer, IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // A missing surface finish is likewise optional and produces "".
        if (!geometry.containsKey(GeometryValidationItem.SurfaceFinish))
        {
            return "";
        }

        final String surfaceFinish = geometry.get(GeometryValidationItem.SurfaceFinish);
        dcrLogger.info("surfaceFinish: '%s'", surfaceFinish);
        // Surface finish codes are also matched with case. An unrecognised code is logged and
        // yields the localized unknown word followed by the surface finish word, never an
        // exception.
        if (!surfaceFinishLocalizedStringIdMap.containsKey(surfaceFinish))
        {
            dcrLogger.error("Uknown material: '%s'", surfaceFinish);
            return String.format("%s %s",
                localizer.getString(LocalizedStringId.UnknownWord),
                localizer.getString(LocalizedStringId.SurfaceFinishWord));
        }

        return String.format("%s %s",
            localizer.getString(surfaceFinishLocalizedStringIdMap.get(surfaceFinish)),
            localizer.getString(LocalizedStringId.SurfaceFinishWord));
    }

    /**
     * Builds the description for the solvent trap.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The solvent trap description.
     */
    public static String buildSolventTrapDescription(
        ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer,
        IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // Only the presence of the key is tested. Its value is never read, so any value adds the
        // solvent trap phrase.
        if (!geometry.containsKey(GeometryValidationItem.InstallSolventTrap))
        {
            return "";
        }

        return String.format("%s", localizer.getString(LocalizedStringId.WithSolventTrapWord));
    }

    /**
     * Builds the description for the disposable.
     *
     * @param geometry     The geometry parameters collection. Must not be null.
     * @param localizer    The localizer for getting translated geometry
     *                     descriptions.
     * @param dcrLogger    The reusable logger object. Must not be null.
     *
     * @return The disposable description.
     */
    public static String buildRequireDisposableDescription(
        ImmutableMap<GeometryValidationItem, String> geometry,
        ILocalizer localizer,
        IDcrLogger dcrLogger)
    {
        ArgumentHelper.throwIfNull(geometry, "geometry");
        ArgumentHelper.throwIfNull(localizer, "localizer");
        ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");

        // As with the solvent trap, only the key's presence matters and its value is ignored.
        if (!geometry.containsKey(GeometryValidationItem.RequireDisposable))
        {
            return "";
        }

        return String.format("%s", localizer.getString(LocalizedStringId.DisposableWord));
    }

    /**
     * The map that converts from a material code to a localized string id.
     */
    final private static ImmutableMap<String, LocalizedStringId> matrialLocalizedStringIdMap =
        new ImmutableMap.Builder<String, LocalizedStringId>()
            .put("mSTEEL", LocalizedStringId.StainlessSteelWord)
            .put("mALUMINIUM", LocalizedStringId.AluminiumWord)
            .put("mTITANIUM", LocalizedStringId.TitaniumWord)
            .put("mSSHEATBREAK", LocalizedStringId.StainlessSteelWithHeatBreakWord)
        .build();

    /**
     * The map that converts from a surface finish code to a localized string
     * id.
     */
    final private static ImmutableMap<String, LocalizedStringId> surfaceFinishLocalizedStringIdMap =
        new ImmutableMap.Builder<String, LocalizedStringId>()
        .put("sfSTANDARD", LocalizedStringId.StandardWord)
        .put("sfSANDBLASTED", LocalizedStringId.SandBlastedWord)
        .put("sfCROSSHATCHED", LocalizedStringId.CrossHatchedWord)
    .build();
}
