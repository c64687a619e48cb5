/*
 * Plain holder pairing a list of log message strings with a status-type string; both are stored as
 * given and exposed through getters.
 */
package JaltaRen.Services.Instrument.DataModels;

import java.util.List;

public class LogsStatus {
	private final List<String> messages;
	private final String statusType;
	
	public LogsStatus(List<String> Messages, String StatusType) {
		this.messages = Messages;
		this.statusType = StatusType;
	}
	
	public List<String> getMessages() { return this.messages; }
	public String getStatusType() { return this.statusType; }
}
