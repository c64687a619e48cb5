/*
 * Decodes a GASLINE segment as an int gas line, then flow and pressure floats, twelve bytes read
 * after the superclass constructor, and formats them in that order.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryGasLineSegment extends MercurySegment {
      int _gasLine;
      float _flow;
      float _pressure;
      float _rate;
    
    public MercuryGasLineSegment(ByteBuffer packedSegment) {
        super(MercurySegmentIdEnum.GASLINE,packedSegment);
        _gasLine =  packedSegment.getInt();
        _flow = packedSegment.getFloat();
        _pressure = packedSegment.getFloat();
    }
  
    
    public String toString() { 
         // The template takes the gas line first as an int, so it needs %d or %s there, then flow
         // and pressure.
         return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("GasLineSegmentString"), _gasLine,_flow,_pressure);  
    }    
    
}
