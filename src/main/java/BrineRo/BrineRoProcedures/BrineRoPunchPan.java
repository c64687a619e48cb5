/*
 * Parses a pan punch segment holding one pan id and renders it through the localized SaPunchPan
 * pattern.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoPunchPan extends MercurySegment {

	private final int panId;
	
	public BrineRoPunchPan(ByteBuffer bb) {
		super(MercurySegmentIdEnum.SA_PAN_PUNCH, bb);
		// Reads via the inherited getInt rather than from bb directly.
		panId = getInt();
	}

	public String toString() 
	{
        String punchPanSegmentFormat = MercuryGlobalSettings.settings().getLocalizedStringForKey("SaPunchPan");
        return String.format(punchPanSegmentFormat, panId);	
	}
}
