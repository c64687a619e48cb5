/*
 * Integer codes for measurement geometries, with static lookups that classify a code. The codes
 * are not contiguous (18 is followed by 25, 48 by 60), and two private sets drive the predicates:
 * one lists geometries whose gap must be trimmed, the other the codes counted as DMA. The
 * predicates accept any int, so a code outside the list answers false to both set lookups and true
 * to allowsSetGap.
 */
package TelmeVia;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DHRGeometryType {
    /**
     * -1 marks an unidentified geometry; it is a member of the trim-gap set.
     */
    public static final int Unknown = -1;
    public static final int ConeAndPlate = 0;
    public static final int ParallelPlate = 1;
    public static final int SolidSampleRectangular = 2;
    public static final int Couette = 3;
    public static final int ConicalConcentricCylinders = 4;
    public static final int RoundFiberTension = 5;
    public static final int ThinFilmTension = 6;
    public static final int DualCantileverSpring = 7;
    public static final int SinglePointBending = 8;
    public static final int SolidSampleCylindrical = 9;
    public static final int TensionCylindrical = 10;
    public static final int TensionRectangular = 11;
    public static final int Linear3ptBending = 12;
    public static final int ShearSandwichRectangular = 13;
    public static final int ShearManual = 14;
    public static final int DoubleWallCouette = 15;
    public static final int CouetteRotatingBob = 16;
    public static final int ConiCylinderRotatingBob = 17;
    public static final int DynamicPressureCellCouette = 18;
    public static final int ExtensionalFixture = 25;
    public static final int SERExtensional = 26;
    public static final int InterfacialAresBicone = 31;
    public static final int InterfacialAresDWR = 32;
    public static final int InterfacialAresDuNouy = 33;
    public static final int SolidSampleRectEnhanced = 34;
    public static final int DoubleWallOSP = 35;
    public static final int TensionCylindricalOSP = 36;
    public static final int TensionRectangularOSP = 37;
    public static final int CompressionCylindrical = 40;
    public static final int CompressionRectangular = 41;
    public static final int LinearManual = 42;
    public static final int ShearSandwichCylindrical = 43;
    public static final int DualCantilever = 44;
    public static final int SingleCantilever = 45;
    public static final int Linear1ptBending = 46;
    public static final int Linear2ptBending = 47;
    public static final int AnnularRingAndPlate = 48;
    public static final int DualCantileverDMA = 60;
    public static final int SingleCantileverDMA = 61;
    public static final int Linear3ptBendingDMA = 62;
    public static final int FilmDMA = 63;
    public static final int FluidFilmDMA = 64;
    public static final int FiberDMA = 65;
    public static final int CompressionDMA = 66;
    public static final int FluidCompressionDMA = 67;
    public static final int ShearSandDMA = 68;
    public static final int PenetrationDMA = 69;
    public static final int FluidLinear3ptBendingDMA = 70;
    public static final int NoClampDMA = 71;
    public static final int Tribology = 80;
    public static final int MooneyEwart = 101;
    public static final int SolidSampleSubmersionClamps = 107;
    public static final int StarchCell = 108;
    public static final int PressureCell = 109;
    public static final int Interfacial = 110;
    public static final int ElectroRheologyParallelPlate = 111;
    public static final int ElectroRheologyConcentricCylinders = 112;
    public static final int HighSensitivityPressureCell = 113;
    public static final int RheoImpedanceParallelPlate = 114;
    public static final int HelicalRotor = 120;
    public static final int InterfacialDWR = 200;
    public static final int DMAClampBase = 300;
    public static final int ElectroForceClampBase = 400;

    /**
     * Unknown is included, so an unidentified geometry is treated as needing a gap trim.
     */
    private static final Set<Integer> trimGapGeometries = new HashSet<>(Arrays.asList(
            ConeAndPlate,
            ParallelPlate,
            ElectroRheologyParallelPlate,
            AnnularRingAndPlate,
            RheoImpedanceParallelPlate,
            Unknown
    ));

    /**
     * Holds the general codes such as 44 and 45, not the codes named with a DMA suffix (60–71), so
     * isDmaGeometry(DualCantileverDMA) returns false while isDmaGeometry(DualCantilever) returns
     * true.
     */
    private static final Set<Integer> dmaGeometries = new HashSet<>(Arrays.asList(
            SingleCantilever,
            DualCantilever,
            Linear1ptBending,
            Linear2ptBending,
            Linear3ptBending,
            CompressionRectangular,
            CompressionCylindrical,
            TensionCylindrical,
            TensionRectangular
    ));

    /**
     * The int is boxed to Integer for the lookup, and Integer compares by value, so 44 matches the
     * stored DualCantilever entry.
     */
    public static boolean isDmaGeometry(int geometryType) {
        return dmaGeometries.contains(geometryType);
    }

    /**
     * Independent of allowsSetGap: ExtensionalFixture answers false to both, while ConeAndPlate
     * answers true to both.
     */
    public static boolean requiresTrimGap(int geometryType) {
        return trimGapGeometries.contains(geometryType);
    }

    /**
     * Only ExtensionalFixture (25) is excluded; every other int, including Unknown and undefined
     * codes such as 19, gives true.
     */
    public static boolean allowsSetGap(int geometryType) {
        return geometryType != ExtensionalFixture;
    }
}
