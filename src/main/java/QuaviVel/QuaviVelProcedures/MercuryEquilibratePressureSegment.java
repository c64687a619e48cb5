/*
 * Decodes an EQUILIBRATEPRESSURE segment as an int line followed by flow and pressure floats, read
 * after the superclass constructor, and renders them in that order through a localized template.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryEquilibratePressureSegment extends MercurySegment {
      int _line;
      float _flow;
      float _pressure;
    
    public MercuryEquilibratePressureSegment(ByteBuffer packedSegment)    {
        super(MercurySegmentIdEnum.EQUILIBRATEPRESSURE,packedSegment);
        // Reads take twelve bytes in fixed order from the buffer's current position; if fewer
        // bytes remain, ByteBuffer throws BufferUnderflowException.
        _line = packedSegment.getInt();
        _flow = packedSegment.getFloat();
        _pressure = packedSegment.getFloat();
    }    
  
    
    public String toString() { 
         // _line is an int, so the template's first placeholder must accept an integer, such as %d
         // or %s.
         return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("EquilibratePSegmentString"), _line, _flow, _pressure);  
    }    
    
}
