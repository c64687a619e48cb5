/*
 * Lists pan types with numeric codes and description keys, read through two getters; there is no
 * lookup from code to constant. The codes differ from those of MercuryPanType for the same names:
 * Aluminum is 6 here but 5 there, so values from the two enums cannot be interchanged.
 */
package FendaDex;

//  Enum list of pan types with their values and description keys
public enum MercuryPanTypesEnum {

    None(1, "None"),

    TzeroAlum(2, "TzeroAlum"),
    TzeroAlumHermetic(3, "TzeroAlumHermetic"),
    TzeroAlumPinHoleHermetic(4, "TzeroAlumPinHoleHermetic"),
    TzeroAlodAlumHermetic(5, "TzeroAlodAlumHermetic"),
    Aluminum(6, "Aluminum"),
    AluminumHermetic(7, "AluminumHermetic"),
    AluminumPinHoleHermetic(8, "AluminumPinHoleHermetic"),
    AlodAluminumHermetic(9, "AlodAluminumHermetic"),

    HighVolume(10, "HighVolume"),
    PressureCapsule(11, "PressureCapsule"),
    Gold(12, "Gold"),
    GoldHermetic(13, "GoldHermetic"),
    Copper(14, "Copper"),
    Platinum(15, "Platinum"),
    Graphite(16, "Graphite"),
    GlassCapillary(17, "GlassCapillary"),
    SfiAluminum(18, "SfiAluminum"),
    Other(19, "SfiAluminum"),
    Platinum90ul(20, "Platinum90ul"),

    Alumina90ul(21, "Alumina90ul"),
    Platinum100ul(22, "Platinum100ul"),
    Alumina100ul(23, "Alumina100ul"),
    Alumina250ul(24, "Alumina250ul"),
    Platinum50ul(25, "Platinum50ul"),
    PlatinumHT(26, "PlatinumHT"),

    SealedAluminum(27, "SealedAluminum"),
    Glass(28, "Glass"),
    MetalizedQuartz(29, "MetalizedQuartz"),

    /**
     * UnSet and Unknown sit at the top of the byte range, apart from the block of codes that
     * starts at 1.
     */
    UnSet(0xFE, "UnSet"),           // 254
    Unknown(0xFF, "UnknownPanType"),      // 255
    /**
     * Declared last, but its code falls just above the 1 to 29 block, so declaration order does
     * not follow code order.
     */
    TempPan(0x1F, "TempPan"),   // 31
;
    private final int _value;
    private final String _descriptionKey;
    
    MercuryPanTypesEnum(int value, String descriptionKey) {
        _value = value;
        _descriptionKey = descriptionKey;
    }
    
    public int getValue() {
        return _value;
    }

    public String getDescription()
    {
      return _descriptionKey;
    }
}
