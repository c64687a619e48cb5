/*
 * Wraps a PREPEND segment that decodes nothing of its own; toString returns the localized text.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryPrepEndSegment extends MercurySegment {
    public MercuryPrepEndSegment(ByteBuffer packedSegment)    {
        super(MercurySegmentIdEnum.PREPEND,packedSegment);
    } 

    @Override
    public String toString() { 
         // The text is returned unformatted, so placeholders in it would appear verbatim.
         return MercuryGlobalSettings.settings().getLocalizedStringForKey("PrepEndSegmentString");
    }    
    
    
}
