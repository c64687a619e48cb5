/*
 * Represents a bulb-check segment that reads no fields of its own. Its text is just the localized
 * "IRBulbCheckSegmentString" value.
 */
package AlvaBex.AlvaBexProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryIRBulbCheckSegment extends MercurySegment
{
	public MercuryIRBulbCheckSegment(ByteBuffer buffer)
	{
		super(MercurySegmentIdEnum.IRBULBCHECK, buffer);
	}

	@Override
	public String toString()
	{
		return MercuryGlobalSettings.settings().getLocalizedStringForKey("IRBulbCheckSegmentString");
	}
}
