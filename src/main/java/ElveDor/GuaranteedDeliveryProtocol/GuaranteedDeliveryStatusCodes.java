package ElveDor.GuaranteedDeliveryProtocol;

import Dcr.Shared.ArgumentHelper;

import com.google.common.collect.ImmutableMap;

/**
 * Public enum 'GuaranteedDeliveryStatusCodes' implements pattern 'GuaranteedDeliveryStatusCodes'.
 * This enum contains status codes used by the GuaranteedDeliveryProtocol.
 */
public enum GuaranteedDeliveryStatusCodes
{
	// -- GuaranteedDeliveryStatusCodes ------------------------------- //

	/**
	 * The data was received/sent successfully
	 */
	Ok(0),

	/**
	 * The buffer was longer than allowed.
	 */
	BufferTooLong(1),

	/**
	 * The buffer was shorter than required.
	 */
	BufferTooShort(2),
	
	/**
	 * The checksum of the received data did not match.
	 */
	ChecksumMismatch(3),

	/**
	 * An exception occurred.
	 */
	Exception(4),

	/**
	 * The buffer size specified in the header is invalid.
	 */
	InvalidBufferSize(5),

	/**
	 * The block count specified in the header is invalid.
	 */
	InvalidBlockCount(6),

	/**
	 * The status code in the header is invalid.
	 */
	InvalidStatusCode(7),

	/**
	 * The number of required blocks is too large.
	 */
	MailboxCountTooBig(8),

	/**
	 * An error occurred in the MultiMailbox Protocol.
	 */
	MultiMailboxProtocolError(9),

	/**
	 * The message was too large.
	 */
	PayloadTooBig(10),

	/**
	 * The protocol version (an internal value) is incompatible.
	 */
	UnsupportedProtocolVersion(11),

	/**
	 * The message type in the header is invalid.
	 */
	InvalidMessageType(12),

	/**
	 * The operation did not complete in a timely fashion.
	 */
	Timeout(13),

	/**
	 * A Send was received when an Acknowledge was expected.
	 */
	SendWhenExpectingAcknowledge(14),

	/**
	 * The block index in the header is invalid.
	 */
	InvalidBlockIndex(15),

	/**
	 * The operation was cancelled.
	 */
	Cancelled(16);

	// -- Fields ------------------------------------------------------ //

	private final byte value;

	/**
	 * Maps each wire value, widened from its signed byte, to its constant. The static block fills
	 * it, and that block runs only after every constant has been constructed.
	 */
	private static ImmutableMap<Integer, GuaranteedDeliveryStatusCodes> valueMap;

	static
	{
		ImmutableMap.Builder<Integer, GuaranteedDeliveryStatusCodes> builder = new ImmutableMap.Builder<Integer, GuaranteedDeliveryStatusCodes>();
		for (GuaranteedDeliveryStatusCodes code : GuaranteedDeliveryStatusCodes.values())
		{
			// Guava's builder throws on a duplicate key when build runs, so two constants sharing
			// a value stop the enum from loading.
			builder.put(Integer.valueOf(code.getValue()), code);
		}
		GuaranteedDeliveryStatusCodes.valueMap = builder.build();
	}

	// -- Initialization ---------------------------------------------- //

	private GuaranteedDeliveryStatusCodes(int value)
	{
		// Values must fit in a signed byte; a constant outside -128..127 fails class
		// initialization.
		this.value = (byte) ArgumentHelper.throwIfOutOfRange(value, Byte.MIN_VALUE, Byte.MAX_VALUE, "value");
	}

	// -- Properties -------------------------------------------------- //

	public byte getValue()
	{
		return this.value;
	}

	// -- Methods ----------------------------------------------------- //

	public static GuaranteedDeliveryStatusCodes valueOf(int intValue)
	{
		// Returns null for a value with no constant. Keys are signed, so 200 finds nothing even
		// though it narrows to the byte -56.
		return GuaranteedDeliveryStatusCodes.valueMap.get(intValue);
	}
}
