/*
 * Pairs each switch mode with an integer code and a localized-string key: classic is 1, "Classic"
 * and rheoguide is 2, "RheoGuide".
 */
package TelmeVia;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum SwitchModeEnum 
{
    classic(1, "Classic"), 
    rheoguide(2, "RheoGuide");
       
    private final int value;
    private final String key;
    

    private SwitchModeEnum(int value, String key)
    {
        this.value = value;
        this.key = key;
    }
       
    public int getSwitchModeEnum()
    {
        return value;
    }   
       
    public String getLoalizedStringKey()
    {
        return key;
    }
    
    /**
     * Finds the constant whose code matches, so 2 gives rheoguide. Any other code is logged as a
     * warning and throws RuntimeException.
     */
    public static SwitchModeEnum getEnumValue(int modeIndex)
    {
        for(SwitchModeEnum eachMode:SwitchModeEnum.values())
        {
            if(eachMode.getSwitchModeEnum() == modeIndex)
            {
                return eachMode;
            }
        }
        String errorMessage = String.format("Switch mode invalid value: %d", modeIndex);
        Logger.getLogger("DefaultLogger").log(Level.WARNING, errorMessage);
        throw new RuntimeException(errorMessage);
    }
       
}
