/*
 * A segment with no payload that shows a fixed localized close-furnace message. Only its segment
 * id and buffer reach the base class.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecCloseFurnaceSegment extends MercurySegment {
	
	public BelbeTecCloseFurnaceSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.CLOSEFURNACE, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
     	// Even with no arguments, String.format still processes sequences such as %% in the
     	// localized pattern.
     	return String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("BelbeTecCloseFurnaceString") );
    }
}
