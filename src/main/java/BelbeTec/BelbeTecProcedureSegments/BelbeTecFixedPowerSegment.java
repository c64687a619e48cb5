/*
 * Reads one float power value from the segment buffer and shows it with a Watts label in a
 * localized sentence.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecFixedPowerSegment extends MercurySegment { 
	/**
	 * This is initialized after super() returns, so it reads from the buffer handed to the base
	 * constructor.
	 */
	float _power = getFloat();
	
	public BelbeTecFixedPowerSegment(ByteBuffer byteBuffer) { 
		super(MercurySegmentIdEnum.TMAFIXEDPOWER, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaFixedPowerSegmentString"), 
	   						_power, "Watts");
     	return str;
    }
}
