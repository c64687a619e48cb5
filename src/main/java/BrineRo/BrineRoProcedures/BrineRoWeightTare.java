/*
 * Marks a weight tare segment; its constructor reads no fields of its own.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoWeightTare extends MercurySegment {

 	public BrineRoWeightTare(ByteBuffer bb) {
        super(MercurySegmentIdEnum.SA_WEIGHT_TARE, bb);
	}

}
