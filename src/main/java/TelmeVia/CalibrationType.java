/*
 * Maps integer calibration instruction codes to constants, each carrying an explicit value and a
 * localized key equal to its name.
 */
package TelmeVia;

import java.util.logging.Level;
import java.util.logging.Logger;

/* Kind of calibration instruction. */
public enum CalibrationType
{
    Cancel(0),
    None(1),
    AxialMappingPos(2),
    AxialMappingCal(3),
    AxialMappingCalOngoing(4);
    
    private final int value;
    
    CalibrationType(int v)
    {
        value = v;
    }
    
    public int getValue()
    {
        return value;
    }
    
    /**
     * Indexes values() by ordinal, not by the stored value. The two agree because the values run 0
     * to 4 in declaration order, so 2 gives AxialMappingPos. Any other code is logged as a warning
     * and thrown as a RuntimeException.
     */
    public static CalibrationType getEnumValue(int i)
    {
        if(i >= 0 && i < CalibrationType.values().length)
            return CalibrationType.values()[i];
        String errorMessage = String.format("calibration instruction invalid value: %d", i);
        Logger.getLogger("DefaultLogger").log(Level.WARNING, errorMessage);
        throw new RuntimeException(errorMessage);
    }

    public String getLocalizedKey(){ return this.name(); }
}
