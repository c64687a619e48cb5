/*
 * Decodes step size, dwell time and final temperature, three floats read in that order after the
 * base tag, and renders them through a localized string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MercuryStepTemperatureSegment extends MercurySegment
{
  float _stepSize;
  float _dwellTime;
  float _finalTemperature;

  public MercuryStepTemperatureSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.STEPTEMPERATURE, byteBuffer);
    _stepSize = getFloat();
    _dwellTime = getFloat();
    _finalTemperature = getFloat();
  }

  @Override
  public String toString()
  {
    NumberFormat formatter = new DecimalFormat("#0.0#");
    // Only the final temperature is formatted, so 250 becomes 250.0; step size and dwell time stay
    // raw floats.
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("StepTSegmentString"), _stepSize, _dwellTime, formatter.format(_finalTemperature));
  }
}
