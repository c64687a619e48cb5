/*
 * Maps an integer severity code to one of four module error levels by ordinal position, and throws
 * rather than falling back when the code is out of range.
 */
package TelmeVia.DHRModuleErrorSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum ModuleErrorType
{
	NoError,
	Warning,
	Error,
	Offline;							// module disconnected
	
	public static ModuleErrorType getEnumValue(int value) 
	{
		ModuleErrorType returnValue = null;
	 	
		if (value >= 0 && value < ModuleErrorType.values().length)
		{
			// The index equals the ordinal, so 0 gives NoError and 3 gives Offline.
			returnValue = ModuleErrorType.values()[value];
		}
		else
		{
			String errStr = String.format("ModuleErrorType invalid value: %d", value);
			Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);

			throw new RuntimeException(errStr);
		}
		
		return returnValue;
	}
	
}
