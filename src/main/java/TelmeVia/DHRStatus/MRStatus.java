/*
 * Maps a readiness code to READY (0) or NOT_READY (1) by ordinal position; other codes are logged
 * as warnings and give UNKNOWN.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum MRStatus
{
   READY    ("MRReady"),
   NOT_READY("MRNotReady"),
   UNKNOWN  ("Unknown");

    private final String key;

    MRStatus(String key)
    {
        this.key = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static MRStatus getEnumValue(int value) 
    {
    	MRStatus returnValue = UNKNOWN;
    	
    	// Code 2 passes this check because UNKNOWN is the third constant, so it is returned
    	// without logging.
    	if (value >= 0 && value < MRStatus.values().length)
    	{
	    	returnValue = MRStatus.values()[value];
    	}
    	else
    	{
    		String errStr = String.format("MRStatus invalid value: %d", value);
    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
            returnValue = UNKNOWN;
    	}
    	
    	return returnValue;
    }
}
