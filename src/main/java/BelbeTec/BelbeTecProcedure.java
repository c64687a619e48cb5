/*
 * Builds a procedure from the binary layout that initFrom reads: a length-prefixed setup block
 * holding sample geometry, procedure mode and method, post-test and pre-test options, then a
 * length-prefixed signals block, one skipped int32, and a run of segments up to dataEnd. The setup
 * block is copied out and reread as little-endian, while the outer lengths and segment headers are
 * read in bb's own byte order. Each segment header carries an int id that getSegmentFor turns into
 * a segment object built from bb, and ids without a case here go to the MivaTo base. The parsed
 * segments collect in the list returned by segments().
 */
package BelbeTec;

import MivaTo.IMercurySegment;
import MivaTo.MivaTo;
import MivaTo.MercurySegment;

import BrineRo.BrineRoProcedures.BrineRoIncrementHumidity;
import BrineRo.BrineRoProcedures.BrineRoRampHumidity;
import BrineRo.BrineRoProcedures.BrineRoSetHumidity;
import BrineRo.BrineRoProcedures.BrineRoStepHumidity;

import BelbeTec.BelbeTecProcedureSegments.BelbeTecAbortSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecAirCoolEnableSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecCloseFurnaceSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecDisplaceRecoverSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecFixedPowerSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecForceSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecIncrementForceSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecIsoStrainSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecMeasureSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecModulateForceSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecOpenFurnaceSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecProbeDownSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecProbeUpSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecRampDisplacementSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecRampForceSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecRampStrainSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecRampStressSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecSetStrainSegment;
import BelbeTec.BelbeTecProcedureSegments.BelbeTecStressSegment;

import LandeRix.LandeRixProcedureSegments.LandeRixAbort;
import LandeRix.LandeRixProcedureSegments.LandeRixStepAbort;

import FendaDex.IMercuryInstrument;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class BelbeTecProcedure extends MivaTo
{
    //=================
    // Instrument Link
    //=================

    IMercuryInstrument _instrument;

    //===============
    // Sample Details
    //===============

    int _sampleShape;
    /**
     * The three size parameters are stored as read and exposed through parameter1 to parameter3,
     * and they stay 0.0 until initFrom runs.
     */
    float _sampleSizeparam1;
    float _sampleSizeparam2;
    float _sampleSizeparam3;

    //================
    // Procedure Mode
    //================

    int _procedureMode;
    int _procedureMethod;
    float _methodParameter;

    //====================
    // Post Test Controls
    //====================

    int _usePostTestTempWindow;
    /**
     * These follow the flag _usePostTestTempWindow in the setup block, and the flag and the three
     * post-test options are kept as raw int values, not booleans.
     */
    float _minTemp;
    float _maxTemp;
    int _postTestOpenFurnace;
    int _postTestProbeUp;
    int _postTestCoolerOff;

    //===================
    // Additional Setups
    //===================

    int _preTestAutoZero;
    float _minProbeTemp;
    float _maxProbeTemp;
    int _airCoolEnable;
    float _preLoadForce;
    float _staticTrayWeight;

    //==========
    // Segments
    //==========

    ArrayList<IMercurySegment> _segments = new ArrayList<IMercurySegment>();

    /**
     * Returns the live list, not a copy, so initFrom's add calls go straight into it; the list is
     * never cleared, so a second initFrom appends after the first run's segments.
     */
    @Override
    public ArrayList<IMercurySegment> segments() {
        return _segments;
    }

    //=========
    // Helpers
    //=========

    public int sampleShape()
    {
        return _sampleShape;
    }
    public float parameter1() { return _sampleSizeparam1; }
    public float parameter2() { return _sampleSizeparam2; }
    public float parameter3() { return _sampleSizeparam3; }

    //======
    // Inits
    //======

    public BelbeTecProcedure(IMercuryInstrument instrument)
    {
        // The instrument is kept only for building abort segments in getSegmentFor.
        this._instrument = instrument;
    }

    //====================
    // Init from raw data
    //====================

    @Override
    public void initFrom(ByteBuffer bb, int dataEnd)
    {
        // First read the setup section which is prefaced by the length
        int setupSectionLength = bb.getInt();

        // Read all the data from into a byte array and then read again with little endian byte buffer
        byte[] setupSection = new byte[setupSectionLength];
        // Reading the whole block at once moves bb past it by setupSectionLength bytes, so setup
        // bytes beyond the fields read below are skipped rather than misread as the signals
        // length.
        bb.get(setupSection);

        // The fields below take 92 bytes: 16 for the GUID, 16 for the shape and three sizes, 12
        // for mode, method and parameter, 24 for the post-test group and 24 for the additional
        // setups. A setupSectionLength under 92 makes a later get throw BufferUnderflowException.
        ByteBuffer setupSectionByteBuffer = ByteBuffer.wrap(setupSection).order(ByteOrder.LITTLE_ENDIAN);
        byte[] procedureGuid = new byte[16];
        // The GUID is read only to step past it and is not kept.
        setupSectionByteBuffer.get(procedureGuid);

        _sampleShape = setupSectionByteBuffer.getInt();
        _sampleSizeparam1 = setupSectionByteBuffer.getFloat();
        _sampleSizeparam2 = setupSectionByteBuffer.getFloat();
        _sampleSizeparam3 = setupSectionByteBuffer.getFloat();

        _procedureMode = setupSectionByteBuffer.getInt();
        _procedureMethod = setupSectionByteBuffer.getInt();
        _methodParameter = setupSectionByteBuffer.getFloat();

        _usePostTestTempWindow = setupSectionByteBuffer.getInt();
        _minTemp = setupSectionByteBuffer.getFloat();
        _maxTemp = setupSectionByteBuffer.getFloat();
        _postTestOpenFurnace = setupSectionByteBuffer.getInt();
        _postTestProbeUp = setupSectionByteBuffer.getInt();
        _postTestCoolerOff = setupSectionByteBuffer.getInt();

        _preTestAutoZero = setupSectionByteBuffer.getInt();
        _minProbeTemp = setupSectionByteBuffer.getFloat();
        _maxProbeTemp = setupSectionByteBuffer.getFloat();
        _airCoolEnable = setupSectionByteBuffer.getInt();
        _preLoadForce = setupSectionByteBuffer.getFloat();
        _staticTrayWeight = setupSectionByteBuffer.getFloat();

        // now read the signals section
        int signalSectionLength = bb.getInt();

        // The signals block is read out in full to move bb to the int32 after it, and its contents
        // are not parsed here.
        byte[] signalSection = new byte[signalSectionLength];
        bb.get(signalSection);

        // Skip one int32
        bb.getInt();

        IMercurySegment segment = null;

        // now read the segments, the end will mark the end when the content is at position dataEnd
        while (bb.position() != dataEnd)
        {
            // Each segment starts with a 4-byte tag followed by the int segment id, and the
            // segment type is chosen from the id alone.
            byte[] idBytes = new byte[4];
            bb.get(idBytes);
            String sSegmentId = new String(idBytes);

            // Get segment type ID
            int segmentId = bb.getInt();

            // The segment is built from bb at its current position, and the loop stops normally
            // only when position lands exactly on dataEnd, so dataEnd must fall on a segment
            // boundary.
            segment = getSegmentFor(segmentId, bb);
            // The result is added before the null check, so an unknown id leaves null as the last
            // list entry and leaves the bytes after it unread.
            segments().add(segment);

            // Unknown segment, bail out for now.
            if (segment == null)
                break;
        }
    }

    /**
     * Maps a segment id to its segment class and hands it bb to build from. For example, 0x30043
     * gives BelbeTecRampForceSegment, while 0x30041, which has no case, goes to the MivaTo base's
     * getSegmentFor.
     */
    @Override
    public MercurySegment getSegmentFor(int segmentId, ByteBuffer bb)
    {
        // Determine type of segment from ID
        MercurySegment segment = null;
        switch (segmentId)
        {
            case 0x30010: // IOS_MCBT_AIR_COOL_ENABLE_SEGMENT
                segment = new BelbeTecAirCoolEnableSegment(bb);
                break;
            case 0x30016: // IOS_MCBT_ABORT_SEGMENT
                // Only the abort segment also receives the instrument given to the constructor.
                segment = new BelbeTecAbortSegment(bb, _instrument);
                break;
            case 0x30038: // IOS_MCBT_FIXED_POWER_SEGMENT
                segment = new BelbeTecFixedPowerSegment(bb);
                break;
            case 0x30039: // IOS_MCBT_OPEN_FURNACE_SEGMENT
                segment = new BelbeTecOpenFurnaceSegment(bb);
                break;
            // RH abort and RH step abort come from the LandeRix package. The humidity segments
            // reuse the BrineRo classes.
            case 0x3003A: // IOS_MCBT_RH_ABORT
                segment = new LandeRixAbort(bb);
                break;
            case 0x30040: // IOS_MCBT_CLOSE_FURNACE_SEGMENT
                segment = new BelbeTecCloseFurnaceSegment(bb);
                break;
            case 0x30042: // IOS_MCBT_FORCE_SEGMENT
                segment = new BelbeTecForceSegment(bb);
                break;
            case 0x30043: // IOS_MCBT_RAMP_FORCE_SEGMENT
                segment = new BelbeTecRampForceSegment(bb);
                break;
            case 0x30044: // IOS_MCBT_INCREMENT_FORCE_SEGMENT
                segment = new BelbeTecIncrementForceSegment(bb);
                break;
            case 0x30045: // IOS_MCBT_ISO_STRAIN_SEGMENT
                segment = new BelbeTecIsoStrainSegment(bb);
                break;
            case 0x30046: // IOS_MCBT_STRESS_SEGMENT
                segment = new BelbeTecStressSegment(bb);
                break;
            case 0x30047: // IOS_MCBT_RAMP_STRESS_SEGMENT
                segment = new BelbeTecRampStressSegment(bb);
                break;
            case 0x30048: // IOS_MCBT_MODULATE_FORCE_SEGMENT
                segment = new BelbeTecModulateForceSegment(bb);
                break;
            case 0x30049: // IOS_MCBT_DISPLACE_RECOVER_SEGMENT
                segment = new BelbeTecDisplaceRecoverSegment(bb);
                break;
            case 0x3004A: // IOS_MCBT_SET_STRAIN_SEGMENT
                segment = new BelbeTecSetStrainSegment(bb);
                break;
            case 0x3004B: // IOS_MCBT_RAMP_STRAIN_SEGMENT
                segment = new BelbeTecRampStrainSegment(bb);
                break;
            case 0x3004C: // IOS_MCBT_RAMP_DISPLACE_SEGMENT
                segment = new BelbeTecRampDisplacementSegment(bb);
                break;
            case 0x3004D: // IOS_MCBT_MEASURE_SEGMENT
                segment = new BelbeTecMeasureSegment(bb);
                break;
            case 0x30054: // IOS_MCBT_PROBE_DOWN_SEGMENT
                segment = new BelbeTecProbeDownSegment(bb);
                break;
            case 0x30055: // IOS_MCBT_PROBE_UP_SEGMENT
                segment = new BelbeTecProbeUpSegment(bb);
                break;
            case 0x30058: // IOS_MCBT_SET_HUMIDITY_SEGMENT
                // Ids 0x30058 to 0x3005B are four consecutive humidity segment types.
                segment = new BrineRoSetHumidity(bb);
                break;
            case 0x30059: // IOS_MCBT_INCREMENT_HUMIDITY_SEGMENT
                segment = new BrineRoIncrementHumidity(bb);
                break;
                case 0x3005A: // IOS_MCBT_STEP_HUMIDITY_SEGMENT
                segment = new BrineRoStepHumidity(bb);
                break;
            case 0x3005B: // IOS_MCBT_RAMP_HUMIDITY_SEGMENT
                segment = new BrineRoRampHumidity(bb);
                break;
            case 0x30083: // IOS_MCBT_RH_STEP_ABORT
                segment = new LandeRixStepAbort(bb);
                break;
            default:
                // If the base returns null for this id, initFrom stores that null and stops
                // reading segments.
                segment = super.getSegmentFor(segmentId, bb);
                break;
        }

        return segment;
    }
}
