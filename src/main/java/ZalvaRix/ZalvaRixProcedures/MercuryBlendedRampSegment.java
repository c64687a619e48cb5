package ZalvaRix.ZalvaRixProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

/*
 * This segment represents gas blend as a ramp.
 * 
 * Constructed with a ByteBuffer from the procedure
 */
public class MercuryBlendedRampSegment extends MercurySegment{
	float _blendingRate;
	float _finalPercent;
	
	/* BlendedRampSegment 
	 * Constructed with a ByteBuffer from the procedure
     * 
     * INPUTS: 
     *      buffer -- ByteBuffer *directly* from procedure
	 */
	public MercuryBlendedRampSegment(ByteBuffer buffer) {
		super(MercurySegmentIdEnum.BLENDEDRAMP, buffer);
	    // The rate is read before the final percent, and this order must match the buffer layout.
	    _blendingRate    = getFloat(); 
	    _finalPercent    = getFloat(); 
	}

	@Override
	public String toString() {
		// Each value is followed by its own "%" argument, so the localized pattern needs four
		// placeholders in this order.
		return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("BlendedRampSegmentString"),
                _blendingRate, "%", _finalPercent, "%");
	}
    
}
