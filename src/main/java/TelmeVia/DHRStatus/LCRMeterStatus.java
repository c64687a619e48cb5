/*
 * Decodes an LCR meter status code numbered from 1 by shifting it down one and indexing the
 * constants by ordinal, and logs and returns UNKNOWN when the result is out of range.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum LCRMeterStatus
{
	NOT_AVAILABLE (1, "LCRMeterNotAvailable"),
	DISABLED      (2, "LCRMeterDisabled"),
	ENABLED       (3, "LCRMeterEnabled"),
	FAILED        (4, "LCRMeterFailed"),
	UNKNOWN       (Integer.MIN_VALUE, "Unknown");

    private final int    value;
    private final String key;

    LCRMeterStatus(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    /**
     * Returns the declared code, which is ordinal plus one for the real states and
     * Integer.MIN_VALUE for UNKNOWN.
     */
    public int getValue()
	{
		return value;
	}
    
    public static LCRMeterStatus getEnumValue(int value) 
    {
        // Example: 1 gives index 0, NOT_AVAILABLE; 5 gives index 4, UNKNOWN, without a warning.
        int adjustedValue = --value;
        
    	LCRMeterStatus returnValue = UNKNOWN;
    	
    	if (adjustedValue >= 0 && adjustedValue < LCRMeterStatus.values().length)
    	{
	    	returnValue = LCRMeterStatus.values()[adjustedValue];
    	}
    	else
    	{
    		String errStr = String.format("ERConnectionStatus invalid value: %d", value - 1);
    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
            returnValue = UNKNOWN;
    	}
    	
    	return returnValue;
    }
}
