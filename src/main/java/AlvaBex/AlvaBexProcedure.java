/*
 * Parses a procedure from a byte buffer in this order: a length-prefixed setup section, a
 * length-prefixed signal section, one skipped int, then a list of tagged segments up to dataEnd.
 * Only the sample pan number and pan type are kept from the setup. The segments are built by
 * getSegmentFor, which lets each segment class read its own body and falls back to MivaTo for ids
 * it does not know.
 */
package AlvaBex;

import MivaTo.IMercurySegment;
import MivaTo.MivaTo;
import MivaTo.MercurySegment;

import ZalvaRix.ZalvaRixProcedures.MercuryBlendedFlowSegment;
import ZalvaRix.ZalvaRixProcedures.MercuryBlendedIncrementSegment;
import ZalvaRix.ZalvaRixProcedures.MercuryBlendedRampSegment;
import ZalvaRix.ZalvaRixProcedures.MercuryBlendedSelectTypeSegment;
import ZalvaRix.ZalvaRixProcedures.MercuryBlendedStepSegment;

import AlvaBex.AlvaBexProcedures.MercuryIRBulbCheckSegment;
import AlvaBex.AlvaBexProcedures.AlvaBexAbortSegment;
import AlvaBex.AlvaBexProcedures.AlvaBexBalanceFlowRateSegment;
import AlvaBex.AlvaBexProcedures.AlvaBexEnableCurieMagnetSegment;
import AlvaBex.AlvaBexProcedures.AlvaBexFixedPowerSegment;
import AlvaBex.AlvaBexProcedures.AlvaBexHighResSegment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class AlvaBexProcedure extends MivaTo {
    public AlvaBexProcedure() {
    }

    /**
     * Both are set only by initFrom and remain 0 until it runs.
     */
    int _panTypeAsInt;
    int _samplePanNumber;


    /**
     * initFrom appends without clearing, so calling it twice on one object accumulates segments.
     */
    ArrayList<IMercurySegment> _segments = new ArrayList<IMercurySegment>();
    @Override
    public ArrayList<IMercurySegment> segments() { return _segments; }

    @Override
    public int panTypeAsInt() {
        return _panTypeAsInt;
    }

    @Override
    public int samplePanNumber() {
        return _samplePanNumber;
    }

    @Override
    public void initFrom(ByteBuffer bb, int dataEnd) {

        // reading SETUP section:
        // 4 bytes; 1 int: length of section:
        int setupSectionLength = bb.getInt();

        // Copying the whole section advances bb past it even when the fields read below are fewer,
        // so extra setup bytes are skipped. A negative length throws when the array is allocated.
        byte[] setupSection = new byte[setupSectionLength];
        bb.get(setupSection);
        // Only the copy is set to little-endian; bb keeps whatever byte order the caller gave it.
        ByteBuffer setupSectionByteBuffer = ByteBuffer.wrap(setupSection).order(ByteOrder.LITTLE_ENDIAN);

        // char[16] id; a GUID for the Procedure
        byte[] procedureGuid = new byte[16];
        // The 16 id bytes are read to advance the position but are not stored.
        setupSectionByteBuffer.get(procedureGuid);
        /* int32_t */
        _samplePanNumber = setupSectionByteBuffer.getInt();
        /* method_dto::pan_information_t::PanType */
        _panTypeAsInt = setupSectionByteBuffer.getInt();
        /* int32_t */
        setupSectionByteBuffer.getInt();
        /* float */
        setupSectionByteBuffer.getFloat();
        /* int32_t */
        setupSectionByteBuffer.getInt();

        // reading SIGNAL section:
        // 4 bytes; 1 int: length of section:
        int signalSectionLength = bb.getInt();

        // The signal section is copied only to move bb past it.
        byte[] signalSection = new byte[signalSectionLength];
        bb.get(signalSection);

        // skip over the remains:
        bb.getInt();

        // now consume the segments (if any) of the proc list:
        IMercurySegment segment = null;
        // The loop stops only when the position lands exactly on dataEnd, so each segment must
        // consume exactly its own bytes.
        while (bb.position() != dataEnd) {

            // get the tag:
            byte[] tagBytes = new byte[4];
            bb.get(tagBytes);
            // The tag is read only to advance four bytes; dispatch uses the segment id alone.
            new String(tagBytes);


            // get the segment ID:
            int segmentId = bb.getInt();

            // now construct the segment:
            segment = getSegmentFor(segmentId, bb);
            // An unrecognized id is added as null before the loop breaks. The list can therefore
            // end with a null entry, and any bytes after it are left unread.
            segments().add(segment);

            // an unknown segment ends the list:
            if (segment == null)
                break;

        }
    }


    /**
     * Each segment constructor reads its own body from bb and advances its position. Ids not
     * handled here go to MivaTo.
     */
    @Override
    public MercurySegment getSegmentFor(int segmentId, ByteBuffer bb) {
        MercurySegment segment = null;
        // Ids are matched exactly. Whatever the base class returns, including null, goes straight
        // back to initFrom.
        switch (segmentId) {
            case 0x3030001:
                segment = new AlvaBexFixedPowerSegment(bb);
                break;
            case 0x3030005:
                segment = new AlvaBexHighResSegment(bb);
                break;
            case 0x3030013:
                segment = new AlvaBexBalanceFlowRateSegment(bb);
                break;
            case 0x3030017:
                segment = new AlvaBexEnableCurieMagnetSegment(bb);
                break;
            case 0x303001a:
                segment = new MercuryIRBulbCheckSegment(bb);
                break;

            case 0x3030020:
                segment = new MercuryBlendedFlowSegment(bb);
                break;
            case 0x3030021:
                segment = new MercuryBlendedRampSegment(bb);
                break;
            case 0x3030022:
                segment = new MercuryBlendedStepSegment(bb);
                break;
            case 0x3030023:
                segment = new MercuryBlendedIncrementSegment(bb);
                break;
            case 0x3030024:
                segment = new MercuryBlendedSelectTypeSegment(bb);
                break;
            case 0x30016:
                segment = new AlvaBexAbortSegment(bb);
                break;

            default:
                segment = super.getSegmentFor(segmentId, bb);
                break;
        }
        return segment;
    }

}
