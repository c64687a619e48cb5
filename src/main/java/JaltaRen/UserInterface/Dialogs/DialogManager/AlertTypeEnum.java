package JaltaRen.UserInterface.Dialogs.DialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The codes run 0 through 4 and must stay unique, because a later duplicate would replace the
 * earlier entry in the lookup.
 */
public enum AlertTypeEnum
{
    /** A popup with no text box */
    Generic(0),

    /** A popup with a text box */
    Input(1),

    /** A popup with a set of action buttons */
    Action(2),

    /** A popup with text boxes for entering: Notes, Project, Operator, and SampleName */
    SampleInfoInput(3),

    /** A popup with critical warnings */
    Critical(4);

    private final int value;
    private static final Map<Integer, AlertTypeEnum> lookup = new HashMap<Integer, AlertTypeEnum>();

    static
    {
        for(AlertTypeEnum s : AlertTypeEnum.values()) lookup.put(s.getValue(), s);
    }

    AlertTypeEnum(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * Returns null, not an exception, for an unknown code such as 5.
     */
    public static AlertTypeEnum fromValue(int value) { return lookup.get(value); }

    /** Indicates whether the specified value is a valid enum value */
    public static boolean isValidValue(int value) { return lookup.containsKey(value); }
}
