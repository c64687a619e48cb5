/*
 * Decodes a segment holding an on/off flag and a float, and renders them as "Off" or "On" plus the
 * float through a localized format string.
 */
package AlvaBex.AlvaBexProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class AlvaBexEnableCurieMagnetSegment extends MercurySegment
{
	int _enable;
	float _pmw;

	public AlvaBexEnableCurieMagnetSegment(ByteBuffer buffer)
	{
		super(MercurySegmentIdEnum.ENABLECURIEMAGNET, buffer);
		_enable = getInt();
		_pmw = getFloat();
	}

	@Override
	public String toString()
	{
		// _enable indexes this array directly: 0 gives "Off" and 1 gives "On". Any other value
		// throws ArrayIndexOutOfBoundsException when assertions are disabled.
		final String[] onOff = {"Off", "On"};
		assert(_enable == 0 || _enable == 1);
		assert(_pmw >= 0.0f || _pmw <= 1.0f);
		return String.format(
				MercuryGlobalSettings.settings().getLocalizedStringForKey("TgaEnableCurieMagnetSegmentString"),
				onOff[_enable],
				_pmw);
	}
}
