/*
 * A segment with no payload that shows a fixed localized open-furnace message. Only its id and
 * buffer reach the base class.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecOpenFurnaceSegment extends MercurySegment {
	public BelbeTecOpenFurnaceSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.OPENFURNACE, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
     	// The localized text is returned as-is, apart from any % escapes the formatter processes.
     	return String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaOpenFurnaceSegmentString") );
    }		
}
