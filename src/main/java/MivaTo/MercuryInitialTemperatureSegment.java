/*
 * Decodes one float initial temperature after the base tag and passes it unformatted to the
 * localized format string, so the displayed precision comes from that pattern.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryInitialTemperatureSegment extends MercurySegment
{
  float _initialTemperature;

  public MercuryInitialTemperatureSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.INITIALTEMPERATURE, byteBuffer);
    _initialTemperature = getFloat();
  }

  @Override
  public String toString()
  {
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("InitialTSegmentString"), _initialTemperature);
  }
}
