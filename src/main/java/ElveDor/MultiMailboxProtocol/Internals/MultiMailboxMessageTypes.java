package ElveDor.MultiMailboxProtocol.Internals;

import Dcr.Shared.ArgumentHelper;

import com.google.common.collect.ImmutableMap;

/**
 * Multi Mailbox protocol Message Types
 * <p>
 * Description:
 * Defines message types utilized within the multi mailbox protocol header.
 */
public enum MultiMailboxMessageTypes {
    /**
     * Each number is the message type byte in the header. Changing one changes what create writes
     * and what a received header must contain.
     */
    Unknown(0),
    Send(1),
    Acknowldege(2);

    //region Private Members
    private final byte value;
    //endregion

    //region Constructors
    MultiMailboxMessageTypes(int value) {
        // Rejects values outside the byte range so the cast cannot wrap.
        this.value = (byte) ArgumentHelper.throwIfOutOfRange(value,
                Byte.MIN_VALUE,
                Byte.MAX_VALUE,
                "value");
    }
    //endregion

    //region Public Properties
    public byte getValue() {
        return value;
    }
    //endregion

    //region ValueOf
    private static ImmutableMap<Integer, MultiMailboxMessageTypes> valueMap;

    static {
        ImmutableMap.Builder<Integer, MultiMailboxMessageTypes> builder = new ImmutableMap.Builder<>();

        for (MultiMailboxMessageTypes code : values()) {
            builder.put(Integer.valueOf(code.getValue()), code);
        }

        valueMap = builder.build();
    }

    /**
     * Returns null when no constant has that number.
     */
    public static MultiMailboxMessageTypes valueOf(int intValue) {
        return valueMap.get(intValue);
    }
    //endregion
}
