/*
 * Reads a strain rate and a final strain as two floats, then shows them as percent per minute and
 * percent in a localized sentence.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecRampStrainSegment extends MercurySegment {
	/**
	 * The rate is read before the final strain, in declaration order, after super() returns.
	 */
	float _strainRate = getFloat();
	float _finalStrain = getFloat();
		
	public BelbeTecRampStrainSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.RAMPSTRAIN, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaRampStrainSegmentString"), 
	   						_strainRate, "%/min", _finalStrain, "%");
     	return str;
    }
}
