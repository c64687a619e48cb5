/*
 * Reads a force rate and a final force as two floats, then shows them in newtons per minute and
 * newtons in a localized sentence.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecRampForceSegment extends MercurySegment {
	/**
	 * The rate is read before the final force, in declaration order, after super() returns.
	 */
	float _finalRate = getFloat();
	float _finalForce = getFloat();
		
	public BelbeTecRampForceSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.RAMPFORCE, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaRampForceSegmentString"), 
	   						_finalRate, "N/min", _finalForce, "N");
     	return str;
    }
}
