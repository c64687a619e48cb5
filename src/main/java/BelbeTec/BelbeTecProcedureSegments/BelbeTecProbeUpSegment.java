/*
 * A segment with no payload that shows a fixed localized probe-up message. Only its id and buffer
 * go to the base class.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecProbeUpSegment extends MercurySegment {
	public BelbeTecProbeUpSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.PROBEUP, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
     	// No arguments are given, so any placeholder in the localized pattern would fail to
     	// format.
     	return String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("BelbeTecProbeUpString") );
    }
}
