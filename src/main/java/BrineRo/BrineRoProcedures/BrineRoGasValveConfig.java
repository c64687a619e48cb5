/*
 * Marks a gas configuration segment; the constructor reads no fields of its own.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoGasValveConfig extends MercurySegment {

	public BrineRoGasValveConfig(ByteBuffer bb) {
		super(MercurySegmentIdEnum.SA_GAS_CONFIG, bb);
	}

}
