package JaltaRen.UserInterface.Dialogs.Shared;

import java.util.HashMap;
import java.util.Map;

/** Defines input types for dialog requests */
public enum InputModeEnum
{
	/** A popup that needs no input */
	None(-1),

	/** A text input popup */
	String(0),

	/** A numeric input popup */
	Float(1),

	/** A numeric input popup */
	Int(2);

	/**
	 * None is -1 and the input modes are 0 to 2. fromValue of any other code, such as 3, returns
	 * null.
	 */
	private final int value;
    private static final Map<Integer, InputModeEnum> lookup = new HashMap<Integer, InputModeEnum>();

    static
    {
        for(InputModeEnum s : InputModeEnum.values()) lookup.put(s.getValue(), s);
    }

    InputModeEnum(int value) { this.value = value; }

    public int getValue() { return value; }

    public static InputModeEnum fromValue(int value) { return lookup.get(value); }

    /** Indicates whether the specified value is a valid enum value */
    public static boolean isValidValue(int value) { return lookup.containsKey(value); }
}
