/*
 * Decodes a lower and then an upper temperature limit, two floats read after the base tag, and
 * passes both raw to a localized format string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryWindowTemperatureSegment extends MercurySegment
{
  float _lowerLimit;
  float _upperLimit;

  public MercuryWindowTemperatureSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.WINDOWTEMPERATURE, byteBuffer);
    // The read order defines the layout, so swapping these two lines would swap the limits.
    _lowerLimit = getFloat();
    _upperLimit = getFloat();
  }

  @Override
  public String toString()
  {
    return (String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("WindowTSegmentString"), _lowerLimit, _upperLimit));
  }
}
