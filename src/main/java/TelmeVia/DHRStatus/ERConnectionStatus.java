/*
 * Decodes the ER connection code, where -1 means not fitted and 0 means fitted, by shifting it up
 * one and indexing the constants by ordinal; out-of-range codes are logged and give UNKNOWN.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum ERConnectionStatus
{
   NOT_FITTED (-1, "ERConnStatusNotFitted"),
   FITTED     (0, "ERConnStatusFitted"),
   UNKNOWN    (Integer.MIN_VALUE, "Unknown");

    private final int    value;
    private final String key;

    ERConnectionStatus(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static ERConnectionStatus getEnumValue(int value) 
    {
        // The shift makes -1 index 0 and 0 index 1; a code of 1 lands on index 2, which is UNKNOWN
        // itself and returns without a warning.
        int adjustedValue = ++value;
        
    	ERConnectionStatus returnValue = UNKNOWN;
    	
    	if (adjustedValue >= 0 && adjustedValue < ERConnectionStatus.values().length)
    	{
	    	returnValue = ERConnectionStatus.values()[adjustedValue];
    	}
    	else
    	{
    		// value was incremented above, so subtracting one reports the caller's code.
    		String errStr = String.format("ERConnectionStatus invalid value: %d", value - 1);
    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
            returnValue = UNKNOWN;
    	}
    	
    	return returnValue;
    }
}
