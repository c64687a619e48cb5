/*
 * Parses a procedure record from a buffer in this order: a length-prefixed setup section, a
 * length-prefixed signal section, one skipped int, then segments until dataEnd. The setup section
 * fills the sample A and reference fields held by the base class, the sample B and C fields, and a
 * bitmask of which samples are used. initFrom expects bb to sit at the start of the record.
 */
package SelleVia;

import MivaTo.IMercurySegment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelleViaMProcedure extends SelleViaProcedure
{
    float _sampleBSize;
    public float sampleBSize() { return _sampleBSize; }

    float _sampleBPanMass;
    public float sampleBPanMass() { return _sampleBPanMass; }

    int _sampleBPanNumber;
    public int sampleBPanNumber() { return _sampleBPanNumber; }

    boolean _useSampleB;
    public boolean useSampleB() { return _useSampleB; }

    float _sampleCSize;
    public float sampleCSize() { return _sampleCSize; }

    float _sampleCPanMass;
    public float sampleCPanMass() { return _sampleCPanMass; }

    int _sampleCPanNumber;
    public int sampleCPanNumber() { return _sampleCPanNumber; }

    boolean _useSampleC;
    public boolean useSampleC() { return _useSampleC; }
    
    /**
     * Sample A has no fields of its own; these return the base-class single-sample values that
     * initFrom fills.
     */
    public float sampleASize() { return _sampleSize; }
    public float sampleAPanMass() { return _samplePanMass; }
    public int sampleAPanNumber() { return _samplePanNumber; }
    boolean _useSampleA;
    public boolean useSampleA() { return _useSampleA; }
    
    @Override
    public void initFrom( ByteBuffer bb, int dataEnd )
    {
        // The setup section is prefixed with its length in bytes.
        int setupSectionLength = bb.getInt();

        // A negative length throws NegativeArraySizeException, and a length beyond the remaining
        // bytes makes get throw BufferUnderflowException.
        byte[] setupSection = new byte[setupSectionLength];
        bb.get( setupSection );

        // Copying the section means bb has already moved past all setupSectionLength bytes, so
        // reading fewer fields here cannot misalign the outer buffer. Only this copy is forced
        // little-endian; bb keeps the caller's byte order.
        ByteBuffer setupSectionByteBuffer = ByteBuffer.wrap( setupSection ).order( ByteOrder.LITTLE_ENDIAN );
        byte[] procedureGuid = new byte[16];
        setupSectionByteBuffer.get( procedureGuid );

        // skipped values not used here
        setupSectionByteBuffer.getFloat();
        setupSectionByteBuffer.getFloat();
        setupSectionByteBuffer.getFloat();
        setupSectionByteBuffer.getFloat();
        setupSectionByteBuffer.getInt();

        // After the 16 GUID bytes and five skipped 4-byte values, sample size sits at byte 36 of
        // the setup section. Reference size follows at 40, then the pan masses at 44 and 48 and
        // the pan numbers at 52 and 56.
        _sampleSize = setupSectionByteBuffer.getFloat();
        _referenceSize = setupSectionByteBuffer.getFloat();
        _samplePanMass = setupSectionByteBuffer.getFloat();
        _referencePanMass = setupSectionByteBuffer.getFloat();
        _samplePanNumber = setupSectionByteBuffer.getInt();
        _referencePanNumber = setupSectionByteBuffer.getInt();

        //PanType
        int panType = setupSectionByteBuffer.getInt();
        _panTypeAsInt = panType;

        // skipped values not used here
        setupSectionByteBuffer.getInt();
        setupSectionByteBuffer.getInt();
        setupSectionByteBuffer.getInt();

        // Pan type at 60 plus three skipped ints put sample B size at byte 76. Every field up to
        // samplesToUse, which ends at byte 104, must be present or a read underflows.
        _sampleBSize = setupSectionByteBuffer.getFloat();

        _sampleCSize = setupSectionByteBuffer.getFloat();

        _sampleBPanMass = setupSectionByteBuffer.getFloat();
        _sampleCPanMass = setupSectionByteBuffer.getFloat();

        _sampleBPanNumber = setupSectionByteBuffer.getInt();
        _sampleCPanNumber = setupSectionByteBuffer.getInt();

        // bit 0: sample A, bit 1: sample B, bit 2: sample C
        int samplesToUse = setupSectionByteBuffer.getInt();
        // For example, samplesToUse = 5 (binary 101) gives A true, B false and C true; bits above
        // bit 2 are ignored.
        _useSampleA = (1 == ((samplesToUse >> 0) & 1));
        _useSampleB = (1 == ((samplesToUse >> 1) & 1));
        _useSampleC = (1 == ((samplesToUse >> 2) & 1));

        Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("s size: %f r size: %f sp mass: %f rp mass: %f sp: %d rp: %d", _sampleSize, _referenceSize, _samplePanMass, _referencePanMass, _samplePanNumber, _referencePanNumber ) );

        // The signal section is read in full only to move bb past it.
        int signalSectionLength = bb.getInt();

        byte[] signalSection = new byte[signalSectionLength];
        bb.get( signalSection );

        // A 4-byte value is skipped between the signal section and the first segment.
        bb.getInt();

        // read segments until the end of the data
        IMercurySegment seg = null;
        // The loop ends normally only when the position lands exactly on dataEnd.
        while (bb.position() != dataEnd)
        {
            // Each segment starts with a 4-byte tag, read here only to advance, followed by an int
            // id.
            byte[] asBytes = new byte[4];
            bb.get( asBytes );
            new String( asBytes );
            int segmentId = bb.getInt();
            // getSegmentFor receives bb to read the segment body. A null result is still added to
            // segments() before the break, so the list can end with null.
            seg = getSegmentFor( segmentId, bb );
            segments().add( seg );
            if (seg == null) break;
        }
    }

}
