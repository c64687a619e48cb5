/*
 * Reads one float force value from the segment buffer and displays it in newtons through a
 * localized format pattern.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecForceSegment extends MercurySegment {
	float _force = getFloat();
	
	public BelbeTecForceSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.FORCE, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	// The arguments go value first, then unit, which must match the placeholder order in the
	   	// localized pattern.
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaForceSegmentString"), 
	   						_force, "N");
     	return str;
    }
}
