package Dcr.Communication.TriosLink.Models;

/**
 * These are the keys of the geometry maps in ITriosLink and MethodDetailsModel. Reordering them
 * changes their ordinals.
 */
public enum GeometryValidationItem {
    GeometryType,
    DimensionA,
    DimensionB,
    DimensionC,
    Material,
    SurfaceFinish,
    InstallSolventTrap,
    RequireDisposable
}
