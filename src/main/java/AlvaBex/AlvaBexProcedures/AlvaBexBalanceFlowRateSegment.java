/*
 * Decodes a balance flow-rate segment that carries a single float and formats it with a localized
 * pattern.
 */
package AlvaBex.AlvaBexProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class AlvaBexBalanceFlowRateSegment extends MercurySegment
{
	float _flowRate;

	public AlvaBexBalanceFlowRateSegment(ByteBuffer buffer)
	{
		super(MercurySegmentIdEnum.BALANCEFLOWRATE, buffer);
		_flowRate = getFloat();
	}

	@Override
	public String toString()
	{
		// The float is the only format argument, so a pattern with two or more conversions would
		// throw MissingFormatArgumentException.
		return String.format(
				MercuryGlobalSettings.settings().getLocalizedStringForKey("TgaBalanceFlowRateSegmentString"),
				_flowRate);
	}
}
