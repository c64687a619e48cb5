/*
 * Decodes an H2OFLOWRAMP segment as an int enable flag, flow increase and target flow, shown
 * through a localized template headed by a localized enabled or disabled label.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryH2OFlowRampSegment extends MercurySegment {
      int _enable;
      float _targetFlow;
      float _flowIncrease;
    
    public MercuryH2OFlowRampSegment(ByteBuffer packedSegment) {
        super(MercurySegmentIdEnum.H2OFLOWRAMP,packedSegment);
        _enable = packedSegment.getInt();
        _flowIncrease = packedSegment.getFloat();
        _targetFlow = packedSegment.getFloat();
    }
  
    
    public String toString() { 
         // The key is built by appending to "H2OFlowRamp": _enable of exactly 1 gives
         // "H2OFlowRampEnabled", and any other value gives "H2OFlowRampDisabled".
         String enableString =  MercuryGlobalSettings.settings().getLocalizedStringForKey("H2OFlowRamp"+ (_enable==1? "Enabled":"Disabled"));
         String lngStr = MercuryGlobalSettings.settings().getLocalizedStringForKey("H2OFlowRampSegment");
         // Arguments go label, increase, target, matching the buffer order.
         return String.format(lngStr ,enableString,_flowIncrease,_targetFlow);
    }   
}
