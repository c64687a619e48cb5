/*
 * Reads a force amplitude and a modulation frequency as two floats, then shows them in newtons and
 * hertz in a localized sentence.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecModulateForceSegment extends MercurySegment {
	/**
	 * Amplitude is read before frequency because the fields initialize in declaration order after
	 * super() returns.
	 */
	float _forceAmplitude = getFloat();
	float _modulationFrequency = getFloat();
		
	public BelbeTecModulateForceSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.MODULATEFORCE, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaModulateForceSegmentString"), 
	   						_forceAmplitude, "N", _modulationFrequency, "Hz");
     	return str;
    }
}
