/*
 * Maps each switch-mode command type to its integer code, switchMode 1, currentMode 2 and
 * forceSwitchMode 3.
 */
package TelmeVia;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum SwitchModeCommandTypeEnum
{
    switchMode(1),
    currentMode(2),
    forceSwitchMode(3);

    private final int value;

    private SwitchModeCommandTypeEnum(int value)
    {
        this.value = value;
    }

    public int getSwitchModeCommandTypeEnum()
    {
        return value;
    }
    
    /**
     * Does a linear search over values(); an unmatched code such as 0 or 4 is logged as a warning
     * and then thrown as RuntimeException.
     */
    public static SwitchModeCommandTypeEnum getEnumValue(int modeIndex)
    {
        for(SwitchModeCommandTypeEnum eachMode:SwitchModeCommandTypeEnum.values())
        {
            if(eachMode.getSwitchModeCommandTypeEnum() == modeIndex)
            {
                return eachMode;
            }
        }
        String errorMessage = String.format("Switch mode command type invalid value: %d", modeIndex);
        Logger.getLogger("DefaultLogger").log(Level.WARNING, errorMessage);
        throw new RuntimeException(errorMessage);
    }
}
