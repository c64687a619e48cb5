/*
 * Decodes a high-resolution segment of four floats and formats them through a localized pattern.
 */
package AlvaBex.AlvaBexProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class AlvaBexHighResSegment extends MercurySegment
{
	float _resolution;
	float _sensitivity;
	float _rampRate;
	float _finalTemperature;

	public AlvaBexHighResSegment(ByteBuffer buffer)
	{
		super(MercurySegmentIdEnum.HIGHRES, buffer);
		_resolution = getFloat();
		_sensitivity = getFloat();
		_rampRate = getFloat();
		_finalTemperature = getFloat();
	}

	@Override
	public String toString()
	{
		// The arguments go in a different order from the reads. Ramp rate and final temperature
		// come first, then resolution and sensitivity cast to int, which truncates toward zero, so
		// 4.7 prints as 4.
		return String.format(
				MercuryGlobalSettings.settings().getLocalizedStringForKey("TgaHighResSegmentString"),
				_rampRate,
				_finalTemperature,
				(int)_resolution,
				(int)_sensitivity);
	}
}
