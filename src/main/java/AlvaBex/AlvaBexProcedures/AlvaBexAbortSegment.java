/*
 * Decodes an abort segment as a signal index, a comparison index and a float threshold, and
 * renders it through a localized format string.
 */
package AlvaBex.AlvaBexProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class AlvaBexAbortSegment extends MercurySegment
{
	int _signalToMonitor;
	int _abortWhenLessThan;
	float _threshold;

	public AlvaBexAbortSegment(ByteBuffer buffer)
	{
		super(MercurySegmentIdEnum.ABORT, buffer);
		_signalToMonitor = getInt();
		_abortWhenLessThan = getInt();
		_threshold = getFloat();
	}

	@Override
	public String toString()
	{
		final String[] signals = {"wgt%", "wgt%/min"};
		final String[] inequality = {">", "&lt;"};
		// With assertions off, an index outside 0..1 throws ArrayIndexOutOfBoundsException below
		// instead; signal 1, comparison 1 and threshold 5.0 give "wgt%/min", "&lt;" and 5.0.
		assert (_signalToMonitor >= 0 && _signalToMonitor < signals.length);
		assert (_abortWhenLessThan >= 0 && _abortWhenLessThan < inequality.length);
		return String.format(
				MercuryGlobalSettings.settings().getLocalizedStringForKey("TgaAbortSegmentString"),
				signals[_signalToMonitor],
				inequality[_abortWhenLessThan],
				_threshold);
	}
}
