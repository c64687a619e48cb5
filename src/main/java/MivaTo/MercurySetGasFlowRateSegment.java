/*
 * Decodes a gas flow rate, a float read after the base tag, and renders it formatted through a
 * localized string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MercurySetGasFlowRateSegment extends MercurySegment
{
  float _flowRate;

  public MercurySetGasFlowRateSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.SETGASFLOWRATE, byteBuffer);
    _flowRate = getFloat();
  }

  @Override
  public String toString()
  {
    // Trailing zeros are dropped, up to two decimals: 50 gives 50 and 12.5 gives 12.5.
    NumberFormat formatter = new DecimalFormat("#0.##");
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("SetGasFlowRateSegmentString"), formatter.format(_flowRate));
  }
}
