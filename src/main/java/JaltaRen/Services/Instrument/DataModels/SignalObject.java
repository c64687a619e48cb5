/*
 * Holds three strings and compares and hashes them together; the hash is cached on first use.
 */
package JaltaRen.Services.Instrument.DataModels;

import Shared.HashCodeHelper;

/**
 * One named signal of a Status or RealTime message: JSON keys Name, Value and Units, all text.
 * Null fields are allowed and two nulls compare equal.
 */
public class SignalObject {
	private Integer hashCode;
	private final String name;
	private final String value;
	private final String units;

	public SignalObject(String Name, String Value, String Units) {
		this.name = Name;
		this.value = Value;
		this.units = Units;
	}

	public String getName() { return this.name; }
	public String getValue() { return this.value; }
	public String getUnits() { return this.units; }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (obj instanceof SignalObject) {
			SignalObject other = (SignalObject)obj;
			// Each field matches when both are null or both are equal strings, so the same name
			// with other units does not match.
			return
				((this.name == null && other.getName() == null) || this.name != null && this.name.equals(other.getName()))
				&&
				((this.value == null && other.getValue() == null) || this.value != null && this.value.equals(other.getValue()))
				&&
				((this.units == null && other.getUnits() == null) || this.units != null && this.units.equals(other.getUnits()));
		}

		return false;
	}

	@Override
	public int hashCode() {
		if (this.hashCode == null) {
			// All three fields are final, so the cached hash stays valid.
			this.hashCode = HashCodeHelper.combine(this.name, this.value, this.units);
		}

		return this.hashCode.intValue();
	}

	@Override
	public String toString() {
		// Null fields print as "null"; a signal named Temp with value 25.0 and no units reads
		// "Temp=25.0 null".
		return String.format("%s=%s %s", this.name, this.value, this.units);
	}
}
