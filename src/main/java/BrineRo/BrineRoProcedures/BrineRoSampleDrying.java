/*
 * Marks a sample drying segment; its constructor reads no fields of its own.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoSampleDrying extends MercurySegment {

 	public BrineRoSampleDrying(ByteBuffer bb) {
        super(MercurySegmentIdEnum.SA_SAMPLE_DRY, bb);
	}

}
