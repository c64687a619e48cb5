package MivaTo;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryRepeatSegment extends MercurySegment
{
  int _repeatIndex;  // Index of starting instruction for repeat.
  int _count;      // Number of iterations.

  /**
   * @param byteBuffer buffer containing the segment data
   */
  public MercuryRepeatSegment(ByteBuffer byteBuffer)
  {
/*
 * MercurySegment's constructor reads the unique tag
 */
    super(MercurySegmentIdEnum.REPEAT, byteBuffer);
    // For example, a stored index of 2 is displayed as 3.
    _repeatIndex = getInt(); // getInt increments position in buffer
    /*
     * The stored index is zero-based; it is kept one-based here for display.
     */
    _repeatIndex++;
    // Read right after the index. The increment above does not move the buffer position.
    _count = getInt();
  }

  @Override
  public String toString()
  {
    return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("RepeatSegmentString"), _repeatIndex, _count);
  }
}
