/*
 * Parses a balance flow segment holding one flow rate and renders it with a mL/min unit through
 * the localized SaBalanceFlow pattern.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoBalanceFlow extends MercurySegment 
{
	float _flowRate;

	public BrineRoBalanceFlow(ByteBuffer bb) 
	{
		super(MercurySegmentIdEnum.SA_BALANCE_FLOW, bb);
		// Reads through the inherited getFloat, not from bb directly.
		_flowRate = getFloat();
	}

	public String toString() 
	{
		String theString = MercuryGlobalSettings.settings().getLocalizedStringForKey("SaBalanceFlow");
		String theFormattedString = String.format(theString, _flowRate, "mL/min");
		
	   	return theFormattedString;    	
	}
}
