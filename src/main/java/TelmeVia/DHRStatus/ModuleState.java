/*
 * Maps a module's error flag, 0 for no error and 1 for error, to a state by ordinal position.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum ModuleState 
{
	NO_ERROR  (0, "NoError"),
	ERROR     (1, "HasError");

	private final int    value;
	private final String key;
	
	ModuleState(int value, String key)
	 {
		 this.value = value;
		 this.key = key;
	 }

	public String getLocalizedStringKey()
	{
		return key;
	}

	public static ModuleState getEnumValue(int value) 
	{
		// Out-of-range codes fall back to ERROR after a warning, since there is no UNKNOWN
		// constant; for example, 2 or -1 reports an error.
		ModuleState returnValue = ERROR;
		
     	if (value >= 0 && value < ModuleState.values().length)
		{
			returnValue = ModuleState.values() [value];
		}
		else
		{
			String errStr = String.format("UTSStatus invalid value: %d", value);
			Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
			
	        returnValue = ERROR;
		}
		
		return returnValue;
	 }
}
