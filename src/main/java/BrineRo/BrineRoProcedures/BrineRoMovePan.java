/*
 * Parses a pan move segment's from and to pan ints and renders them through the localized
 * SaMovePan pattern.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoMovePan extends MercurySegment {

	int panFrom;
	int panTo;

	public BrineRoMovePan(ByteBuffer bb) 
	{
		super(MercurySegmentIdEnum.AUTOSAMPLERMOVEPAN, bb);
		// panFrom precedes panTo in the buffer, four bytes each.
		this.panFrom = bb.getInt();
		this.panTo = bb.getInt();
	}

	@Override
	public String toString() {
		String moveString = MercuryGlobalSettings.settings().getLocalizedStringForKey("SaMovePan");
		return String.format(moveString, panFrom, panTo);
	}
}
