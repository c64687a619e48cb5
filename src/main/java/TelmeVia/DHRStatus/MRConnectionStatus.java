/*
 * Decodes the MR connection code: -1 is not fitted, 0 is open-loop control and 1 is closed-loop
 * control. The code is shifted up one and used as an ordinal index, so the order of the constants
 * must match the code order.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum MRConnectionStatus
{
    NOT_FITTED   (-1, "MRConnStatusNotFitted"),
    OPEN_LOOP_CTRL (0, "MRConnStatusOpenLoopControl"),
    PROBE_CLOSED_LOOP_CTRL(1, "MRConnStatusClosedLoopControl"),
    UNKNOWN    (Integer.MIN_VALUE, "Unknown");

    private final int    value;
    private final String key;

    MRConnectionStatus(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static MRConnectionStatus getEnumValue(int value) 
    {
        // Example: 1 becomes index 2, PROBE_CLOSED_LOOP_CTRL; 2 becomes index 3, UNKNOWN, with no
        // warning; -2 becomes -1 and is logged.
        int adjustedValue = ++value;
        
    	MRConnectionStatus returnValue = UNKNOWN;
    	
    	if (adjustedValue >= 0 && adjustedValue < MRConnectionStatus.values().length)
    	{
	    	returnValue = MRConnectionStatus.values()[adjustedValue];
    	}
    	else
    	{
    		String errStr = String.format("MRConnectionStatus invalid value: %d", value - 1);
    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
            returnValue = UNKNOWN;
    	}
    	
    	return returnValue;
    }
    
}
