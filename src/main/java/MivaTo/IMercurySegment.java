/*
 * Contract for a parsed segment: its kind and a per-procedure tag.
 */
package MivaTo;

import FendaDex.MercurySegmentIdEnum;

public interface IMercurySegment
{
  public MercurySegmentIdEnum segmentId();

  public int uniqueTag();
}
