/*
 * Wraps a packed segment under the EMPTYH2O id and reads no fields of its own; toString yields the
 * localized "EmptyH2OSegment" text.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryEmptyH2OSegment extends MercurySegment {
   
    public MercuryEmptyH2OSegment(ByteBuffer packedSegment)    {
        super(MercurySegmentIdEnum.EMPTYH2O,packedSegment);
    }    
  
    
    public String toString() { 
         // The text goes through String.format with no arguments, so a "%%" in it prints as "%"
         // and any placeholder in it throws.
         return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("EmptyH2OSegment"));  
    }    
    
}
