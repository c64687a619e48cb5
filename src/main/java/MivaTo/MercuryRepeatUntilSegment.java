/*
 * Decodes a repeat target index and a float threshold temperature after the base tag, and renders
 * both through a localized string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryRepeatUntilSegment extends MercurySegment
{
  int _repeatIndex;  // Index of starting instruction for repeat.
  float _thresholdTemperature;

  public MercuryRepeatUntilSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.REPEATUNTIL, byteBuffer);
    _repeatIndex = getInt(); // getInt increments position in buffer
    // Adds one before display, so a stored 0 shows as 1.
    _repeatIndex++;
    _thresholdTemperature = getFloat();
  }

  @Override
  public String toString()
  {
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("RepeatSegmentUtilString"), _repeatIndex, _thresholdTemperature);
  }
}
