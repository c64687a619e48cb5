package LandeRix;

import FendaDex.IMercuryNode;

/**
 * Request calls fetch asynchronously, so a getter returns its default until a matching response
 * has arrived.
 */
public interface ITmaHa extends IMercuryNode {
	
	/// Requests the value of the 'standbyTemp' property on this instrument.
	void requestStandByTemp();
	
	/// Set the value of the 'standbyTemp' property on this instrument.
	void setStandbyTemp(Float temp);
	
	/// Returns the last known value of the 'standbyTemp' property.
	float getStandbyTemp();
	
	/// Requests the value of the 'standbyHumidity' property on this instrument.
	void requestStandByHumidity();
	
	/// Set the value of the 'standbyHumidity' property on this instrument.
	void setStandbyHumidity(Float humidity);
	
	/// Returns the last known value of the 'standbyHumidity' property.
	float getStandbyHumidity();
}
