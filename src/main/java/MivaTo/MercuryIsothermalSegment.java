/*
 * Decodes an isotherm time, a float read after the base tag, exposes it and renders it through a
 * localized string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MercuryIsothermalSegment extends MercurySegment
{
  float _isothermTime;

  public float isothermTime()
  {
    return _isothermTime;
  }

  public MercuryIsothermalSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.ISOTHERMAL, byteBuffer);
    _isothermTime = getFloat();
  }

  @Override
  public String toString()
  {
    // The pattern gives one or two decimals: 3 becomes 3.0, 12.5 stays 12.5, and 2.347 becomes
    // 2.35.
    NumberFormat formatter = new DecimalFormat("#0.0#");
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("IsothermalSegmentString"), formatter.format(isothermTime()));
  }
}
