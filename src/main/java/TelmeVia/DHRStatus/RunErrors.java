/*
 * Tracks 32 run-error flags decoded from an int bit field and tells observers about each flag that
 * changes. Bit n maps to the RunError whose ordinal is n, and both constructors give the map an
 * entry for each of the 32 constants, all false or taken from an initial bit field. setErrors is
 * then called with each new bit field; for every bit that differs from the stored flag, it updates
 * the map and notifies observers with that RunError.
 */
package TelmeVia.DHRStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RunErrors extends Observable 
{
	/**
	 * Constants are positional: the ordinal equals both the stored value and the bit position, so
	 * reserved slots hold the layout and no constant may be removed or reordered.
	 */
	public enum RunError
	{
		RESERVED0                         (0, "Reserved"),
		COMM_TIMEOUT                      (1, "RunErrCommTimeout"),
		MOTOR_DRIVE_BOARD_ERR             (2, "RunErrMotorDBErr"),
		HEATER_DRIVE_BOARD_ERR            (3, "RunErrHeaterDBErr"),
		RESERVED4                         (4, "Reserved"),
		INST_SECTION_ERR                  (5, "RunErrInstSectionErr"),
		CNTLR_INST_PWR_CABLE_NOT_CONN     (6, "RunErrCntlrInstPwrCableNotConnetced"),
		CNTLR_INST_SIG_CABLE_NOT_CONN     (7, "RunErrCntlrInstSigCableNotConnetced"),
		RESERVED8                         (8, "Reserved"),
		KEYBOARD_STOP_BUTTON_PRESSED      (9, "RunErrKeyboardStopButtonPressed"),
		RESERVED10                        (10, "Reserved"),
		RESERVED11                        (11, "Reserved"),
		RESERVED12                        (12, "Reserved"),
		DRIVE_MOTOR_OVERHEAT              (13, "RunErrDMOverheat"),
		RESERVED14                        (14, "Reserved"),
		RESERVED15                        (15, "Reserved"),
		RESERVED16                        (16, "Reserved"),
		GAP_SET_ERR                       (17, "RunErrGapSetErr"),
		TEMP_SYS_SENSOR_FAULT             (18, "RunErrTempSysSensorErr"),
		TEMP_SYS_ELEMENT_FAULT            (19, "RunErrTempSysElementErr"),
		TEMP_SYS_OTHER_ERR                (20, "RunErrTempSysOtherErr"),
		AIR_BEARING_PRESSURE_LOW          (21, "RunErrAirBearPLow"),
		DRIVE_MOTOR_OVER_SPEED            (22, "RunErrDMOverSpeed"),
		RESERVED23                        (23, "Reserved"),
		MAIN_PWR_FAIL                     (24, "RunErrMainPwrFail"),	
		SYS_FAULT                         (25, "RunErrSysFault"),
		MAGNETIC_BEARING_NOT_LOCKED       (26, "RunErrMagBearingNotLocked"),
		PWR_TEST_ERR                      (27, "RunErrPwrTestErr"),
		NETWORK_SETUP_FAILED              (28, "RunErrNetworkSetupFailed"),
		ENCODER_LINEARIZATION_NOT_VALID   (29, "RunErrEncoderLinearizationNotValid"),
		SYS_INIT_IN_PROGRESS              (30, "RunErrSysInitInProgress"),
		RESERVED31                        (31, "Reserved");
		
	    private final int    value;
	    private final String key;

	    RunError(int value, String key)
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
	    
	    /**
	     * Unlike the status enums, this lookup throws for codes outside 0 to 31 instead of
	     * returning a fallback.
	     */
	    public static RunError getEnumValue(int value) 
	    {
	        RunError returnValue = null;
	     	
	    	if (value >= 0 && value < RunError.values().length)
	    	{
	    		returnValue = RunError.values() [value];
	    	}
	    	else
	    	{
    			String errStr = String.format("RunError invalid value: %d", value);
    			Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
    			
	    		throw new RuntimeException(errStr);
	    	}
	    	
	    	return returnValue;
	    }
	}
	
	Map<RunError, Boolean> errors = new HashMap<RunError, Boolean>();
	
	public RunErrors() 
	{
		// 32 equals the number of constants, so getEnumValue never throws here.
		for (int i = 0; i < 32; i++)
		{
			errors.put(RunError.getEnumValue(i), false);
		}
	}
	
	public RunErrors(int runErrors)
	{
		for (int bitPosition = 0; bitPosition < 32; bitPosition++)
		{	
			// The shift and mask extract bit n; for example, 0x2002 sets bits 1 and 13, so
			// COMM_TIMEOUT and DRIVE_MOTOR_OVERHEAT are true. The mask makes the sign of a
			// negative int irrelevant, so bit 31 reads like any other.
			boolean errorValue = (((runErrors >> bitPosition) & 0x01) == 1);
			
			// The constructor writes the map directly and sends no notifications.
			errors.put(RunError.getEnumValue(bitPosition), errorValue);
		}
	}
	
	public void setErrors(int runErrors)
	{
		for (int bitPosition = 0; bitPosition < 32; bitPosition++)
		{	
			boolean errorValue = (((runErrors >> bitPosition) & 0x01) == 1);
			
			setError(RunError.getEnumValue(bitPosition), errorValue);
		}
	}
	
	private void setError(RunError runError, boolean errorValue)
	{
		// Compares unboxed values, so an unchanged flag sends no notification; setChanged must
		// come before notifyObservers, or Observable sends nothing.
		if (errors.get(runError) != errorValue)
		{
			errors.put(runError, errorValue);
			
			setChanged();
			notifyObservers(runError);
		}
	}
	
	public boolean getError(RunError error)
	{
		return errors.get(error);
	}

}
