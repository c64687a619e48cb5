/*
 * Marks a pre-weight segment; the constructor reads no fields of its own.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoPreWeight extends MercurySegment {

	public BrineRoPreWeight(ByteBuffer bb) {
		super(MercurySegmentIdEnum.SA_PRE_WEIGHT, bb);
	}

}
