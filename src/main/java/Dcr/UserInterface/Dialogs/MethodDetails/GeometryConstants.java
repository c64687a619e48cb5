/*
 * Holds only string constants and allows no instances. Each value equals its field name, so
 * GeometryConstants.Type.Plate and GeometryConstants.TypeConstants.Plate are the same "Plate".
 */
package Dcr.UserInterface.Dialogs.MethodDetails;

/**
 * The geometry type names TriosLink sends as the GeometryType entry of a geometry map. Callers compare them
 * ignoring case. Type and TypeConstants are the same names.
 */
public final class GeometryConstants {

    private GeometryConstants() {
    }

    public static class TypeConstants {
        public static final String Plate = "Plate";
        public static final String Cone = "Cone";
        public static final String DinConcentricCylinder = "DinConcentricCylinder";
        public static final String VaneConcentricCylinder = "VaneConcentricCylinder";
        public static final String RecessedConcentricCylinder = "RecessedConcentricCylinder";
        public static final String DoubleWalledConcentricCylinder = "DoubleWalledConcentricCylinder";

        /**
         * Protected only so that Type can extend it and inherit the constants.
         */
        protected TypeConstants() {
        }
    }

    public static final class Type extends TypeConstants {
        private Type() {
        }
    }
}
