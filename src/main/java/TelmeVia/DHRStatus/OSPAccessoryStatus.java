/*
 * Decodes the OSP accessory connection code through an explicit switch: 0 is not connected, 1 is
 * partially connected and 2 is connected. Any other code is logged as a warning and yields UNKNOWN
 * rather than throwing.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum OSPAccessoryStatus
{
    NotConnected (0, "OSPNotConnected"),
    PartiallyConnected(1, "OSPPartiallyConnected"),
    Connected(2, "OSPConnected"),
    UNKNOWN    (Integer.MIN_VALUE, "Unknown");

    /**
     * The stored code duplicates the switch literals and is not read when decoding.
     */
    private final int    value;
    private final String key;

    OSPAccessoryStatus(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static OSPAccessoryStatus getEnumValue(int value) 
    {
        // Unassigned here; every switch branch, the default included, assigns it before the
        // return.
        OSPAccessoryStatus returnValue;
        
    	switch(value)
    	{

    	case 0:
    		returnValue = OSPAccessoryStatus.NotConnected;
    		break;

    	case 1:
    		returnValue = OSPAccessoryStatus.PartiallyConnected;
    		break;

    	case 2:
    		returnValue = OSPAccessoryStatus.Connected;
    		break;

    	default:
    		String errStr = String.format("TempSysStatus invalid value: %d", value);
    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
            returnValue = OSPAccessoryStatus.UNKNOWN;
    		break;
    	}
    	
		return returnValue;
    }
}
