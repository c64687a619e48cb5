/*
 * Reads an instrument procedure from a byte stream and keeps its sample setup values and its list
 * of segments. initFrom copies the setup section into a separate little-endian buffer and reads
 * the sample and reference sizes, pan masses, pan numbers and pan type from it. It then skips the
 * signal section and reads segment records until the stream position equals dataEnd. Each record's
 * id goes through getSegmentFor, which builds one of five SelleViaProcedures segment classes or
 * hands the id to the parent. The setup getters return zero, and segments() starts as an empty
 * list, until initFrom has run.
 */
package SelleVia;

import SelleVia.SelleViaProcedures.MercuryBakeoutLidPositionSegment;
import SelleVia.SelleViaProcedures.MercuryCameraDynamicSegment;
import SelleVia.SelleViaProcedures.MercuryCameraSegment;
import SelleVia.SelleViaProcedures.MercuryCameraVideoDynamicSegment;
import SelleVia.SelleViaProcedures.MercuryCameraVideoSegment;

import MivaTo.IMercurySegment;
import MivaTo.MivaTo;
import MivaTo.MercurySegment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelleViaProcedure extends MivaTo {
    
    /*
     Sample Size
    Reference Size
    Sample Pan Mass
    Reference Pan Mass
    Sample Pan Number
    Reference Pan Number
    Pan Type
     */
    
    /**
     * Sample size.
     */
    float _sampleSize;

    /**
     * @return the _sampleSize
     */
    public float sampleSize() {
        return _sampleSize;
    }

    /**
     * Reference size.
     */
    float _referenceSize;

    /**
     * @return the _referenceSize
     */
    public float referenceSize() {
        return _referenceSize;
    }

    /**
     * Sample pan mass.
     */
    float _samplePanMass;

    /**
     * @return the _samplePanMass
     */
    public float samplePanMass() {
        return _samplePanMass;
    }

    /**
     * Reference pan mass.
     */
    float _referencePanMass;

    /**
     * @return the _referencePanMass
     */
    public float referencePanMass() {
        return _referencePanMass;
    }

    /**
     * Sample pan number.
     */
    int _samplePanNumber;

    /**
     * @return the _samplePanNumber
     */
    @Override
    public int samplePanNumber() {
        return _samplePanNumber;
    }

    /**
     * Reference pan number.
     */
    int _referencePanNumber;

    /**
     * @return the _referencePanNumber
     */
    public int referencePanNumber() {
        return _referencePanNumber;
    }
    
    /**
     * Pan type as an integer.
     */
    int _panTypeAsInt;

    /**
     * @return the _panTypeAsInt
     */
    @Override
    public int panTypeAsInt() {
        return _panTypeAsInt;
    }
    
    /**
     * The segments in the procedure.
     */
    ArrayList<IMercurySegment> _segments = new ArrayList<IMercurySegment>();

    /**
     * @return the _segments
     */
    @Override
    public ArrayList<IMercurySegment> segments() {
        // The live list is returned, so records added by initFrom are seen by every holder of it.
        // A record whose id yields null leaves a null as the last entry.
        return _segments;
    }
    
    /**
     *
     * @param segmentId
     * @param bb
     * @return a MercurySegment of the class specified by segmentId.
     */
    @Override
    public MercurySegment getSegmentFor(int segmentId, ByteBuffer bb) {
        MercurySegment segment = null;
        
        // Five ids select classes of the SelleViaProcedures package, and any other id goes to the
        // parent's mapping. Each constructor receives bb at the start of the segment body and must
        // leave it just past that body, because initFrom reads the next record from that position.
        switch (segmentId) {
            case 0x3001D:
                segment = new MercuryCameraSegment(bb);
                break;
                
            case 0x30027:
                segment = new MercuryCameraVideoSegment(bb);
                break;
                
            case 0x30028:
                segment = new MercuryBakeoutLidPositionSegment(bb);
                break;
                
            case 0x30029:
                segment = new MercuryCameraDynamicSegment(bb);
                break;

            case 0x30030:
                segment = new MercuryCameraVideoDynamicSegment(bb);
                break;
                
            default:
                segment = super.getSegmentFor(segmentId, bb);
        }
        
        return segment;
    }
    
    /**
     * Initialize the procedure from a stream of bytes.
     *
     * @param bb
     */
    @Override public void initFrom(ByteBuffer bb, int dataEnd) {
        // The section lengths are read in whatever byte order the caller set on bb, while the
        // setup fields below are read little-endian from a copy.
        int setupSectionLength = bb.getInt();
        byte[] setupSectionBytes = new byte[setupSectionLength];
        bb.get(setupSectionBytes);
        
        ByteBuffer setupSectionByteBuffer = ByteBuffer.wrap(setupSectionBytes).order(ByteOrder.LITTLE_ENDIAN);
        
        // Setup layout: 16 id bytes, five skipped ints (bytes 16 to 35), four floats from byte 36,
        // three ints from byte 52, then two skipped ints ending at byte 72. A setup section
        // shorter than 72 bytes therefore throws BufferUnderflowException.
        byte[] procedureGuidAsBytes = new byte[16];
        setupSectionByteBuffer.get(procedureGuidAsBytes);
        
        // skip setup fields that are not used here
        setupSectionByteBuffer.getInt();
        setupSectionByteBuffer.getInt();
        setupSectionByteBuffer.getInt();
        setupSectionByteBuffer.getInt();
        setupSectionByteBuffer.getInt();
        
        _sampleSize = setupSectionByteBuffer.getFloat();
        _referenceSize = setupSectionByteBuffer.getFloat();
        _samplePanMass = setupSectionByteBuffer.getFloat();
        _referencePanMass = setupSectionByteBuffer.getFloat();
        _samplePanNumber = setupSectionByteBuffer.getInt();
        _referencePanNumber = setupSectionByteBuffer.getInt();
        _panTypeAsInt = setupSectionByteBuffer.getInt();
        
        setupSectionByteBuffer.getInt();
        setupSectionByteBuffer.getInt();
        
        Logger logger = Logger.getLogger("DefaultLogger");
        
        logger.log(Level.INFO, String.format("s size: %f r size: %f sp mass: %f rp mass: %f sp: %d rp: %d", _sampleSize,
                _referenceSize, _samplePanMass, _referencePanMass, _samplePanNumber, _referencePanNumber));
        
        // The signal section is copied out only to move bb past it, and the int after it is
        // skipped as well; neither is parsed here.
        int signalSectionLength = bb.getInt();
        byte[] signalSectionBytes = new byte[signalSectionLength];
        bb.get(signalSectionBytes);
        
        bb.getInt();
        
        IMercurySegment segment = null;
        
        // The loop ends only when the position lands exactly on dataEnd. Each record is a 4-byte
        // type tag, a 4-byte id and a body that the segment constructor consumes.
        while (bb.position() != dataEnd) {
            byte[] segmentTypeAsBytes = new byte[4];
            bb.get(segmentTypeAsBytes);
            
            String segmentTypeAsString = new String(segmentTypeAsBytes);
            int segmentId = bb.getInt();
            
            segment = getSegmentFor(segmentId, bb);
            
            segments().add(segment);
            
            // The null has already been added to segments() when parsing stops here, and any later
            // records are left unread.
            if (segment == null) {
                return;
            }
        }
    }
}
