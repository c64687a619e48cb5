package JaltaRen.UserInterface.Dialogs.DialogManager;

import java.util.HashMap;
import java.util.Map;

public enum PopupModeEnum
{
    /** No popup mode */
    None(0),

    /** An internal error popup */
    ErrorInternal(4),

    /** Shows the error popup message */
    Error(16),

    /** Shows a question popup message */
    Question(32),

    /** Shows a popup window with caution */
    Caution(48),

    /** Shows a popup window with information */
    Info(64);

    private final int value;
    private static final Map<Integer, PopupModeEnum> lookup = new HashMap<Integer, PopupModeEnum>();

    static
    {
        for(PopupModeEnum s : PopupModeEnum.values()) lookup.put(s.getValue(), s);
    }

    PopupModeEnum(int value) { this.value = value; }

    public int getValue() { return value; }

    public static PopupModeEnum fromValue(int value) { return lookup.get(value); }

    /** Indicates whether the specified value is a valid enum value */
    public static boolean isValidValue(int value) { return lookup.containsKey(value); }
}
