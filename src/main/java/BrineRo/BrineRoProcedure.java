/*
 * Turns a stored procedure in a byte buffer into a list of segment objects, plus the sample pan
 * number and pan type from its setup header. initFrom reads a length-prefixed setup block, decoded
 * little-endian, then steps over a length-prefixed signal block and a count, and then reads tagged
 * segments one after another until the buffer position reaches dataEnd. For each segment it calls
 * getSegmentFor, which picks a class by numeric id and lets that class's constructor read the
 * segment body from the same buffer; other ids go to the inherited implementation. The accessors
 * return what initFrom stored.
 */
package BrineRo;

import MivaTo.IMercurySegment;
import MivaTo.MivaTo;
import MivaTo.MercurySegment;

import BrineRo.BrineRoProcedures.BrineRoAbort;
import BrineRo.BrineRoProcedures.BrineRoBalanceFlow;
import BrineRo.BrineRoProcedures.BrineRoCloseFurnace;
import BrineRo.BrineRoProcedures.BrineRoDrySample;
import BrineRo.BrineRoProcedures.BrineRoGasValveConfig;
import BrineRo.BrineRoProcedures.BrineRoIncrementHumidity;
import BrineRo.BrineRoProcedures.BrineRoMovePan;
import BrineRo.BrineRoProcedures.BrineRoOpenFurnace;
import BrineRo.BrineRoProcedures.BrineRoPreWeight;
import BrineRo.BrineRoProcedures.BrineRoPunchPan;
import BrineRo.BrineRoProcedures.BrineRoRampBalanceFlow;
import BrineRo.BrineRoProcedures.BrineRoRampHumidity;
import BrineRo.BrineRoProcedures.BrineRoSampleDrying;
import BrineRo.BrineRoProcedures.BrineRoSetHumidity;
import BrineRo.BrineRoProcedures.BrineRoStepAbort;
import BrineRo.BrineRoProcedures.BrineRoStepHumidity;
import BrineRo.BrineRoProcedures.BrineRoTempCal;
import BrineRo.BrineRoProcedures.BrineRoWeightStabilization;
import BrineRo.BrineRoProcedures.BrineRoWeightTare;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class BrineRoProcedure extends MivaTo 
{	
	int 	 		  	 _panTypeAsInt;
    int                  _samplePanNumber;

	/**
	 * Filled in buffer order by initFrom and never cleared, so a second initFrom call appends to
	 * the segments of the first.
	 */
	ArrayList<IMercurySegment> _segments = new ArrayList<IMercurySegment>();
	
	@Override public ArrayList<IMercurySegment> segments()
	{
		return _segments;
	}
	
	@Override public int panTypeAsInt()
	{
		return _panTypeAsInt;
	}
	
	@Override public int samplePanNumber()
	{
		return _samplePanNumber;
	}
    
    /**
     * Only the setup copy is forced to little-endian; the length fields, the count and the segment
     * headers read from bb use whatever byte order the caller set on it.
     */
    @Override public void initFrom(ByteBuffer bb, int dataEnd) 
    {
    	int  length;
    	byte setup[];

    	length = bb.getInt();
    	// A negative length, or one beyond what remains (say 40 with 30 bytes left), throws
    	// BufferUnderflowException before any array is allocated.
    	if (length < 0 || length > bb.remaining())
    	{
    		throw new BufferUnderflowException();
    	}
    	setup = new byte[length];
    	bb.get(setup);
    	
    	byte[]     idBytes;
    	int  panType;

    	// Wrapping the copy keeps setup reads inside the block: the fields below take 16 + 5×4 +
    	// 8×4 = 68 bytes, so a shorter block throws BufferUnderflowException and any bytes past 68
    	// are ignored.
    	ByteBuffer methodBB = ByteBuffer.wrap(setup).order(ByteOrder.LITTLE_ENDIAN);
    	
    	idBytes = new byte[16];
    	methodBB.get(idBytes);
    	_samplePanNumber = methodBB.getInt();
    	_panTypeAsInt = methodBB.getInt();
    	panType = methodBB.getInt();
    	int xFlow = methodBB.getInt();
    	int xPresure = methodBB.getInt();
    	methodBB.getInt(); // unused
    	methodBB.getInt(); // unused
    	methodBB.getFloat(); // unused
    	methodBB.getFloat(); // unused
    	methodBB.getInt();   // unused
    	methodBB.getFloat(); // unused
    	methodBB.getFloat(); // unused
    	methodBB.getInt();   // unused
 
    	
		// Same length check for the signal block, whose bytes are read here only to move bb past
		// them before the four-byte count.
		length = bb.getInt();
		if (length < 0 || length > bb.remaining())
		{
			throw new BufferUnderflowException();
		}
		byte[] signal = new byte[length];
		bb.get(signal);

		int  signalCount = bb.getInt();
    	
    	IMercurySegment currentSegment = null;
    	// Each pass reads an 8-byte header (4-byte tag, 4-byte id) and then the segment body, so
    	// the position must land exactly on dataEnd after the last segment for the loop to end
    	// there.
    	while (bb.position() != dataEnd)  // NOTE: this assumes, and requires the segments to be laid out one after the other
    	{
            byte[] bytes = new byte[4];
            bb.get(bytes);
            // The tag bytes are turned into text with the platform default charset.
            String tag = new String(bytes);
            int id = bb.getInt();

            currentSegment = getSegmentFor(id, bb);
            // A null segment is added before the break, so the list can end with a null entry that
            // readers of segments() must allow for.
            segments().add(currentSegment);
            
            if (currentSegment == null)
            {
            	break;
            }            
    	}
    }

    /**
     * Case order does not matter: the default listed first runs only for ids with no case, and
     * initFrom treats a null result as the end of parsing.
     */
    @Override public MercurySegment getSegmentFor(int id, ByteBuffer bb)
    {
        MercurySegment segment;

        switch (id)
        {
            default:
            	segment = super.getSegmentFor(id, bb);
            	break;

            case 196625:
                segment = new BrineRoMovePan(bb);
                break;
                
            case 196665:
                segment = new BrineRoOpenFurnace(bb);
                break;
                    
            case 196672:
                segment = new BrineRoCloseFurnace(bb);
                break;
            	                
            case 196696:
                segment = new BrineRoSetHumidity(bb);
                break;
            	                
            case 196697:
                segment = new BrineRoIncrementHumidity(bb);
                break;
            	
            case 196698:
                segment = new BrineRoStepHumidity(bb);
                break;
            	
            case 196699:
                segment = new BrineRoRampHumidity(bb);
                break;
            
            case 196702:
                segment = new BrineRoDrySample(bb);
                break;              
            
            case 196703:
                segment = new BrineRoGasValveConfig(bb);
                break;                
                
            case 196705:
                segment = new BrineRoWeightStabilization(bb);
                break;                                
                
            case 196706:
                segment = new BrineRoWeightTare(bb);
                break;                                
            
            case 196707:
                segment = new BrineRoPreWeight(bb);
                break;                                
              
            case 196708:
                segment = new BrineRoRampBalanceFlow(bb);
                break;                                
              
            case 196709:
                segment = new BrineRoTempCal(bb);
                break;                                

            case 196710:
                segment = new BrineRoAbort(bb);
                break;                                

            case 196711:
                segment = new BrineRoSampleDrying(bb);
                break;                                
              
            case 196738:
                segment = new BrineRoStepAbort(bb);
                break;                                

            case 50528275:
                segment = new BrineRoBalanceFlow(bb);
                break;                                

            case 50528278:
                segment = new BrineRoPunchPan(bb);
                break;                                
                
        }

        return segment;
    }
        
	
}
