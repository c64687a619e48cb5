/*
 * Parses a binary procedure record into a pan type and an ordered segment list. initFrom reads a
 * length-prefixed setup section for the pan type, reads and discards a length-prefixed signal
 * section and a segment count, then loops reading a 4-byte tag and an int id for each segment.
 * getSegmentFor maps each id to a segment class whose constructor reads that segment's bytes from
 * the shared buffer, so the buffer's position carries the parse from one segment to the next.
 * Unknown ids go to the parent class, and a null segment ends the loop.
 */
package QuaviVel;

import QuaviVel.QuaviVelProcedures.MercuryEmptyH2OSegment;
import QuaviVel.QuaviVelProcedures.MercuryEquilibratePressureSegment;
import QuaviVel.QuaviVelProcedures.MercuryEquilibratePressureSegment750;
import QuaviVel.QuaviVelProcedures.MercuryEquilibrateTemperaturePressureSegment;
import QuaviVel.QuaviVelProcedures.MercuryEquilibrateTemperaturePressureSegment750;
import QuaviVel.QuaviVelProcedures.MercuryGasLineSegment;
import QuaviVel.QuaviVelProcedures.MercuryGasLineSegment750;
import QuaviVel.QuaviVelProcedures.MercuryH2OConcentrationRampSegment;
import QuaviVel.QuaviVelProcedures.MercuryH2OFlowRampSegment;
import QuaviVel.QuaviVelProcedures.MercuryIncrementPressureSegment;
import QuaviVel.QuaviVelProcedures.MercuryIsoTPSegment;
import QuaviVel.QuaviVelProcedures.MercuryMeasure1Segment;
import QuaviVel.QuaviVelProcedures.MercuryMeasure2Segment;
import QuaviVel.QuaviVelProcedures.MercuryMeasure3Segment;
import QuaviVel.QuaviVelProcedures.MercuryPrepEndSegment;
import QuaviVel.QuaviVelProcedures.MercuryStepPressureSegment;
import QuaviVel.QuaviVelProcedures.MercuryVacuumSegment;

import MivaTo.IMercurySegment;
import MivaTo.MivaTo;
import MivaTo.MercurySegment;

import AlvaBex.AlvaBexProcedures.AlvaBexEnableCurieMagnetSegment;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class QuaviVelProcedure extends MivaTo {

    /**
     * Set only by initFrom from the setup section.
     */
    int _panTypeAsInt;
    int _samplePanNumber;
    /**
     * segments() hands out this same list, and initFrom appends to it without clearing, so a
     * second parse adds to the segments already held.
     */
    ArrayList<IMercurySegment> _segments=new ArrayList<>();
    
    @Override
    public ArrayList<IMercurySegment> segments() {
        return _segments;
    }

    @Override
    public int panTypeAsInt() { return _panTypeAsInt; }

    @Override
    public int samplePanNumber() { return _samplePanNumber; }
    

    @Override
    public void initFrom(ByteBuffer bb, int dataEnd) {
 
        // The setup section must hold at least 64 bytes (16 + 44 + a 4-byte int), or a get below
        // throws BufferUnderflowException; bytes past offset 64 are ignored.
        byte[] setupSection=readSection(bb);
        // Wrapping the copy lets the pan type be read little-endian whatever byte order bb itself
        // uses; lengths, the count and segment ids are read in bb's order.
        ByteBuffer setupSectionByteBuffer=ByteBuffer.wrap(setupSection).order(ByteOrder.LITTLE_ENDIAN);

        // get/ignore the procedureGuid
        byte[] procedureGuid=new byte[16];
        setupSectionByteBuffer.get(procedureGuid);
        
        // skip the next 44 bytes
        byte[] methodName=new byte[44];
        setupSectionByteBuffer.get(methodName);
       
        // get the pan type as an Integer
        _panTypeAsInt=setupSectionByteBuffer.getInt();

        // now get, but ignore the signal section
        byte[] signalSection=readSection(bb);

        // now get the num segments - ignore this
        int numSegments=bb.getInt();

        // now create the segments, gathered into a single list
        IMercurySegment segment=null;
        // The loop ends only when the position lands exactly on dataEnd, so each segment
        // constructor must consume exactly its own bytes; a position that skips past dataEnd keeps
        // reading until the buffer underflows.
        while (bb.position() != dataEnd) {
            byte segmentTag[]=new byte[4];
            bb.get(segmentTag);
            String tagString=new String(segmentTag);

            // For example 0x30021 selects MercuryMeasure1Segment in getSegmentFor.
            int segmentIds=bb.getInt();
            // get the appropriate segment subclass indicated by segmentId...

            segment=getSegmentFor(segmentIds, bb);

            // A null segment is appended before the break, so the list can end with a null entry
            // that consumers must tolerate.
            this.segments().add(segment);
            if (segment==null) { break; }
        }
    }

    /**
     * Reads a 4-byte length and then that many bytes; a length of 100 with only 60 bytes
     * remaining, or any negative length, throws BufferUnderflowException before any array is
     * allocated.
     */
    private static byte[] readSection(ByteBuffer bb) {
        int length=bb.getInt();
        if (length < 0 || length > bb.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] section=new byte[length];
        bb.get(section);
        return section;
    }

    @Override
    public MercurySegment getSegmentFor(int segmentId, ByteBuffer bb) {
        MercurySegment segment=null;
        // Each constructor receives bb positioned just after the segment id and advances it past
        // the segment body.
        switch (segmentId) {
            case 0x30004:
                segment=new MercuryIsoTPSegment(bb);
                break;
            case 0x3001E:
                segment=new MercuryGasLineSegment(bb);
                break;
            case 0x30020:
                segment=new MercuryPrepEndSegment(bb);
                break;
            case 0x30021:
                segment=new MercuryMeasure1Segment(bb);
                break;
            case 0x30022:
                segment=new MercuryMeasure2Segment(bb);
                break;
            case 0x30023:
                segment=new MercuryMeasure3Segment(bb);
                break;
            case 0x30032:
                segment=new MercuryEquilibrateTemperaturePressureSegment(bb);
                break;
            case 0x30033:
                segment=new MercuryEquilibratePressureSegment(bb);
                break;
            case 0x30034:
                segment=new MercuryStepPressureSegment(bb);
                break;
            case 0x30035:
                segment=new MercuryIncrementPressureSegment(bb);
                break;
            case 0x30036:
                segment=new MercuryVacuumSegment(bb);
                break;
            case 0x3004F:
                segment=new MercuryEquilibratePressureSegment750(bb);
                break;
            case 0x30050:
                segment=new MercuryEquilibrateTemperaturePressureSegment750(bb);
                break;
            case 0x30051:
                segment=new MercuryGasLineSegment750(bb);
                break;
            case 0x30070:
                segment=new MercuryEmptyH2OSegment(bb);
                break;
            case 0x30071:
                segment=new MercuryH2OFlowRampSegment(bb);
                break;
            case 0x30072:
                segment=new MercuryH2OConcentrationRampSegment(bb);
                break;
            // This id maps to a segment class from the AlvaBex package, unlike the others.
            case 0x3030017:
                segment=new AlvaBexEnableCurieMagnetSegment(bb);
                break;
            default:
                // Ids not listed here are delegated to MivaTo; whatever it returns is passed back,
                // and a null ends initFrom's loop.
                segment = super.getSegmentFor(segmentId, bb);
                break;
        }

        return segment;
    }

}
