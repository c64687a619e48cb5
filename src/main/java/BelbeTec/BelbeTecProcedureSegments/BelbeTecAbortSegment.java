/*
 * Decodes an abort condition from the segment buffer (a signal index, a comparison flag and a
 * threshold) and renders it as a localized sentence. The sentence shows the signal's unit and a
 * comparison symbol. Which unit table is used depends on whether the instrument is a
 * LandeRixInstrument.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import LandeRix.LandeRixInstrument;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecAbortSegment extends MercurySegment {
	/**
	 * The instrument's type decides which slot layout getUnits fills.
	 */
	IMercuryInstrument _instrument;
	
	int _signalToMonitor;
	int _abortWhenLessThan;
	float _threshold;
	
	public BelbeTecAbortSegment(ByteBuffer byteBuffer, IMercuryInstrument instrument) {
		super(MercurySegmentIdEnum.ABORT, byteBuffer);
		_instrument = instrument;
		// The three reads happen in buffer order: signal index, comparison flag, then threshold.
		_signalToMonitor = getInt();
		_abortWhenLessThan = getInt();
		_threshold = getFloat();
	}
	
	@Override
    public String toString()
    {
		String units[] = getUnits();
		// Flag 0 picks ">" and flag 1 picks the less-than entry, which is written as an HTML
		// entity.
		String inequalityType[] = {">", "&lt;"};
		
		// These checks run only with assertions enabled. Without them, an out-of-range index
		// throws ArrayIndexOutOfBoundsException below. An in-range signal whose slot was never
		// filled passes null to the formatter.
		assert(_signalToMonitor >= 0 && _signalToMonitor < units.length);
		assert(_abortWhenLessThan >= 0 && _abortWhenLessThan < inequalityType.length);
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaAbortSegmentString"), 
	   								units[_signalToMonitor], inequalityType[_abortWhenLessThan], _threshold);
     	return str;
    }
	
	// Unit strings indexed by the instrument's signal number
	private String[] getUnits()
	{
		// The array has a fixed size of 120 and only the listed slots are set, so every other slot
		// stays null. For example, a LandeRixInstrument gets degrees Celsius at slot 116, while
		// any other instrument gets it at slots 7 and 21.
		String units[] = new String[120];
		
		if (_instrument instanceof LandeRixInstrument) {
			units[1] = "min";
			units[116] = "\u00b0C";
			units[39] = "\u00b5m";
			units[13] = "N";
		} else {
			units[1] = "min";
			units[7] = "\u00b0C";	
			units[106] = "\u00b5m";
			units[38] = "N";
			units[70] = "mL/min";
			units[21] = "\u00b0C";
			units[54] = "W";
		}
		return units;	
	}
}
