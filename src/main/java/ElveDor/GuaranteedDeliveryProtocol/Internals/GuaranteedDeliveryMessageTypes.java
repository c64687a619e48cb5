/*
 * Lists the message kinds exchanged between peers, each tied to a byte code that the header
 * factory writes into a header through getValue. A static map built once at class load lets
 * valueOf(int) turn a code read back from a header into its constant; a code with no constant
 * yields null instead of an exception.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Shared.ArgumentHelper;

import com.google.common.collect.ImmutableMap;

/**
 * Public enum 'GuaranteedDeliveryMessageTypes' implements pattern 'GuaranteedDeliveryMessageTypes'.
 * This enum contains message types used by the GuaranteedDeliveryProtocol, for communicating between peers.
 */
public enum GuaranteedDeliveryMessageTypes
{
	// -- GuaranteedDeliveryMessageTypes ------------------------------ //

	Unknown(0),

	Send(1),

	Acknowldege(2),

	Ping(3),

	Reset(4);

	// -- Fields ------------------------------------------------------ //

	private final byte value;

	private static ImmutableMap<Integer, GuaranteedDeliveryMessageTypes> valueMap;

	static
	{
		ImmutableMap.Builder<Integer, GuaranteedDeliveryMessageTypes> builder = new ImmutableMap.Builder<Integer, GuaranteedDeliveryMessageTypes>();
		for (GuaranteedDeliveryMessageTypes code : GuaranteedDeliveryMessageTypes.values())
		{
			// Keys are boxed ints, so valueOf(int) can look up a widened byte; for example, code 3
			// maps to Ping.
			builder.put(Integer.valueOf(code.getValue()), code);
		}
		GuaranteedDeliveryMessageTypes.valueMap = builder.build();
	}

	// -- Initialization ---------------------------------------------- //

	private GuaranteedDeliveryMessageTypes(int value)
	{
		// Rejects values outside -128..127 before the narrowing cast, so no constant silently
		// wraps to another code.
		this.value = (byte) ArgumentHelper.throwIfOutOfRange(value, Byte.MIN_VALUE, Byte.MAX_VALUE, "value");
	}

	// -- Properties -------------------------------------------------- //

	public byte getValue()
	{
		return this.value;
	}

	// -- Methods ----------------------------------------------------- //

	public static GuaranteedDeliveryMessageTypes valueOf(int intValue)
	{
		return GuaranteedDeliveryMessageTypes.valueMap.get(intValue);
	}
}
