/*
 * Three enums give each motor, motor command and motion type a fixed integer code, which callers
 * read through getValue() rather than from the constant's position.
 */
package BrineRo;

public class BrineRoMotorTypes
{
    public enum SAMotor
    {
    	FurnaceLiftMotor                (0x00),
    	TrayLeftRightMotor              (0x01), 
    	TrayRotateMotor                 (0x02), 
    	TrayUpDownMotor                 (0x03), 
    	/**
    	 * NumberOfMotors holds 4, the count of the four motors above it, and AllMotors holds 0x0F;
    	 * neither names one motor, and AllMotors' ordinal (5) differs from its code (15), so only
    	 * getValue() gives the code.
    	 */
    	NumberOfMotors                  (0x04), 
    	AllMotors                       (0x0F); 
    	
    	private final int _value;
    	private SAMotor(int value) { _value = value; }
    	public int getValue() { return _value; }
    }
    
    public enum SaMotorCommand 
    {
    	OPEN                          (0x00),  
    	CLOSE                         (0x01),  
    	NUDGEOPEN                     (0x02),  
    	NUDGECLOSE                    (0x03),  
    	STOP                          (0x04),  
    	CYCLE                         (0x05),  
    	RESET                         (0x06),  
    	LOAD                          (0x07),  
    	UNLOAD                        (0x08), 
    	PUNCH                         (0x09),
    	PANTOFRONT                    (0x0A), 
    	CLOSECAL                      (0x0B),  
    	LOADCAL                       (0x0C),  
    	UNLOADCAL                     (0x0D),  
    	FRONTCAL                      (0x0E),  
    	PUNCHLOWERCAL                 (0x0F),  
    	PUNCHDRIVECAL                 (0x10),
    	/**
    	 * Codes run without gaps from 0x00 to 0x11 in declaration order, so for this enum
    	 * getValue() matches ordinal(); adding a constant out of order would break that.
    	 */
    	NULL                          (0x11);

    	private final int _value;
    	private SaMotorCommand(int value) { _value = value; }
    	public int getValue() { return _value; }
    }
    
    public enum SaMotionType 
    {
    	Coarse                        (0x00), 
    	Medium                        (0x01), 
    	Fine                          (0x02); 

    	private final int _value;
    	private SaMotionType(int value) { _value = value; }
    	public int getValue() { return _value; }
    }
}
