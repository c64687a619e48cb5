/*
 * Decodes the code for the attached temperature control system into a named constant with a
 * localization key. The codes are not contiguous, with 2 and 3 unassigned, so the lookup is an
 * explicit switch rather than an ordinal index; unmatched codes are logged and give UNKNOWN.
 * getValue exposes the declared code for the reverse direction.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum TemperatureSystem
{
    NONE               (0, "TempSysNone"),
    PELTIER            (1, "TempSysPeltier"),
    JULABO_CIRCULATOR  (4, "TempSysJulaboCirc"),
    HEATED_OPTICS_PLT  (5, "TempSysOpticsPlt"),
    PELTIER_UPPER_PLT  (6, "TempSysPeltierUpperPlt"),
    ETC_PLT            (7, "TempSysECTPlt"),
    ETC_SOLID_SAMPLE   (8, "TempSysECTSolidSample"),
    PELTIER_CONCENTRIC_CYLINDER(9, "TempSysPeltierConcentricCylinder"),	
    STARCH_CELL   	   (10, "TempSysStarchCell"),  		
    UHP                (11, "TempSysUHP"),
    EHP                (12, "TempSysEHP"),   	
    MAGNETO            (13, "TempSysMagneto"),
    EHC                (14, "TempSysEHC"),
    HUMIDITY_CHAMBER   (15, "TempSysHumidityChamber"),
    UNKNOWN            (Integer.MIN_VALUE, "Unknown");

   /**
    * Declared codes match the switch cases, so getEnumValue(s.getValue()) returns s for every
    * constant; UNKNOWN's Integer.MIN_VALUE comes back as UNKNOWN after a warning.
    */
   private final int    value;
    private final String key;

    TemperatureSystem(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public int getValue()
    {
        return value;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static TemperatureSystem getEnumValue(int value)
    {
    	// The preset UNKNOWN is overwritten on every path, default included.
    	TemperatureSystem returnValue = TemperatureSystem.UNKNOWN;
    	
        // The switch does not read the value field, so adding a system needs both a constant and a
        // matching case.
        switch (value)
        {
	        case 0:
	            returnValue = NONE;
	            break;
	
	        case 1:
	            returnValue = PELTIER;
	            break;
	
	        case 4:
	            returnValue = JULABO_CIRCULATOR;
	            break;
	
	        case 5:
	            returnValue = HEATED_OPTICS_PLT;
	            break;
	
	        case 6:
	            returnValue = PELTIER_UPPER_PLT;
	            break;
	            
	        case 7:
	            returnValue = ETC_PLT;	        	
	        	break;
	        
	        case 8:
	            returnValue = ETC_SOLID_SAMPLE; 	            
	        	break;
        	
	        case 9:
	            returnValue = PELTIER_CONCENTRIC_CYLINDER; 	            
	        	break;	        	
	        	
	        case 10:
	            returnValue = STARCH_CELL; 	 	            
	        	break;	        	
	        	
	        case 11:
	            returnValue = UHP; 
	            break;
	            
	        case 12:
	        	returnValue = EHP;
	        	break; 

            case 13:
            	returnValue =MAGNETO;
            	break;
            	
            case 14:
            	returnValue =EHC;
            	break;
            	
            case 15:
        	    returnValue = HUMIDITY_CHAMBER;
            	break;
	
	        // Reached by 2, 3, negative codes and anything above 15.
	        default:
	        	String errStr = String.format("TempSys invalid value: %d", value);
	    		Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
	    		
	            returnValue = UNKNOWN;
	        	break;
        }
        
        return returnValue;
        
        
    }
}
