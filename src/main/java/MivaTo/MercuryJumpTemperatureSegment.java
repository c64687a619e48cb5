/*
 * Decodes one float jump temperature after the base tag and passes it unformatted to the localized
 * format string for display.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryJumpTemperatureSegment extends MercurySegment
{
  float _jumpTemperature;

  public MercuryJumpTemperatureSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.JUMPTEMPERATURE, byteBuffer);
    _jumpTemperature = getFloat();
  }

  @Override
  public String toString()
  {
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("JumpTSegmentString"), _jumpTemperature);
  }
}
