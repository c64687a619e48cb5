/*
 * Reads one float force step from the segment buffer and shows it in newtons through a localized
 * pattern.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecIncrementForceSegment extends MercurySegment {
	/**
	 * This is read during field initialization, which happens only after the base constructor
	 * returns.
	 */
	float _forceIncrement = getFloat();
	public BelbeTecIncrementForceSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.INCREMENTFORCE, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaIncrementForceSegmentString"), 
	   						_forceIncrement, "N");
     	return str;
    }
}
