/*
 * Decodes a fixed-power segment whose payload is one float and formats it with a localized
 * pattern.
 */
package AlvaBex.AlvaBexProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class AlvaBexFixedPowerSegment extends MercurySegment
{
	float _power;

	public AlvaBexFixedPowerSegment(ByteBuffer buffer)
	{
		super(MercurySegmentIdEnum.FIXEDPOWER, buffer);
		_power = this.getFloat();
	}

	@Override
	public String toString()
	{
		// No range check is made, so the float read is formatted as it is.
		return String.format(
				MercuryGlobalSettings.settings().getLocalizedStringForKey("TgaFixedPowerSegmentString"),
				_power);
	}
}
