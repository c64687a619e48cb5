/*
 * Maps a segment id to one MercurySegment subclass and builds it from the shared ByteBuffer. Each
 * subclass constructor reads that segment from the buffer's current position and advances the
 * position. Because segments are read in turn from the same buffer, the position left by each call
 * is where the next read begins.
 */
package MivaTo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds segment objects from procedure data by their segment id.
 */
public class MivaTo implements IMivaTo
{
  @Override
  public int panTypeAsInt()
  {
    throw new UnsupportedOperationException("MivaTo.panTypeAsInt()");
  }

  @Override
  public int samplePanNumber()
  {
    throw new UnsupportedOperationException("MivaTo.samplePanNumber()");
  }

  @Override
  public ArrayList<IMercurySegment> segments()
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void initFrom(ByteBuffer bb, int dataEnd)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Creates the segment matching the segment id read from a procedure file.
   * Returns null for an unknown id.
   */
  @Override
  public MercurySegment getSegmentFor(int segmentId, ByteBuffer bb)
  {
    // Stays null when no case matches, and that null is what the method returns for an unknown id.
    MercurySegment segment = null;
    // Each case calls a constructor that consumes a different number of bytes from bb. A case
    // mapped to the wrong class would misalign every later read.
    switch (segmentId)
    {
      // The ids run from 196608 to 196630 in steps of one. 196625 and 196626 have no case, so they
      // take the null path like any other unknown id.
      case 196608:
        segment = new MercuryRepeatSegment(bb);
        break;
      case 196609:
        segment = new MercuryDataOnOffSegment(bb);
        break;
      case 196610:
        segment = new MercurySampleIntervalSegment(bb);
        break;
      case 196611:
        segment = new MercuryDataMarkSegment(bb);
        break;
      case 196612:
        segment = new MercuryIsothermalSegment(bb);
        break;
      case 196613:
        segment = new MercuryEquilibrateSegment(bb);
        break;
      case 196614:
        segment = new MercuryRampSegment(bb);
        break;
      case 196615:
        segment = new MercuryInitialTemperatureSegment(bb);
        break;
      case 196616:
        segment = new MercuryJumpTemperatureSegment(bb);
        break;
      case 196617:
        segment = new MercuryModulateTemperatureSegment(bb);
        break;
      case 196618:
        segment = new MercuryStepTemperatureSegment(bb);
        break;
      case 196619:
        segment = new MercuryIncrementTemperatureSegment(bb);
        break;
      case 196620:
        segment = new MercuryWindowTemperatureSegment(bb);
        break;
      case 196621:
        segment = new MercurySetHeaterPidSegment(bb);
        break;
      case 196622:
        segment = new MercurySetGasFlowRateSegment(bb);
        break;
      case 196623:
        segment = new MercurySelectGasSegment(bb);
        break;
      case 196624:
        segment = new MercuryAirCoolSegment(bb);
        break;
      case 196627:
        segment = new MercuryRepeatUntilSegment(bb);
        break;
      case 196628:
        segment = new MercuryEvent1Segment(bb);
        break;
      case 196629:
        segment = new MercuryEvent2Segment(bb);
        break;
      case 196630:
        segment = new MercuryAbortSegment(bb);
        break;
    }
    // For an id with no case, nothing is read from bb, so the segment's tag and body are left
    // unread at the current position.
    if (segment == null)
    {
      // Logged at INFO level to the logger named DefaultLogger. No exception is thrown, so callers
      // see only the null.
      Logger logger = Logger.getLogger("DefaultLogger");
      // The message already holds the id. The empty string goes in as the log record's single
      // parameter, and the text does not use it because it has no placeholder.
      logger.log(Level.INFO, "Unkown segment encountered:" + segmentId, "");
    }
    // Callers have to check for null before using the result, because an unknown id is reported in
    // no other way.
    return segment;
  }
}
