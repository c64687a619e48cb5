/*
 * Decodes one float temperature increment after the base tag and passes it unformatted to the
 * localized format string, so the displayed precision comes from that pattern.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryIncrementTemperatureSegment extends MercurySegment
{
  float _incrementTemperature;

  public MercuryIncrementTemperatureSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.INCREMENTTEMPERATURE, byteBuffer);
    _incrementTemperature = getFloat();
  }

  @Override
  public String toString()
  {
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("IncrementTSegmentString"), _incrementTemperature);
  }
}
