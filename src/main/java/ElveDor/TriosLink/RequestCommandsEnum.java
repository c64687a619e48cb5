/*
 * Numeric codes for the requests the link receives, each carried as a short. A lookup table built
 * once at class load maps a received code back to its constant.
 */
package ElveDor.TriosLink;

import Dcr.Shared.ITransmittableEnum;

import java.util.HashMap;

public enum RequestCommandsEnum implements ITransmittableEnum<RequestCommandsEnum>
{
    CalibrationStatus(1),
    MethodResults(2),
    GeometryChangedEvent(3),
    ReceiveCommand4(4)
    ;

    private static final HashMap<Short, RequestCommandsEnum> hashMap = new HashMap<>();

    /**
     * Runs after every constant is constructed, because enum constants are initialized before the
     * other static members. If two constants shared a code, only the later one would stay in the
     * table.
     */
    static
    {
        for (RequestCommandsEnum commandId : RequestCommandsEnum.values())
        {
            hashMap.put(commandId.getValue(), commandId);
        }
    }

    private final short value;

    /**
     * A value outside the short range throws here, and that makes initialization of the whole enum
     * fail; the codes 1 to 4 all fit.
     */
    RequestCommandsEnum(int value) throws IllegalArgumentException
    {
        if (value > Short.MAX_VALUE || value < Short.MIN_VALUE)
        {
            final String message =
                    value > Short.MAX_VALUE
                            ? String.format("Argument value cannot be greater than %d, was %d", Short.MAX_VALUE, value)
                            : String.format("Argument value cannot be less than %d, was %d", Short.MIN_VALUE, value);

            throw new IllegalArgumentException(message);
        }

        this.value = (short) value;
    }

    @Override
    public RequestCommandsEnum fromShort(final short value)
    {
        // Unknown codes such as 0 or 5 return null rather than throwing; because this is an
        // instance method, a constant is needed to reach the lookup.
        return hashMap.containsKey(value) ? hashMap.get(value) : null;
    }

    @Override
    public short getValue()
    {
        return this.value;
    }
}
