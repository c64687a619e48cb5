/*
 * Enumerates cooler types, each with a fixed int value from 0 to 9, and looks up a localized
 * display name for each.
 */
package FendaDex;

import java.util.Locale;
import java.util.ResourceBundle;

public enum MercuryCoolerType
{
	InvalidCooler(0),
	FinnedCooler(1),
	QuenchCooler(2),
	LNPCooler(3), 
	RCS_40(4),
	RCS_90(5),
	RCS_120(6),
	RCS_80L(7),
	CC_FAC(8),

	LastCooler(9);

	private final int value;
	MercuryCoolerType(int v){this.value = v;}
	public int getValue(){return value;}
	
	/**
	 * Loads the FendaDex.MercuryStringResource bundle for the default locale on every call and
	 * maps the value to a key equal to the constant's name, e.g. RCS_90 (5) gives "RCS_90".
	 * LastCooler (9) hits the default case and keeps the key "All". ResourceBundle.getString
	 * throws MissingResourceException when the key is absent.
	 */
	public String getStringResource()
	{
		String ret;
		String key = "All";
		Locale currentLocale = Locale.getDefault();
		ResourceBundle rb = ResourceBundle.getBundle("FendaDex.MercuryStringResource", currentLocale);
	    switch(getValue())
    	{
	    	case 0:
	    		key = "InvalidCooler";
	    		break;
	    		
	    	case 1:
	    		key = "FinnedCooler";
	    		break;
	    	
	    	case 2:
	    		key = "QuenchCooler";
	    		break;
	    	
	    	case 3:
	    		key = "LNPCooler";
	    		break;
	    	
	    	case 4:
	    		key = "RCS_40";
	    		break;
	    	
	    	case 5:
	    		key = "RCS_90";
	    		break;
	    		
	    	case 6:
	    		key = "RCS_120";
	    		break;
	    		
	    	case 7:
	    		key = "RCS_80L";
	    		break;
	    	
	    	case 8:
	    		key = "CC_FAC";
	    		break;
	    		
	    	default:
	    		break;
    		
    	}
	    ret = rb.getString(key);
	    return ret;
	}
}
