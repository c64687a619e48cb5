/*
 * Parses a dry sample segment's temperature and duration and formats them with a degree sign and a
 * min unit.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoDrySample extends MercurySegment 
{
	private final float temperature;
	private final float duration;
	
	public BrineRoDrySample(ByteBuffer bb) 
	{
		super(MercurySegmentIdEnum.SA_DRY_SAMPLE, bb);
		temperature = bb.getFloat();
		duration = bb.getFloat();
	}
	
	public String toString() 
	{
		String theString = MercuryGlobalSettings.settings().getLocalizedStringForKey("SaDrySample");
		char degree = 0x2103;		
		// Arguments go float, char, float, String, so the localized pattern needs matching
		// conversions in that order.
		String theFormattedString = String.format(theString, temperature, degree, duration, "min");
		
	   	return theFormattedString;    	
	}
}
