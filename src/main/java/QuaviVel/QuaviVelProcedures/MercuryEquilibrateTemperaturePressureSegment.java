/*
 * Decodes an EQUILIBRATETP segment as four consecutive floats (line, flow, temperature, pressure),
 * sixteen bytes read after the superclass constructor, and formats them into a localized template
 * in that same order.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryEquilibrateTemperaturePressureSegment extends MercurySegment {
      float _line;
      float _flow;
      float _temperature;
      float _pressure;
    
    public MercuryEquilibrateTemperaturePressureSegment(ByteBuffer packedSegment)    {
        super(MercurySegmentIdEnum.EQUILIBRATETP,packedSegment);
        // Here the line value is read as a four-byte float rather than an int, so the template
        // needs a float-compatible placeholder for it.
        _line = packedSegment.getFloat();
        _flow = packedSegment.getFloat();
        _temperature = packedSegment.getFloat();
        _pressure = packedSegment.getFloat();
    }
  
    
    public String toString() { 
         return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("EquilibrateTPSegmentString"), _line, _flow, _temperature, _pressure);  
    }    
    
}
