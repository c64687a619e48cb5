package JaltaRen.UserInterface.Dialogs.DialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries a fixed integer code, 0 through 6, and fromValue maps that code back to
 * the constant.
 */
public enum AlertButtonsEnum
{

    /** A message box with an `OK` button */
    Ok(0),

    /** A message box with `OK` and `Cancel` buttons */
    OkCancel(1),

    /** A message box with `Abort`, `Retry`, and `Ignore` buttons */
    AbortRetryIgnore(2),

    /** A message box with `Yes`, `No`, and `Cancel` buttons */
    YesNoCancel(3),

    /** A message box with `Yes` and `No` buttons */
    YesNo(4),

    /** A message box with `Retry` and `Cancel` buttons */
    RetryCancel(5),

    /** A message box with `Yes` and `Don't show again` buttons */
    YesDoNotShowAgain(6);

    private final int value;
    private static final Map<Integer, AlertButtonsEnum> lookup = new HashMap<Integer, AlertButtonsEnum>();

    /**
     * This runs after every constant is built, so the table holds all seven codes.
     */
    static
    {
        for(AlertButtonsEnum s : AlertButtonsEnum.values()) lookup.put(s.getValue(), s);
    }

    AlertButtonsEnum(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * Returns null, not an exception, for any code outside 0 to 6. Check with isValidValue first.
     */
    public static AlertButtonsEnum fromValue(int value) { return lookup.get(value); }

    /** Indicates whether the specified value is a valid enum value */
    public static boolean isValidValue(int value) { return lookup.containsKey(value); }
}
