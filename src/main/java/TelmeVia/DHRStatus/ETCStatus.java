/*
 * Decodes the ETC door state code, where -1 means no chamber is fitted and 0 to 2 run from closed
 * to fully open, by shifting the code up one and indexing the constants by ordinal.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum ETCStatus
{
  CHAMBER_NOT_FITTED(-1, "ETCStatusChamberNotFitted"),
  DOORS_CLOSED      (0, "ETCStatusDoorsClosed"),
  DOORS_PARTLY_OPEN (1, "ETCStatusDoorsPartlyOpen"),
  DOORS_FULLY_OPEN  (2, "ETCStatusDoorsFullyOpen"),
  UNKNOWN           (Integer.MIN_VALUE, "Unknown");

    private final int    value;
    private final String key;

    ETCStatus(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static ETCStatus getEnumValue(int value) 
    {
        // Example: 2 becomes index 3, DOORS_FULLY_OPEN; 3 becomes index 4, which is UNKNOWN and
        // returns without a warning; Integer.MAX_VALUE wraps negative and is logged.
        int adjustedValue = ++value;
        
    	ETCStatus returnValue = UNKNOWN;
    	
    	if (adjustedValue >= 0 && adjustedValue < ETCStatus.values().length)
    	{
	    	returnValue = ETCStatus.values()[adjustedValue];
    	}
    	else
    	{
    		String errStr = String.format("ETCStatus invalid value: %d", value - 1);
    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
            returnValue = UNKNOWN;
    	}
    	
    	return returnValue;
    }
}
