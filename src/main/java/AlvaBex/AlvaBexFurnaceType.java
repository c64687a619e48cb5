/*
 * Lists furnace types, each with a numeric code and a display name; NotReady uses the same
 * "Unknown" description as Unknown.
 */
package AlvaBex;

public enum AlvaBexFurnaceType {
	Unknown				(0, "Unknown"),
	STD					(1, "STD"),
	EGA					(2, "EGA"),
	IR					(3, "IR"),
	NotReady			(4, "Unknown");

	private final int _value;
	private final String _description;

	AlvaBexFurnaceType(int value, String description) { _value = value; _description = description; }
	public int getValue() { return _value; }
	public String getDescription() { return _description; }
}
