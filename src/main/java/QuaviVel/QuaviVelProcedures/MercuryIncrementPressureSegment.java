/*
 * Decodes an INCREMENTPRESSURE segment holding one float read after the superclass constructor,
 * and renders it through a localized template.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryIncrementPressureSegment extends MercurySegment {
       float _incrementpressure;
   
    public MercuryIncrementPressureSegment(ByteBuffer packedSegment)    {
        super(MercurySegmentIdEnum.INCREMENTPRESSURE,packedSegment);
        _incrementpressure = packedSegment.getFloat();
        
    }  
  
    
    public String toString() { 
         // String.format uses the default locale, so the decimal separator in the output follows
         // it.
         return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("IncrementPSegmentString"), _incrementpressure);  
    }    
    
}
