/*
 * Parses an abort segment's two floats from the buffer and renders them through the localized
 * SaAbort pattern.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoAbort extends MercurySegment 
{
	float weightChangePercent;
	float duration;
	
	public BrineRoAbort(ByteBuffer bb) {
		super(MercurySegmentIdEnum.SA_ABORT, bb);
		// Read order must match the byte layout; each getFloat advances four bytes.
		weightChangePercent = bb.getFloat();
		duration = bb.getFloat();
	}
	
	public String toString() {
		String theString = MercuryGlobalSettings.settings().getLocalizedStringForKey("SaAbort");
		String formattedString = String.format(theString, weightChangePercent, duration);
		return formattedString;    	
	}
}
