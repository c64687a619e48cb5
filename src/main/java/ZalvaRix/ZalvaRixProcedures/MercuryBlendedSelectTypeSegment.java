package ZalvaRix.ZalvaRixProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;
import java.util.HashMap;

/*
 * This segment represents the gas type selection for a blended flow input line
 * 
 * Constructed with a ByteBuffer from the procedure
 */
public class MercuryBlendedSelectTypeSegment extends MercurySegment {
	int _inputLine;
	int _gasTypeAsInt;
    
    /* BlendedSelectTypeSegment
     * Reads the input line and the gas type (as an int) for that line
     * 
     * Constructed with a ByteBuffer from the procedure
     * 
     * INPUTS: 
     *      buffer -- ByteBuffer *directly* from procedure
     */
	
	public MercuryBlendedSelectTypeSegment(ByteBuffer buffer) {
		super(MercurySegmentIdEnum.BLENDEDSELECTTYPE, buffer);
		_inputLine = getInt();
	    // The input line is read before the gas type; both are ints in the buffer.
	    _gasTypeAsInt = getInt();
	}
	
	/**
	 * This maps gas type codes 0 to 5 to names. These names are passed as they are and are not
	 * looked up for localization.
	 */
	static HashMap <Integer, String> _gasMap  = new HashMap <Integer, String>();
	static {
		_gasMap.put(0, "Nitrogen");
		_gasMap.put(1, "Helium");
		_gasMap.put(2, "Argon");
		_gasMap.put(3, "Air");
		_gasMap.put(4, "Oxygen");
		_gasMap.put(5, "None");
	}

	@Override
	public String toString() {
		// For a code outside 0 to 5, get returns null, and that null is what gets passed to the
		// format.
		return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("BlendedSelectTypeSegmentString"),
                _inputLine, _gasMap.get(_gasTypeAsInt));
	}

}
