/*
 * Parses a step abort segment of five consecutive floats and passes them, in read order, to the
 * localized SaStepAbort pattern.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoStepAbort extends MercurySegment 
{
	private final float stepSizeHumidity;
	private final float dwellTimeMin;
	private final float humidity;
	private final float thresholdWeightChange;
	private final float durationWeightChange;
	
	public BrineRoStepAbort(ByteBuffer bb) 
	{
		super(MercurySegmentIdEnum.SA_STEP_ABORT, bb);
		// Reads follow the byte layout: step size, dwell time, humidity, weight change threshold,
		// then its duration; 20 bytes in all.
		stepSizeHumidity = bb.getFloat();
		dwellTimeMin = bb.getFloat();
		humidity = bb.getFloat();
		thresholdWeightChange = bb.getFloat();
		durationWeightChange = bb.getFloat();
	}
	
	public String toString() 
	{
		String theString = MercuryGlobalSettings.settings().getLocalizedStringForKey("SaStepAbort");
		// No units are added here, so any must come from the pattern.
		String theFormattedString = String.format(theString, stepSizeHumidity, dwellTimeMin, humidity, thresholdWeightChange, durationWeightChange);
		return theFormattedString;    	
	}
}
