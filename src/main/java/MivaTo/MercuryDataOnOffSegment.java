/*
 * Decodes a data on/off flag, read as an int after the base tag, and renders localized On or Off
 * text through a format string.
 */
package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryDataOnOffSegment extends MercurySegment
{
  Boolean _isOn = false;

  public MercuryDataOnOffSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.DATAONOFF, byteBuffer);
    int on = getInt();
    // Only exactly 1 means on; 0, 2 or a negative value all read as off, unlike the event and
    // air-cool segments, which test for nonzero.
    if (on == 1)
      _isOn = true;
    else
      _isOn = false;
  }

  //-------------------------------------------------------------------------
  /**
   *
   * @return  on or off
   */
  @Override
  public String toString()
  {
    return
            String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("DataOnOffSegmentString"),
                                        (_isOn) ? MercuryGlobalSettings.settings().getLocalizedStringForKey("On") : MercuryGlobalSettings.settings().getLocalizedStringForKey("Off"));
  }
}
