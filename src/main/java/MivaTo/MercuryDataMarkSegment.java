/*
 * Represents a data-mark segment that reads only the base tag, four bytes, and always renders the
 * same localized string with no arguments.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryDataMarkSegment extends MercurySegment
{
  public MercuryDataMarkSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.DATAMARK, byteBuffer);
  }
  
  @Override
  public String toString()
  {
    return MercuryGlobalSettings.settings().getLocalizedStringForKey("DataMarkSegmentString");
  }
}
