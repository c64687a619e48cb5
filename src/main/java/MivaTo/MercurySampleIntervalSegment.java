/*
 * Decodes a sample interval, a float read after the base tag, and renders it formatted through a
 * localized string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MercurySampleIntervalSegment extends MercurySegment
{
  float _sampleInterval;

  public MercurySampleIntervalSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.SAMPLEINTERVAL, byteBuffer);
    _sampleInterval = getFloat();
  }

  @Override
  public String toString()
  {
    // One or two decimals are shown: 1 gives 1.0, 0.5 gives 0.5, and 0.125 gives 0.12 under the
    // default half-even rounding.
    NumberFormat formatter = new DecimalFormat("#0.0#");
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("SampleIntervalSegmentString"), formatter.format(_sampleInterval));
  }
}
