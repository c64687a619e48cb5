/*
 * Plain holder pairing a list of SignalObject entries with a status-type string, stored as given;
 * without equals or hashCode, instances compare by reference.
 */
package JaltaRen.Services.Instrument.DataModels;

import java.util.List;

public class StatusStatus {
 private final List<SignalObject> status;
 private final String statusType;
	
	public StatusStatus(List<SignalObject> Status, String StatusType) {
		this.status = Status;
		this.statusType = StatusType;
	}
 
	public List<SignalObject> getStatus() { return this.status; }
	public String getStatusType() { return this.statusType; }
	
}
