/*
 * Decodes the ETC camera presence code through an explicit switch: 0 is not fitted, 1 is fitted,
 * and any other code is logged as a warning and yields UNKNOWN.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum ETCCameraStatus
{
   NOT_FITTED  (0, "ETCCameraNotFitted"),
   FITTED      (1, "ETCCameraFitted"),
   UNKNOWN     (Integer.MIN_VALUE, "Unknown");

    private final int    value;
    private final String key;

    ETCCameraStatus(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static ETCCameraStatus getEnumValue(int value) 
    {
        // Left unassigned at declaration; every switch branch, including default, assigns it,
        // which the compiler requires before the return.
        ETCCameraStatus returnValue;
        
    	switch(value)
    	{

    	case 0:
    		returnValue = ETCCameraStatus.NOT_FITTED;
    		break;

    	case 1:
    		returnValue = ETCCameraStatus.FITTED;
    		break;

    	default:
    		String errStr = String.format("ETCCameraStatus invalid value: %d", value);
    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
            returnValue = ETCCameraStatus.UNKNOWN;
    		break;
    	}
    	
		return returnValue;
    }
}
