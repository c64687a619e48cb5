/*
 * Bit masks 1 and 2 naming two motor state flags in an int.
 */
package TelmeVia.DHRStatus;

public class MotorState 
{
	public static int CTRL_SPEED_OR_POSITION = 1 << 0;

	public static int BEARING_LOCKED = 1 << 1;
}
