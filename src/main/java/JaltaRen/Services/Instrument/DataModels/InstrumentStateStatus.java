/*
 * Plain holder pairing a list of StateObject entries with a status-type string; it defines no
 * equals or hashCode, so instances compare by reference.
 */
package JaltaRen.Services.Instrument.DataModels;

import java.util.List;

public class InstrumentStateStatus {
 private final List<StateObject> state;
 private final String statusType;
	
	public InstrumentStateStatus(List<StateObject> State, String StatusType) {
		this.state = State;
		this.statusType = StatusType;
	}
 
	public List<StateObject> getState() { return this. state; }
	public String getStatusType() { return this.statusType; }
}
