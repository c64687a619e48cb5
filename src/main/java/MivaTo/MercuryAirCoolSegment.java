/*
 * Decodes an air-cool flag, read as an int after the base tag, and renders it with localized On or
 * Off text.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryAirCoolSegment extends MercurySegment
{
  boolean _isOn;

  public MercuryAirCoolSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.AIRCOOL, byteBuffer);
    int isOnAsInt = getInt();
    // Any nonzero value counts as on, not just 1.
    if (isOnAsInt == 0)
      _isOn = false;
    else
      _isOn = true;
  }

  @Override
  public String toString()
  {
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("AirCoolSegmentString"), (_isOn) ? MercuryGlobalSettings.settings().getLocalizedStringForKey("On") : MercuryGlobalSettings.settings().getLocalizedStringForKey("Off"));
  }
}
