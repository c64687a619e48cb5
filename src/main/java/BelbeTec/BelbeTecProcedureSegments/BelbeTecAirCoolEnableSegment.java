/*
 * Reads one int flag from the segment buffer and shows a localized air-cool on or off message for
 * it.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecAirCoolEnableSegment extends MercurySegment {
	/**
	 * Field initializers run after super() returns, so the flag is taken from the buffer given to
	 * the base constructor.
	 */
	int _airCool = getInt();
	public BelbeTecAirCoolEnableSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.AIRCOOLENABLE, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str;
	   	// Only exactly 1 counts as on; 0 or any other value shows the off string.
	   	if (_airCool == 1) {
	   		str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("BelbeTecAirCoolOnString") );
	   	} else {
	   		str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("BelbeTecAirCoolOffString") );	   			
	   	}
     	return str;
    }
}
