/*
 * Decodes an EQUILIBRATEPRESSURE750 segment, which holds one pressure float after whatever the
 * superclass constructor consumes, and shows it through a localized template.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryEquilibratePressureSegment750 extends MercurySegment {
      float _pressure;
    
    public MercuryEquilibratePressureSegment750(ByteBuffer packedSegment)    {
        super(MercurySegmentIdEnum.EQUILIBRATEPRESSURE750,packedSegment);
        _pressure = packedSegment.getFloat();
    }
    
    public String toString() { 
         // String.format uses the default locale, so the decimal separator in the output follows
         // it.
         return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("EquilibratePSegment750String"), _pressure);  
    }    
    
}
