/*
 * Parses a ramp balance flow segment's rate and final flow, formatting each with its unit via
 * SaRampBalanceFlow.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoRampBalanceFlow extends MercurySegment {

	private final float flowRate;
	private final float finalFlow;
	
	public BrineRoRampBalanceFlow(ByteBuffer bb) {
		super(MercurySegmentIdEnum.SA_RAMP_BALANCE_FLOW, bb);
		flowRate = bb.getFloat();
		finalFlow = bb.getFloat();
	}

	public String toString() 
	{
		String theString = MercuryGlobalSettings.settings().getLocalizedStringForKey("SaRampBalanceFlow");
		// The rate gets mL/min squared and the final flow gets mL/min; the pattern takes these
		// four arguments in this order.
		String theFormattedString = String.format(theString, flowRate, "mL/min\u00B2", finalFlow, "mL/min");
		return theFormattedString;    	
	}
	
}
