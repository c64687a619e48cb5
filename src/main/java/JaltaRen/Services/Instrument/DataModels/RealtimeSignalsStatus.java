/*
 * Holds a signal list and a status type, compares them field by field with null matching null, and
 * caches the combined hash on first request.
 */
package JaltaRen.Services.Instrument.DataModels;

import Shared.HashCodeHelper;

import java.util.List;

/**
 * Signal list of a RealTime message plus status type; null fields are allowed and two nulls
 * compare equal.
 */
public class RealtimeSignalsStatus {
	private Integer hashCode;
	private final List<SignalObject> signals;
	private final String statusType;

	public RealtimeSignalsStatus(List<SignalObject> Signals, String StatusType) {
		this.signals = Signals;
		this.statusType = StatusType;
	}

	public List<SignalObject> getSignals() { return this.signals; }
	public String getStatusType() { return this.statusType; }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof RealtimeSignalsStatus) {
			RealtimeSignalsStatus other = (RealtimeSignalsStatus)obj;
			// List equality compares the SignalObject elements in order using their own equals, so
			// the same signals in another order do not match.
			return
				((this.signals == null && other.getSignals() == null) || this.signals != null && this.signals.equals(other.getSignals()))
				&&
				((this.statusType == null && other.getStatusType() == null) || this.statusType != null && this.statusType.equals(other.getStatusType()));
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == null) {
			// The list is held, not copied, so the cached hash reflects its contents at the first
			// call and ignores later changes to the list.
			this.hashCode = HashCodeHelper.combine(this.signals, this.statusType);
		}

		return this.hashCode.intValue();
	}
}
