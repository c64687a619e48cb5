/*
 * Decodes an EQUILIBRATETP750 segment as a temperature float followed by a pressure float, read
 * after the superclass constructor, and shows both through a localized template.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryEquilibrateTemperaturePressureSegment750 extends MercurySegment {
      float _temperature;
      float _pressure;
    
    public MercuryEquilibrateTemperaturePressureSegment750(ByteBuffer packedSegment)    {
        super(MercurySegmentIdEnum.EQUILIBRATETP750,packedSegment);
        // Temperature must be read before pressure because the two values sit back to back at the
        // buffer's position.
        _temperature = packedSegment.getFloat();
        _pressure = packedSegment.getFloat();
    }
  
    
    public String toString() { 
         return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("EquilibrateTPSegment750String"), _temperature, _pressure);  
    }    
    
}
