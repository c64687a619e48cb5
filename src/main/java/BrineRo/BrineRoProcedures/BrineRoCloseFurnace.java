/*
 * Represents a close furnace segment whose constructor reads no fields of its own; its text is the
 * localized SaCloseFurnace string unchanged.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoCloseFurnace extends MercurySegment {

	public BrineRoCloseFurnace(ByteBuffer bb) {
		super(MercurySegmentIdEnum.CLOSEFURNACE, bb);
	}

    public String toString() {
        return MercuryGlobalSettings.settings().getLocalizedStringForKey("SaCloseFurnace");
    }

}
