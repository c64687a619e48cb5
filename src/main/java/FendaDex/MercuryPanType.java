/*
 * Lists pan types with a numeric code and a display description, and maps a code back to its
 * constant. Codes run from 0 to 37, then 0x63 and 0x64 mark unknown and unset. Descriptions do not
 * always equal the constant names; for example, HTPressureCapsule reads "HT Pressure".
 */
package FendaDex;

/** FendaDex.MercuryPanType -
 * Pan Type enum
 */
public enum MercuryPanType {

  None(0, "None"),
  TzeroAlum(1, "TzeroAlum"),
  TzeroAlumHermetic(2, "TzeroAlumHermetic"),
  TzeroAlumPinHoleHermetic(3, "TzeroAlumPinHoleHermetic"),
  TzeroAlodAlumHermetic(4, "TzeroAlodAlumHermetic"),
  Aluminum(5, "Aluminum"),
  AluminumHermetic(6, "AluminumHermetic"),
  AluminumPinHoleHermetic(7, "AluminumPinHoleHermetic"),
  AlodAluminumHermetic(8, "AlodAluminumHermetic"),
  HighVolume(9, "HighVolume"),
  PressureCapsule(10, "PressureCapsule"),
  Gold(11, "Gold"),
  GoldHermetic(12, "GoldHermetic"),
  Copper(13, "Copper"),
  Platinum(14, "Platinum"),
  Graphite(15, "Graphite"),
  GlassCapillary(16, "GlassCapillary"),
  SfiAluminum(17, "SfiAluminum"),
  Other(18, "Other"),
  Platinum110ul(19, "Platinum90ul"),
  Alumina90ul(20, "Alumina90ul"),
  Platinum100ul(21, "Platinum100ul"),
  Alumina100ul(22, "Alumina100ul"),
  Alumina250ul(23, "Alumina250ul"),
  Platinum50ul(24, "Platinum50ul"),
  PlatinumHT(25, "PlatinumHT"),
  SealedAluminum(26, "SealedAluminum"),
  Glass(27, "Glass"),
  MetalizedQuartz(28, "MetalizedQuartz"),
  Alumina40ul(29, "Alumina40ul"),
  Platinum40ul(30, "Platinum40ul"),
  Hemispherical180ul(31, "Hemispherical180ul"),
  TzeroAlLowMass(32, "TzeroAlLowMass"),
  Alumina80ul(33, "Alumina80ul"),
  HTPressureCapsule(34, "HT Pressure"),
  Sapphire(35, "Sapphire"),
  SmartSeal(36, "Smart-Seal"),
  SealedCopper(37, "Sealed Copper"),

  Unknown(0x63, "Unknown"),
  UnSet(0x64, "UnSet"),
  ;
        
    private final int _value;
    private final String _description;
    
    MercuryPanType(int value, String description) {
        _value = value;
        _description = description;
    }
    
    public int getValue() {
        return _value;
    }

    public String getDescription() {
        return _description;
    }
    
    /**
     * Scans every constant in declaration order and returns the first whose code matches, so
     * intToPanType(5) gives Aluminum.
     */
    public static MercuryPanType intToPanType(int i) {
        for (MercuryPanType t : MercuryPanType.values()) {
            if (t.getValue() == i)
                return t;
        }
        // An unmatched code, such as 38 or 0x65, yields null rather than Unknown, so callers must
        // check for null.
        return null;
    }
    
}
