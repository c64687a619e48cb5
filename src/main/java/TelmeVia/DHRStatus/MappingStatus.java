/*
 * Decodes a mapping status code with an explicit switch: 0 means running, 1 means idle, and every
 * other code is logged and reported as UNKNOWN.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum  MappingStatus
{
  Running  (0, "MappingStatusRunning"),
  Idle     (1, "MappingStatusIdle"),
  UNKNOWN  (Integer.MIN_VALUE, "Unknown");

    /**
     * The stored code is never read by the lookup, which matches literal cases instead, so both
     * must be kept in step.
     */
    private final int    value;
    private final String key;

    MappingStatus(int value, String key)
    {
        this.value = value;
        this.key   = key;
    }

    public String getLocalizedStringKey()
    {
        return key;
    }

    public static MappingStatus getEnumValue(int value)
    {
        MappingStatus returnValue = UNKNOWN;

        switch (value)
        {
            case 0:
                returnValue = Running;
                break;

            case 1:
                returnValue = Idle;
                break;

            // Integer.MIN_VALUE, UNKNOWN's own code, also lands here.
            default:
                String errStr = String.format("MappingStatus invalid value: %d", value);
                Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);
                returnValue = UNKNOWN;
                break;
        }

        return returnValue;
    }
}
