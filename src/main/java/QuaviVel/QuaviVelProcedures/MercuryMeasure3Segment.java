/*
 * Wraps a MEASURE3 segment that decodes nothing of its own; toString returns the localized text.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryMeasure3Segment extends MercurySegment {
    

    public MercuryMeasure3Segment(ByteBuffer packedSegment) {
        super(MercurySegmentIdEnum.MEASURE3,packedSegment);
    } 
    
    @Override 
    public String toString() { 
         // The text is returned as looked up, without formatting, so a "%" in it stays literal.
         return MercuryGlobalSettings.settings().getLocalizedStringForKey("Measure3SegmentString");
    } 
    
    
}
