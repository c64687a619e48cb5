/*
 * Converts a numeric auto-trim command code into a named state that carries a localization key for
 * display. Codes 0 to 4 are matched explicitly, and any other code is logged as a warning and
 * reported as UNKNOWN instead of failing.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum AutoTrimCommandState
	{
	    ACCESSORY_NOT_CONNECTED    (0, "AccessoryNotConnected"),
	    CONTROLLER_NOT_ONLINE      (1, "ControllerNotOnline"),
	    OFF  (2, "Off"),
	    UP   (3, "Up"),
	    DOWN (4, "Down"),
	    UNKNOWN(Integer.MIN_VALUE, "Unknown");

	    /**
	     * Stored codes mirror the switch cases, but the lookup never reads them, so changing one
	     * here does not change decoding.
	     */
	    private final int    value;
	    private final String key;

	    AutoTrimCommandState(int value, String key)
	    {
	        this.value = value;
	        this.key   = key;
	    }

	    public String getLocalizedStringKey()
	    {
	        return key;
	    }

	    public static AutoTrimCommandState getEnumValue(int value)
	    {
	        AutoTrimCommandState returnValue = UNKNOWN;

	        switch (value)
	        {
	            case 0:
	                returnValue = ACCESSORY_NOT_CONNECTED;
	                break;
	                
	            case 1:
	                returnValue = CONTROLLER_NOT_ONLINE;
	                break;
	                
	            case 2:
	                returnValue = OFF;
	                break;
	                
	            case 3:
	                returnValue = UP;
	                break;
	                
	            case 4:
	                returnValue = DOWN;
	                break;
	            
	            // Example: 5 or -1 reaches this branch, is logged to DefaultLogger and returns
	            // UNKNOWN.
	            default:
	    			String errStr = String.format("AutoTrimCommandState invalid value: %d", value);
	    			Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
	    			
	            	returnValue = UNKNOWN;
	    	        break;
	        }

	        return returnValue;
	    }
	}
