/*
 * Maps integer calibration geometry codes to constants by ordinal and gives each constant a
 * localization key.
 */
package TelmeVia;

import java.util.logging.Level;
import java.util.logging.Logger;

/* Calibration geometry codes; each constant's ordinal is its code. */
public enum CalibrationGeomType
{
    SingleCantilever,       // 0
    DualCantilever,         // 1
    Linear1ptBending,       // 2
    Linear2ptBending,       // 3
    Linear3ptBending,       // 4
    TensionCylindrial,      // 5
    TensionRectangular;     // 6

    /* The localization key is the constant's name. */
    public String getLocalizationKey()
    {
        return this.name();
    }
    
    /**
     * Looks the code up by ordinal, so 3 gives Linear2ptBending. A code such as -1 or 7 is logged
     * as a warning on the DefaultLogger logger and then thrown as a RuntimeException, so callers
     * must handle that case.
     */
    public static CalibrationGeomType getEnumValue(int i)
    {
        if(i >= 0 && i < CalibrationGeomType.values().length)
            return CalibrationGeomType.values()[i];
        String errorMessage = String.format("calibration geometry code invalid value: %d", i);
        Logger.getLogger("DefaultLogger").log(Level.WARNING, errorMessage);
        throw new RuntimeException(errorMessage);
    }
    
}
