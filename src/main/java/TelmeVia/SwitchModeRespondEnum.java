/*
 * Maps switch-mode responses to codes 0 to 4, where 0 is notUsed and 4 is missingPermissions.
 */
package TelmeVia;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum SwitchModeRespondEnum
{
    notUsed(0),
    accepted(1),
    rejected(2),
    failedToSwitch(3),
    missingPermissions(4);

    private final int value;

    private SwitchModeRespondEnum(int value)
    {
        this.value = value;
    }

    public int getSwitchModeRespondEnum()
    {
        return value;
    }
    
    /**
     * Looks up a code by linear search. A code outside 0 to 4 is logged as a warning, then raised
     * as RuntimeException.
     */
    public static SwitchModeRespondEnum getEnumValue(int modeIndex)
    {
        for(SwitchModeRespondEnum eachMode:SwitchModeRespondEnum.values())
        {
            if(eachMode.getSwitchModeRespondEnum() == modeIndex)
            {
                return eachMode;
            }
        }
        String errorMessage = String.format("Switch mode respond invalid value: %d", modeIndex);
        Logger.getLogger("DefaultLogger").log(Level.WARNING, errorMessage);
        throw new RuntimeException(errorMessage);
    }
}
