/*
 * Autosampler operations for this instrument: motor moves and resets, punch and furnace control,
 * calibration moves and the tray type. Most motor calls return a boolean success, which the
 * calibration page chains with && so a failed step stops the sequence.
 */
package BrineRo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryAutosampler;

public interface ISAAutosampler extends IMercuryAutosampler
{
	
	public boolean resetAllMotors(IMercuryAction callback);
	public boolean punchPan(int panId);
	public boolean PanPunchAvailable();
	public void movePunchUp(int panId);
	public void movePunchDown(int panId);
	public boolean motorOpenFurnace();
	public boolean motorCloseFurnace();
	public boolean motorLoad(int panId);
	boolean motorUnload(int panId);
	public boolean motorCycle(BrineRoMotorTypes.SAMotor motor);
	public boolean motorReset(BrineRoMotorTypes.SAMotor motor);
	public boolean motorPanToFront(int panId);
	public boolean motorToPunch(BrineRoMotorTypes.SAMotor motor, int panId);
	public boolean motorToLoad(BrineRoMotorTypes.SAMotor motor, int panId);
	public boolean motorToUnload(BrineRoMotorTypes.SAMotor motor, int panId);	
	
	public void moveFurnaceUp(int panId);
	public void moveFurnaceDown(int panId);
	public boolean motorToCal(BrineRoMotorTypes.SaMotorCommand cmd);
	public boolean setSaCalPosition();
	public boolean setRestoreCalPosition();
	public void toggleFurnacePosition(IMercuryAction callback);
	
	public void requestTrayType();
	public BrineRoAutosampler.PanTrayType getTrayType();
	
}
