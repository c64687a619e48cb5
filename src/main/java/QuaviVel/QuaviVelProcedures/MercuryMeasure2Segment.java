/*
 * Wraps a MEASURE2 segment that decodes nothing of its own; toString returns the localized text.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryMeasure2Segment extends MercurySegment {
    public MercuryMeasure2Segment(ByteBuffer packedSegment)  {
        super(MercurySegmentIdEnum.MEASURE2,packedSegment);
    } 
    
    @Override
    public String toString() { 
         // No String.format here, so the localized text must hold no placeholders meant for
         // filling.
         return MercuryGlobalSettings.settings().getLocalizedStringForKey("Measure2SegmentString");
    }    
    
    
}
