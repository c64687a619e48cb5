/*
 * Holds a name and a text value exactly as given, with no parsing. It defines no equals or
 * hashCode, so two states compare only by identity, and toString prints null fields as "null".
 */
package JaltaRen.Services.Instrument.DataModels;

/**
 * One named state of an Instrument message: JSON keys Name and Value. The value is text that the
 * handlers parse, e.g. TempStatus as an integer bit field.
 */
public class StateObject {
	private final String name;
	private final String value;

	public StateObject(String Name, String Value) {
		this.name = Name;
		this.value = Value;
	}

	public String getName() { return this.name; }
	public String getValue() { return this.value; }

	@Override
	public String toString() {
		return String.format("Name: %s, Value: %s", this.name, this.value);
	}
}
