package TelmeVia;

/**
 *
 * This enum is used to show motor mode state.
 */
public enum MotorMode
{
    Auto,
    Soft,
    Medium,
    Stiff;

    public int value()
    {
        return ordinal();
    }

    /**
     * Only 1 to 3 map to other modes; 0, negatives and larger numbers all give Auto, matching
     * value() for Auto.
     */
    public static MotorMode toEnum(int number)
    {
        switch(number)
        {
            case 1: return Soft;
            case 2: return Medium;
            case 3: return Stiff;

        }
        return Auto;
    }

};
