/*
 * Maps a readiness code to READY (0) or NOT_READY (1) by ordinal index, and logs and returns
 * UNKNOWN for negative or too-large codes.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum ERStatus
{
   READY    ("ERReady"),
   NOT_READY("ERNotReady"),
   UNKNOWN  ("Unknown");

    private final String key;

    ERStatus(String key)
    {
        this.key = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static ERStatus getEnumValue(int value) 
    {
    	ERStatus returnValue = UNKNOWN;
    	
    	// The bound includes UNKNOWN's own ordinal, so code 2 returns UNKNOWN without a warning.
    	if (value >= 0 && value < ERStatus.values().length)
    	{
	    	returnValue = ERStatus.values()[value];
    	}
    	else
    	{
    		String errStr = String.format("ERStatus invalid value: %d", value);
    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
            returnValue = UNKNOWN;
    	}
    	
    	return returnValue;
    }
}
