package ZalvaRix.ZalvaRixProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

/*
 * This segment represents a blended flow step
 * 
 * Constructed with a ByteBuffer from the procedure
 */
public class MercuryBlendedStepSegment extends MercurySegment {
	float _percentStepChange;
	float _dwellTIme;
	float _finalPercent;

	/*  Blended Step Segment
	 *  This segment represents the MercuryBlenderStep  
	 *  
     * Constructed with a ByteBuffer from the procedure
     * 
     * INPUTS: 
     *      buffer -- ByteBuffer *directly* from procedure
     *      */
	public MercuryBlendedStepSegment(ByteBuffer buffer) {
		super(MercurySegmentIdEnum.BLENDEDSTEP, buffer);
		// There are three floats in fixed buffer order: step change, dwell time, then final
		// percent.
		_percentStepChange  = getFloat();
		_dwellTIme          = getFloat();
		_finalPercent       = getFloat();
	}

	@Override
	public String toString() {
		// The arguments are change, "%", dwell, final, "%". The localized pattern must place its
		// five placeholders in that order.
		return String.format(
	            MercuryGlobalSettings.settings().getLocalizedStringForKey("BlendedStepSegmentString"),
	            _percentStepChange,"%",_dwellTIme,_finalPercent, "%");
	}
}
