/*
 * Contract for an object filled from a byte buffer up to a data end, exposing its parsed segment
 * list and two integer accessors.
 */
package MivaTo;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface IMivaTo
{
  public ArrayList<IMercurySegment> segments();

  public void initFrom(ByteBuffer bb, int dataEnd);

  public MercurySegment getSegmentFor(int segmentId, ByteBuffer bb);

  public int panTypeAsInt();

  public int samplePanNumber();
}
