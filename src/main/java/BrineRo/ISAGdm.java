/*
 * Adds requesting, reading and setting the standby humidity.
 */
package BrineRo;

import FendaDex.IMercuryGdm;

public interface ISAGdm extends IMercuryGdm
{
	public void requestStandbyHumidity();
	public float getStandbyHumidity();
	public void setStandbyHumidity(float newValue);
}
