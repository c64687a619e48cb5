/*
 * Wraps a VACUUM segment that decodes nothing beyond the superclass; toString returns the
 * localized text.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryVacuumSegment extends MercurySegment {
    
    public MercuryVacuumSegment(ByteBuffer packedSegment)    {
        super(MercurySegmentIdEnum.VACUUM,packedSegment);
    }    
  
    
    public String toString() { 
         // The text is returned as looked up, without String.format, so a "%" in it prints
         // literally.
         return MercuryGlobalSettings.settings().getLocalizedStringForKey("VacuumSegmentString");
    }  
    
}
