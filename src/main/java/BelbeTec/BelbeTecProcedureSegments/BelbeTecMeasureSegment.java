/*
 * A segment with no payload that displays a fixed localized measure message. Only its id and
 * buffer go to the base class.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecMeasureSegment extends MercurySegment {
	
	public BelbeTecMeasureSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.MEASURE, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
     	// No arguments are supplied, so the pattern must contain no placeholders apart from
     	// escapes.
     	return String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaMeasureSegmentString") );
    }


}
