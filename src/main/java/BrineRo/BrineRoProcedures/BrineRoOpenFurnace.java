/*
 * Represents an open furnace segment with no fields.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoOpenFurnace extends MercurySegment {

 	public BrineRoOpenFurnace(ByteBuffer bb) 
 	{
        super(MercurySegmentIdEnum.OPENFURNACE, bb);
	}

	public String toString() 
	{
		// Returns a fixed literal rather than a localized lookup.
		return "UNFORMATTED open furnace";
	}

}
