/*
 * Checks how MivaTo.getSegmentFor turns a segment id and a little-endian payload into a segment
 * object: one id yields a ramp, another a jump temperature, and an id it does not map yields null.
 */
package MivaTo;

import static org.junit.jupiter.api.Assertions.*;

import FendaDex.MercurySegmentIdEnum;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.jupiter.api.Test;

/** The methods page lists the segments that MivaTo reads from the procedure the instrument sends. */
class MivaToSegmentTest
{
  @Test
  void rampSegmentReadsTagThenFinalTemperatureThenRateAndUnknownIdReadsNothing()
  {
    ByteBuffer bb = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
    // flip limits the buffer to the 12 bytes written, so hasRemaining being false after parsing
    // shows that the int tag and both floats were consumed.
    bb.putInt(7).putFloat(300f).putFloat(10f).flip();

    MercurySegment segment = new MivaTo().getSegmentFor(0x30006, bb);

    MercuryRampSegment ramp = assertInstanceOf(MercuryRampSegment.class, segment);
    assertEquals(MercurySegmentIdEnum.RAMP, ramp.segmentId());
    assertEquals(7, ramp.uniqueTag());
    assertEquals(300f, ramp.finalTemperature());
    assertEquals(10f, ramp.degreesPerMinute());
    assertFalse(bb.hasRemaining());

    // rewind puts the position back to 0, so the position check below shows that the unmapped id
    // reads no bytes.
    bb.rewind();
    assertNull(new MivaTo().getSegmentFor(0x30019, bb));
    assertEquals(0, bb.position());
  }

  @Test
  void jumpTemperatureSegmentIsTaggedAsAJump()
  {
    ByteBuffer bb = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
    bb.putInt(4).putFloat(150f).flip();

    MercurySegment segment = new MivaTo().getSegmentFor(0x30008, bb);

    assertInstanceOf(MercuryJumpTemperatureSegment.class, segment);
    assertEquals(MercurySegmentIdEnum.JUMPTEMPERATURE, segment.segmentId());
  }
}
