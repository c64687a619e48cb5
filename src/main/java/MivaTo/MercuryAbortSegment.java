/*
 * Decodes an abort condition as three values read after the base tag: a signal index, an
 * inequality index and a float threshold. It renders them through a localized format string by
 * looking up each index in a fixed table.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryAbortSegment extends MercurySegment
{
  int _signalToMonitor;
  int _abortWhenLessThan;
  float _threshold;

  public MercuryAbortSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.ABORT, byteBuffer);

    _signalToMonitor = getInt();
    _abortWhenLessThan = getInt();
    _threshold = getFloat();
  }

  @Override
  public String toString()
  {
    // The stored int is used directly as the array index, so index 1 shows as W/g and index 8 as
    // Any mW.
    String[] signals =
    {
      "mW",
      "W/g",
      "Sensor A mW",
      "Sensor B mW",
      "Sensor C mW",
      "Sensor A W/g",
      "Sensor B W/g",
      "Sensor C W/g",
      "Any mW",
      "All mW",
      "Any W/g",
      "All W/g"
    };

    String[] inequality =
    {
      ">",
      "<"
    };

    // These checks run only with assertions enabled; otherwise an out-of-range index fails at the
    // array lookup below.
    assert _signalToMonitor >= 0 && _signalToMonitor < signals.length;
    assert _abortWhenLessThan >= 0 && _abortWhenLessThan < inequality.length;

    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("AbortSegmentString"),
            signals[_signalToMonitor],
            inequality[_abortWhenLessThan],
            _threshold);
  }
}
