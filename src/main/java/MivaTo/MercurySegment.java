package MivaTo;

import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

/**
 * Base of all segments. Subclasses read their fields from the same shared buffer after the tag,
 * which advances its position.
 */
public class MercurySegment implements IMercurySegment
{
  ByteBuffer _byteBuffer;
  MercurySegmentIdEnum _segmentId;
  int _uniqueTag;  // Unique within procedure.

  /**
   * Reads the unique tag from the buffer; subclasses then read their own values.
   */
  public MercurySegment(MercurySegmentIdEnum segmentId, ByteBuffer byteBuffer)
  {
    _byteBuffer = byteBuffer;
    _segmentId = segmentId;
    _uniqueTag = getInt();
  }

  @Override
  public MercurySegmentIdEnum segmentId()
  {
    return _segmentId;
  }

  @Override
  public int uniqueTag()
  {
    return _uniqueTag;
  }

  protected float getFloat()
  {
    // Reads four bytes in the buffer's byte order. Throws BufferUnderflowException if fewer than
    // four remain.
    return _byteBuffer.getFloat();
  }

  protected int getInt()
  {
    return _byteBuffer.getInt();
  }

  /**
   * @return An empty string.
   */
  @Override
  public String toString()
  {
    return "";
  }
}
