/*
 * Decodes a GASLINE750 segment laid out as four blocks of a flag byte plus two floats, then a
 * pressure float, 40 bytes after the superclass constructor. Blocks two to four fill the fields;
 * toString fetches on/off labels and a flow unit, then fills a thirteen-argument localized
 * template.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryGasLineSegment750 extends MercurySegment {
      boolean _gas2Enabled;
      float _gas2FinalFlow;
      float _gas2FlowRate;
      boolean _gas3Enabled;
      float _gas3FinalFlow;
      float _gas3FlowRate;
      boolean _gas4Enabled;
      float _gas4FinalFlow;
      float _gas4FlowRate;
      float _pressure;
    
    public MercuryGasLineSegment750(ByteBuffer packedSegment) {
        super(MercurySegmentIdEnum.GASLINE750,packedSegment);
        // The first block's byte and two floats are read and dropped, advancing the buffer nine
        // bytes so the gas 2 reads line up.
        packedSegment.get();
        packedSegment.getFloat();
        packedSegment.getFloat();
        // Any nonzero byte counts as enabled; only 0 reads as off.
        _gas2Enabled = packedSegment.get()!=0;
        _gas2FinalFlow = packedSegment.getFloat();
        _gas2FlowRate = packedSegment.getFloat();
        _gas3Enabled = packedSegment.get()!=0;
        _gas3FinalFlow = packedSegment.getFloat();
        _gas3FlowRate = packedSegment.getFloat();
        _gas4Enabled = packedSegment.get()!=0;
        _gas4FinalFlow = packedSegment.getFloat();
        _gas4FlowRate = packedSegment.getFloat();
        _pressure = packedSegment.getFloat();
    }
  
    
    public String toString() {
         String onMessage = MercuryGlobalSettings.settings().getLocalizedStringForKey("GasLineOn");
         String offMessage = MercuryGlobalSettings.settings().getLocalizedStringForKey("GasLineOff");
         String mlpermin = MercuryGlobalSettings.settings().getLocalizedStringForKey("MlMinMin");
         // Arguments are pressure, then for each gas its label, flow rate, unit and final flow;
         // rate comes before final flow here although the buffer stores final flow first.
         return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("GasLineSegment750String"), 
                              _pressure, 
                              _gas2Enabled ? onMessage : offMessage, _gas2FlowRate,  mlpermin, _gas2FinalFlow,
                              _gas3Enabled ? onMessage : offMessage, _gas3FlowRate,  mlpermin, _gas3FinalFlow,
                              _gas4Enabled ? onMessage : offMessage, _gas4FlowRate,  mlpermin, _gas4FinalFlow);
    }    
    
}
