/*
 * Decodes a STEPPRESSURE segment as three consecutive floats (step pressure, minutes, pressure)
 * and renders them in that order through a localized template.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryStepPressureSegment extends MercurySegment {
       float _steppressure;
       float _minutes;
       float _pressure;
   
    public MercuryStepPressureSegment(ByteBuffer packedSegment){
        super(MercurySegmentIdEnum.STEPPRESSURE,packedSegment);
        // These reads take twelve bytes from wherever the superclass constructor left the buffer
        // position, so their order must match the packed layout.
        _steppressure = packedSegment.getFloat();
        _minutes = packedSegment.getFloat();
        _pressure = packedSegment.getFloat();
        
    }    
   
    public String toString() { 
         return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("StepPSegmentString"), _steppressure,_minutes,_pressure);  
    }    
}
