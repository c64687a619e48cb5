/*
 * Decodes a modulation amplitude and then a period, two floats read in that order after the base
 * tag, and renders both through a localized string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MercuryModulateTemperatureSegment extends MercurySegment
{
  float _modulationAmplitude;
  float _modulationPeriod;

  public MercuryModulateTemperatureSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.MODULATETEMPERATURE, byteBuffer);
    _modulationAmplitude = getFloat();
    _modulationPeriod = getFloat();
  }

  @Override
  public String toString()
  {
    NumberFormat formatter = new DecimalFormat("#0.0#");
    // Only the period is formatted, so 60 becomes 60.0; the amplitude is passed to the pattern as
    // a raw float.
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("ModulateTSegmentString"), _modulationAmplitude, formatter.format(_modulationPeriod));
  }
}
