/*
 * Reads two floats, a displace time and then a recover time, and formats both with minute units
 * into one localized sentence.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecDisplaceRecoverSegment extends MercurySegment {	
	/**
	 * Declaration order is read order, so swapping these two fields would swap the values taken
	 * from the buffer.
	 */
	float _displaceTime = getFloat();
	float _RecoverTime = getFloat();
	
	public BelbeTecDisplaceRecoverSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.DISPLACERECOVER, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaDisplaceRecoverSegmentString"), 
	   						_displaceTime, "min", _RecoverTime, "min");
     	return str;
    }
}
