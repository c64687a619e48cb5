package ZalvaRix.ZalvaRixProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

/*
 * This segment represents blended flow  -- 
 *  * Constructed with a ByteBuffer from the procedure
 */
public class MercuryBlendedFlowSegment extends MercurySegment{
	int _primaryChannel;
	float _primaryChannelFlowRatePercent;
	int _secondaryChannel;

	/* Blended Flow Segment
	 * This segment represents blended flow  
	 * 
     * Constructed with a ByteBuffer from the procedure
     * 
     * INPUTS: 
     *      buffer -- ByteBuffer *directly* from procedure
     */
	public MercuryBlendedFlowSegment(ByteBuffer buffer) {
		super(MercurySegmentIdEnum.BLENDEDFLOW, buffer);
		// The reads follow the buffer layout: int, float, int. Reordering them assigns the wrong
		// values to the fields.
		_primaryChannel              = getInt();
		_primaryChannelFlowRatePercent = getFloat();
		_secondaryChannel            = getInt();
	}

	@Override
	public String toString() {
		// The text is formatted twice. The inner pass inserts "%%" as text, and the outer pass
		// turns it into "%". For example, "50.0%%" becomes "50.0%".
		return String.format(String.format(
	            MercuryGlobalSettings.settings().getLocalizedStringForKey("BlendedFlowSegmentString"),
	            _primaryChannel, _primaryChannelFlowRatePercent, "%%", _secondaryChannel));
	}
}
