package ZalvaRix.ZalvaRixProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

/*
 * This segment represents a blended flow increment
 * 
 * Constructed with a ByteBuffer from the procedure
 */
public class MercuryBlendedIncrementSegment extends MercurySegment{
	float _incrementPercent;
	
	/* BlendedIncrementSegment
	 * This segment represents the MercuryBlenderIncrement  
	 * 
     * Constructed with a ByteBuffer from the procedure
     * 
     * INPUTS: 
     *      buffer -- ByteBuffer *directly* from procedure
     */
	public MercuryBlendedIncrementSegment(ByteBuffer buffer) {
		super(MercurySegmentIdEnum.BLENDEDINCREMENT, buffer);
		// The segment's layout holds one float after what the base constructor reads.
		_incrementPercent = getFloat();
	}

	@Override
	public String toString() {
		// The percent sign is passed as an argument, so the localized pattern takes it through a
		// placeholder after the increment value.
		return String.format(
	            MercuryGlobalSettings.settings().getLocalizedStringForKey("BlendedIncrementSegmentString"),
	            _incrementPercent, "%");
	}

}
