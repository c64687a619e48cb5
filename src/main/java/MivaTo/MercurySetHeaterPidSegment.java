package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercurySetHeaterPidSegment extends MercurySegment
{
  float _fixedP;  // Proportional gain.
  float _fixedI;  // Integral gain.
  float _fixedD;  // Derivative gain.

  public MercurySetHeaterPidSegment(ByteBuffer byteBuffer)
  {
    super(MercurySegmentIdEnum.SETHEATPID, byteBuffer);
    _fixedP = getFloat();
    _fixedI = getFloat();
    _fixedD = getFloat();
  }

  @Override
  public String toString()
  {
    // The casts truncate toward zero, so a gain of 2.9 is shown as 2.
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("SetHeaterPidSegmentString"), (int)_fixedP, (int)_fixedI, (int)_fixedD);
  }
}
