/*
 * Immutable value holding three nullable Boolean flags for a cooler's LN2 connection, chiller
 * connection and error state, with value equality, a lazily cached hash and a one-line string
 * form. Equality treats two nulls as matching and compares set values with Boolean.equals.
 */
package JaltaRen.Services.Instrument.DataModels;

import Shared.HashCodeHelper;

public class CoolerConnectionStatus {
	/**
	 * Filled on the first hashCode call and reused afterwards; the three fields are final and
	 * Boolean is immutable, so the cached value stays current.
	 */
	private Integer hashCode;
	private final Boolean isLN2Connected;
	private final Boolean isChillerConnected;
	private final Boolean isErrored;

	public CoolerConnectionStatus(Boolean isLN2Connected, Boolean isChillerConnected, Boolean isErrored) {
		this.isLN2Connected = isLN2Connected;
		this.isChillerConnected = isChillerConnected;
		this.isErrored = isErrored;
	}

	public Boolean getIsLN2Connected() { return isLN2Connected; }
	public Boolean getIsChillerConnected() { return isChillerConnected; }
	public Boolean getIsErrored() { return isErrored; }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof CoolerConnectionStatus) {
			CoolerConnectionStatus other = (CoolerConnectionStatus)obj;
			// Each clause holds when both sides are null or both hold equal values, so null and
			// false count as different here.
			return
				((this.isLN2Connected == null && other.getIsLN2Connected() == null) || this.isLN2Connected != null && this.isLN2Connected.equals(other.getIsLN2Connected()))
				&&
				((this.isChillerConnected == null && other.getIsChillerConnected() == null) || this.isChillerConnected != null && this.isChillerConnected.equals(other.getIsChillerConnected()))
				&&
				((this.isErrored == null && other.getIsErrored() == null) || this.isErrored != null && this.isErrored.equals(other.getIsErrored()));
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == null) {
			this.hashCode = HashCodeHelper.combine(this.isLN2Connected, this.isChillerConnected, this.isErrored);
		}

		return this.hashCode.intValue();
	}

	@Override
	public String toString() {
		// %b prints a null Boolean as false, so a null LN2 or chiller flag reads the same as
		// false, while %s prints a null isErrored as null.
		return
			"{{" +
			String.format("isLN2Connected: %b, ", this.isLN2Connected) +
			String.format("isChillerConnected: %b, ", this.isChillerConnected) +
			String.format("isErrored: %s", this.isErrored) +
			"}}";
	}
}
