package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum GapZeroStatus
{
   IDLE                            (0, "GapZeroIdle"),
   USER_MOVEMENT_COMMANDS_ACTIVE   (6, "GapZeroCommandActive"),
   IN_PROGRESS                     (7, "GapZeroInProgress"),
   UNKNOWN                         (Integer.MIN_VALUE, "Unknown");

    private final int    value;
    private final String key;

    GapZeroStatus(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    /**
     * Only codes 0, 6 and 7 are matched. Every other code is logged and returns UNKNOWN. The value
     * field is not consulted, so a new constant needs its own case.
     */
    public static GapZeroStatus getEnumValue(int value) 
    {
        GapZeroStatus returnValue;
    	
        switch (value)
    	{

    	case 0:  
    		returnValue = GapZeroStatus.IDLE;
    		break;

    	case 6:
    		returnValue = GapZeroStatus.USER_MOVEMENT_COMMANDS_ACTIVE;
    		break;
    		
    	case 7:  
    		returnValue = GapZeroStatus.IN_PROGRESS;
    		break;

    	default:
    		String errStr = String.format("GapZeroStatus invalid value: %d", value);
    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
            returnValue = GapZeroStatus.UNKNOWN;
    		break;
    	}

        return returnValue;    	
    }
}
