package JaltaRen.UserInterface.Dialogs.Shared;

import java.util.HashMap;
import java.util.Map;

/// <summary>Contains values that can be returned from dialogs and used by <see cref="PopupRequest.getState()" /></summary>
public enum DialogResultEnum
{
	/// <summary>This value is a special case for message boxes</summary>
	MessageBoxSpecialCase(-1),

	/// <summary>Nothing is returned from the dialog box.</summary>
	None(0x0),

	/// <summary>The dialog box return value is OK (usually sent from a button labeled OK).</summary>
	OK(0x1),

	/// <summary>The dialog box return value is Cancel (usually sent by a button labeled Cancel).</summary>
	Cancel(0x2),

	/// <summary>The dialog box return value is Abort (usually sent from a button labeled Abort).</summary>
	Abort(0x3),

	/// <summary>The dialog box return value is Retry (usually sent from a button labeled Retry).</summary>
	Retry(0x4),

	/// <summary>The dialog box return value is Ignore (usually sent from a button labeled Ignore).</summary>
	Ignore(0x5),

	/// <summary>The dialog box return value is Yes (usually sent from a button labeled Yes).</summary>
	Yes(0x6),

	/// <summary>The dialog box return value is No (usually sent from a button labeled No).</summary>
	No(0x7),

	/// <summary>The dialog box return value is Close</summary>
	Close(0x8),

	/// <summary>The dialog box return value is Don't show again.</summary>
	DoNotShowAgain(0x9);

    private final int value;
    private static final Map<Integer, DialogResultEnum> lookup = new HashMap<Integer, DialogResultEnum>();

    static
    {
        // A duplicate code would let a later constant overwrite an earlier one here. All eleven
        // codes are distinct.
        for(DialogResultEnum s : DialogResultEnum.values()) lookup.put(s.getValue(), s);
    }

    DialogResultEnum(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * Codes run from -1 to 9. For example, -1 gives MessageBoxSpecialCase, 0 gives None, and 10
     * gives null.
     */
    public static DialogResultEnum fromValue(int value) { return lookup.get(value); }

    /** Indicates whether the specified value is a valid enum value */
    public static boolean isValidValue(int value) { return lookup.containsKey(value); }
}
