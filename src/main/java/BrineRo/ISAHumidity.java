/*
 * A node that can request, read and set the standby temperature.
 */
package BrineRo;

import FendaDex.IMercuryNode;

public interface ISAHumidity extends IMercuryNode
{
	public void requestStandbyTemperature();
	public float getStandbyTemperature();
	public void setStandbyTemperature(float newValue);
}
