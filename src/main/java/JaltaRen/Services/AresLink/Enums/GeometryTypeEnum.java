/*
 * Maps geometry kinds to integer codes and keeps a reverse map from code to constant. The codes
 * are not contiguous: 7, 8 and 19 to 24 have no constant, and Invalid uses -1. The reverse map is
 * filled once when the class initializes.
 */
package JaltaRen.Services.AresLink.Enums;

import java.util.HashMap;
import java.util.Map;

public enum GeometryTypeEnum
{
    Invalid(-1),
    GM_CONEPLATE(0),
    GM_PARAPLATE(1),
    GM_TORRECT(2),
    GM_COUETTE(3),
    GM_CONICYLN(4),
    GM_FIBER(5),
    GM_FILM(6),
    GM_TORCYLN(9),
    GM_TENCYLN(10),
    GM_TENRECT(11),
    GM_3PTBEND(12),
    GM_SHEARSAND(13),
    GM_SPECIALG(14),
    GM_DBWALLCOU(15),
    GM_COUETTEROTBOB(16),
    GM_CONIROTBOB(17),
    GM_HPCOUETTE(18),
    GM_EVF(25),
    GM_SER(26),
    GM_BICONE(31),
    GM_DWR(32),
    GM_DUNOUY(33),
    GM_TORRECTENH(34),
    GM_DBWALLCOUOSP(35),
    GM_TENCYLNOSP(36),
    GM_TENRECTOSP(37),
    GM_COMPCYLN(40),
    GM_COMPRECT(41),
    GM_SPECIALE(42),
    GM_SHEARSANDCYL(43),
    GM_DUALCANT(44),
    GM_SINGLECANT(45),
    GM_1PTBEND(46),
    GM_2PTBEND(47),
    DMA_DUAL_CANT_CLAMP(60),
    DMA_SINGLE_CANT_CLAMP(61),
    DMA_BEND_CLAMP(62),
    DMA_FILM_CLAMP(63),
    DMA_FLUID_FILM_CLAMP(64),
    DMA_FIBER_CLAMP(65),
    DMA_COMPRESSION_CLAMP(66),
    DMA_FLUID_COMPR_CLAMP(67),
    DMA_SHEAR_CLAMP(68),
    DMA_PENETRATION_CLAMP(69),
    DMA_FLUID_BEND_CLAMP(70),
    DMA_NO_CLAMP(71),
    GM_TRIBOLOGY(80),
    BEND_RECT_GEOM(200),
    FF_RECT_GEOM(201),
    SHEAR_RECT_GEOM(202),
    BEND_CYL_GEOM(203),
    FF_CYL_GEOM(204),
    COMP_CYL_GEOM(205),
    SHEAR_CYL_GEOM(206),
    BEND_TUBE_GEOM(207),
    FF_TUBE_GEOM(208),
    COMP_RING_GEOM(209),
    BEND_MISC_GEOM(210),
    COMP_SQR_GEOM(211),
    FF_DENIER_GEOM(212),
    FF_TEX_GEOM(213),
    COMP_MISC_GEOM(214),
    FF_MISC_GEOM(215),
    SHEAR_MISC_GEOM(216),
    KSKT_GEOM(217);

    GeometryTypeEnum(int value) { this.value = value; }

    public int getValue() { return this.value; }

    /**
     * The lookup returns null for any code with no constant, so fromValue(7) gives null rather
     * than Invalid. Only fromValue(-1) returns Invalid.
     */
    public static GeometryTypeEnum fromValue(int value)
    {
        return lookup.get(value);
    }

    private final int value;

    /**
     * Enum constants are created before the static fields and blocks declared after them. That
     * means values() is complete when the block below fills this map.
     */
    private static final Map<Integer, GeometryTypeEnum> lookup = new HashMap<>();

    static
    {
        // Every code is distinct, so no entry overwrites another. If a code were ever repeated,
        // the constant declared later would replace the earlier one.
        for (GeometryTypeEnum s : GeometryTypeEnum.values())
            lookup.put(s.getValue(), s);
    }
}
