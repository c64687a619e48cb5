/*
 * Cortex operations: entering and leaving position-calibration mode, loaded-pan queries, pan load,
 * unload and move-to-front with asynchronous callbacks, initial weight, makeup pump and accessory
 * status. Request methods pair with the getters that read their results.
 */
package BrineRo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryCortex;

public interface ISACortex extends IMercuryCortex
{	
	boolean beginAutosamplerPositionCalibrations();
	boolean endAutosamplerPositionCalibrations();
	public void requestLoadedPanId();
	public boolean getPanIsLoaded();
	public int getLoadedPanId();
	public int getLastStatusCode();
	
	public void setPanLoadUnload(final Boolean load, final int panId, final IMercuryAction<Boolean> callback);
	public void movePanToFront(int panId, IMercuryAction<Boolean> callback);
	public boolean requestInitialWeight(IMercuryAction callback);
	public float getInitialWeight();
	public Boolean getMakeupPump();
	void setEnableMakeupPump(boolean enable);
	public boolean getHeatExchanger();
	public void requestAccessoryStatus();

}
