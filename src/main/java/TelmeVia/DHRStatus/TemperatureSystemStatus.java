/*
 * Decodes whether temperature control is active: 0 maps to NotActive, 1 to CtrlActive, and any
 * other code is logged as a warning and reported as UNKNOWN.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum TemperatureSystemStatus
{
    NotActive  (0, "TempSysIdle"),
    CtrlActive (1, "TempSysOn"),
    UNKNOWN    (Integer.MIN_VALUE, "Unknown");

    /**
     * The stored code is not read during decoding.
     */
    private final int    value;
    private final String key;

    TemperatureSystemStatus(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static TemperatureSystemStatus getEnumValue(int value) 
    {
        // Left unassigned; the compiler accepts the return only because every branch, default
        // included, assigns it.
        TemperatureSystemStatus returnValue;
        
    	switch(value)
    	{

    		case 0:
    		returnValue = TemperatureSystemStatus.NotActive;
    		break;

    		case 1:
    		returnValue = TemperatureSystemStatus.CtrlActive;
    		break;

    		default:
    			String errStr = String.format("TempSysStatus invalid value: %d", value);
    			Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    		
	            returnValue = TemperatureSystemStatus.UNKNOWN;
    		break;
    	}
    	
    	return returnValue;

    }
}
