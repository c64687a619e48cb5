/*
 * Reads a stress rate and a final stress as two floats, then shows them with per-minute and MPa
 * units in a localized sentence.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecRampStressSegment extends MercurySegment {
	/**
	 * The rate is read before the final stress, in declaration order, after super() returns.
	 */
	float _stressRate = getFloat();
	float _finalStress = getFloat();
		
	public BelbeTecRampStressSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.RAMPSTRESS, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaRampStressSegmentString"), 
	   						_stressRate, "Mpa/min", _finalStress, "MPa");
     	return str;
    }
}
