/*
 * An SDT procedure decoded from a ByteBuffer. initFrom keeps only the two pan numbers and the pan
 * type from the setup section, skips everything else, and collects segments until dataEnd.
 * getSegmentFor hands each segment id to an AlvaBexProcedure, so segment parsing is the TGA
 * code's.
 */
package ZalvaRix;

import AlvaBex.AlvaBexProcedure;

import MivaTo.IMercurySegment;
import MivaTo.MivaTo;
import MivaTo.MercurySegment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * SDT procedure read from procedure bytes: a setup section with the sample and reference pans
 * (laid out as on the DSC), a signal section, then segments. The segments are the TGA ones,
 * blended-gas segments included.
 */
public class ZalvaRixProcedure extends MivaTo {

    int _samplePanNumber;
    int _referencePanNumber;
    /**
     * Read directly by the sample info page.
     */
    int _panTypeAsInt;

    /**
     * Returned as-is by segments(), so callers see and share this same list.
     */
    ArrayList<IMercurySegment> _segments = new ArrayList<IMercurySegment>();

    /**
     * Furnace, balance and blended-gas segments are those of the TGA procedure, which passes
     * everything else to the base set.
     */
    private final AlvaBexProcedure _tgaSegments = new AlvaBexProcedure();

    @Override
    public int samplePanNumber() {
        return _samplePanNumber;
    }

    public int referencePanNumber() {
        return _referencePanNumber;
    }

    @Override
    public int panTypeAsInt() {
        return _panTypeAsInt;
    }

    @Override
    public ArrayList<IMercurySegment> segments() {
        return _segments;
    }

    @Override
    public MercurySegment getSegmentFor(int segmentId, ByteBuffer bb) {
        // The TGA procedure reads the segment body from bb, leaving the position at the next tag.
        return _tgaSegments.getSegmentFor(segmentId, bb);
    }

    /**
     * Layout: an int length plus setup bytes, an int length plus signal bytes, one skipped int,
     * then tagged segments up to dataEnd. The setup holds a 16-byte GUID, 5 ints, 4 floats
     * (sample and reference size and pan mass), sample pan, reference pan and pan type.
     */
    @Override
    public void initFrom(ByteBuffer bb, int dataEnd) {
        // The outer lengths are read in bb's own byte order; only the copied setup bytes are read
        // explicitly as little-endian.
        int setupSectionLength = bb.getInt();
        byte[] setupSectionBytes = new byte[setupSectionLength];
        bb.get(setupSectionBytes);
        ByteBuffer setup = ByteBuffer.wrap(setupSectionBytes).order(ByteOrder.LITTLE_ENDIAN);

        // Skipping 16 bytes, 5 ints and 4 floats puts the sample pan at byte 52 of the setup (16 +
        // 20 + 16), the reference pan at 56 and the pan type at 60.
        setup.get(new byte[16]);
        for (int i = 0; i < 5; i++) {
            setup.getInt();
        }
        for (int i = 0; i < 4; i++) {
            setup.getFloat();
        }
        _samplePanNumber = setup.getInt();
        _referencePanNumber = setup.getInt();
        _panTypeAsInt = setup.getInt();

        int signalSectionLength = bb.getInt();
        // The signal section is read past without being used.
        bb.get(new byte[signalSectionLength]);

        // The int between the signal section and the first segment is read and discarded.
        bb.getInt();

        // Each segment is a 4-byte tag, an int id and a body the segment reads itself; an unknown
        // id leaves a null entry and ends the list.
        while (bb.position() != dataEnd) {
            bb.get(new byte[4]);
            int segmentId = bb.getInt();
            IMercurySegment segment = getSegmentFor(segmentId, bb);
            // Segments are appended, not replaced, so a second initFrom call adds to the first
            // call's list.
            segments().add(segment);
            if (segment == null) {
                return;
            }
        }
    }
}
