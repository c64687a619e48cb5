/*
 * Reads a displacement rate and a final displacement as two floats, then shows them in micrometres
 * per minute and micrometres.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecRampDisplacementSegment extends MercurySegment {
	/**
	 * The rate is read before the final value because fields initialize in declaration order after
	 * the base constructor.
	 */
	float _displacementRate = getFloat();
	float _finalDisplacement = getFloat();
		
	public BelbeTecRampDisplacementSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.RAMPDISPLACEMENT, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaRampDisplacementSegmentString"), 
	   						_displacementRate, "\u00b5m/min", _finalDisplacement, "\u00b5m");
     	return str;
    }
}
