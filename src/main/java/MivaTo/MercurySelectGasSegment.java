/*
 * Decodes a gas source number, an int read after the base tag, and renders it unchanged through a
 * localized format string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercurySelectGasSegment extends MercurySegment
{
  int _source;

  public MercurySelectGasSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.SELECTGAS, byteBuffer);
    _source = getInt();
  }

  @Override
  public String toString()
  {
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("SelectGasSegmentString"), _source);
  }
}
