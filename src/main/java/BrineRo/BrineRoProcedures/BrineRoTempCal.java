/*
 * Marks a temperature calibration segment; its constructor reads no fields of its own.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoTempCal extends MercurySegment {

	public BrineRoTempCal(ByteBuffer bb) {
		super(MercurySegmentIdEnum.SA_TEMP_CAL, bb);
	}

}
