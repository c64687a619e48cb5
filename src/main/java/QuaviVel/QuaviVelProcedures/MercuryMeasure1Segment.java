/*
 * Wraps a MEASURE1 segment that decodes nothing of its own; toString returns the localized text.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryMeasure1Segment extends MercurySegment {
    public MercuryMeasure1Segment(ByteBuffer packedSegment) {
        super(MercurySegmentIdEnum.MEASURE1,packedSegment);
    } 

    @Override
    public String toString() {
         // The text is returned unformatted, so a "%" in it prints literally.
         return MercuryGlobalSettings.settings().getLocalizedStringForKey("Measure1SegmentString");
    }    
}
