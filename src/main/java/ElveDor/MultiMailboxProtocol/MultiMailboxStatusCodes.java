package ElveDor.MultiMailboxProtocol;

import Dcr.Shared.ArgumentHelper;

import com.google.common.collect.ImmutableMap;

/**
 * Multi Mailbox Protocol Status Codes
 * <p>
 * Description:
 * Defines status codes utilized within the multi mailbox protocol header.
 */
public enum MultiMailboxStatusCodes {
    // Standard
    Ok(0),

    // Processing Errors
    BufferTooLong(1),
    /**
     * Each number is the status byte carried in the header. Changing one changes what create
     * writes and what a received header must contain.
     */
    BufferTooShort(2),
    ChecksumMismatch(3),
    Exception(4),
    InvalidBufferSize(5),
    InvalidMailboxCount(6),
    InvalidStatusCode(7),
    MailboxCountTooBig(8),
    MailboxProtocolError(9),
    PayloadTooBig(10),
    UnsupportedProtocolVersion(11),
    InvalidMessageType(12),
    Timeout(13),
    SendWhenExpectingAcknowledge(14),
    NullReference(15),
    Cancelled(16),
    InvalidSendOnlyMode(17);

    // Members
    private final byte value;

    //region Constructors
    MultiMailboxStatusCodes(int value) {
        // Rejects values outside -128..127 so the narrowing cast to byte cannot wrap.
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
    private static ImmutableMap<Integer, MultiMailboxStatusCodes> valueMap;

    static {
        // Keys are the byte values widened to Integer. Two constants sharing a value would make
        // build() throw.
        ImmutableMap.Builder<Integer, MultiMailboxStatusCodes> builder = new ImmutableMap.Builder<>();

        for (MultiMailboxStatusCodes code : values()) {
            builder.put(Integer.valueOf(code.getValue()), code);
        }

        valueMap = builder.build();
    }

    /**
     * Returns null for a number with no constant.
     */
    public static MultiMailboxStatusCodes valueOf(int intValue) {
        return valueMap.get(intValue);
    }
    //endregion
}
