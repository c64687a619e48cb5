/*
 * Decodes a ramp as final temperature then rate, two floats read after the base tag. It exposes
 * both through accessors and renders them with the rate first.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MercuryRampSegment extends MercurySegment
{
  float _finalTemperature;
  float _degreesPerMinute;

  public float degreesPerMinute()
  {
    return _degreesPerMinute;
  }

  public float finalTemperature()
  {
    return _finalTemperature;
  }

  public MercuryRampSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.RAMP, byteBuffer);
    _finalTemperature = getFloat();
    _degreesPerMinute = getFloat();
  }

  @Override
  public String toString()
  {
    // The rate keeps up to three decimals with no trailing zeros, so 10 gives 10 and 2.5 gives
    // 2.5.
    NumberFormat formatter1 = new DecimalFormat("0.###");
    // The temperature always shows two decimals, so 300 gives 300.00.
    NumberFormat formatter2 = new DecimalFormat("0.00");
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("RampTSegmentString"), formatter1.format(degreesPerMinute()), formatter2.format(finalTemperature()));
  }
}
