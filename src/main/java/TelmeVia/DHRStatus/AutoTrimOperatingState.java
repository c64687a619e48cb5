/*
 * Decodes the numeric auto-trim operating state into one of ten named states, each carrying a
 * localization key. The lookup is an explicit switch over codes 0 to 9, so unmatched codes never
 * throw; they are logged as warnings and mapped to UNKNOWN.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum AutoTrimOperatingState
{
	INDETERMINATE(0, "Indeterminate"),
	UP(1, "Up"),
	DOWN(2, "Down"),
	TRANSITIONINGUP(3, "TransitioningUp"),
	TRANSITIONINGDOWN(4, "TransitioningDown"),
	FAILEDUPTIMEOUT(5, "FailedUpTimeout"),
	FAILEDDOWNTIMEOUT(6, "FailedDownTimeout"),
	ERRORUP(7, "ErrorUp"),
	ERRORDOWN(8, "ErrorDown"),
	ERRORINVALIDSWITCHSTATE(9, "ErrorInvalidSwitchState"),
	UNKNOWN(Integer.MIN_VALUE, "Unknown");

	    /**
	     * The numeric code is stored for reference only; getEnumValue matches literals in its
	     * switch and never reads this field, so a new state needs both a constant and a case.
	     */
	    private final int    value;
	    private final String key;

	    AutoTrimOperatingState(int value, String key)
	    {
	        this.value = value;
	        this.key   = key;
	    }

	    public String getLocalizedStringKey()
	    {
	        return key;
	    }

	    /**
	     * Every path assigns a constant, with UNKNOWN as both the initial value and the fallback,
	     * so the result is never null.
	     */
	    public static AutoTrimOperatingState getEnumValue(int value)
	    {
	        AutoTrimOperatingState returnValue = UNKNOWN;

	        switch (value)
	        {
	            case 0:
	                returnValue = INDETERMINATE;
	                break;
	                
	            case 1:
	                returnValue = UP;
	                break;
	                
	            case 2:
	                returnValue = DOWN;
	                break;
	                
	            case 3:
	                returnValue = TRANSITIONINGUP;
	                break;
	                
	            case 4:
	                returnValue = TRANSITIONINGDOWN;
	                break;
	                
	            case 5:
	                returnValue = FAILEDUPTIMEOUT;
	                break;
	                
	            case 6:
	                returnValue = FAILEDDOWNTIMEOUT;
	                break;
	                
	            case 7:
	                returnValue = ERRORUP;
	                break;
	                
	            case 8:
	                returnValue = ERRORDOWN;
	                break;
	                
	            case 9:
	                returnValue = ERRORINVALIDSWITCHSTATE;
	                break;
	            
	            // For example, 10 or -1 lands here.
	            default:
	    			String errStr = String.format("AutoTrimOperatingState invalid value: %d", value);
	    			Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
	    			
	            	returnValue = UNKNOWN;
	    	        break;
	        }

	        return returnValue;
	    }
	}
