/*
 * Holds an equilibrate time, a float read after the base tag. It is exposed through an accessor
 * and rendered into a localized format string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryEquilibrateSegment extends MercurySegment
{
  float _equilibrateTime;

  public float equilibrateTime()
  {
    return _equilibrateTime;
  }

  public MercuryEquilibrateSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.EQUILIBRATE, byteBuffer);
    // Reads four bytes in the buffer's current byte order.
    _equilibrateTime = getFloat();
  }

  @Override
  public String toString()
  {
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("EquilibrateSegmentString"), equilibrateTime());
  }
}
