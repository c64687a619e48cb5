/*
 * Decodes an H2OCONCENTRATIONRAMP segment as an int enable flag, then increase and target floats,
 * and renders them through a localized template whose first argument is a localized enabled or
 * disabled label.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryH2OConcentrationRampSegment extends MercurySegment {
      int _enable;
      float _targetConcentration;
      float _concentrationIncrease;
    
    public MercuryH2OConcentrationRampSegment(ByteBuffer packedSegment)    {
        super(MercurySegmentIdEnum.H2OCONCENTRATIONRAMP,packedSegment);
        _enable = packedSegment.getInt();
        // The buffer stores the increase before the target, the reverse of the field declarations.
        _concentrationIncrease = packedSegment.getFloat();
        _targetConcentration = packedSegment.getFloat();
    }
  
    
    public String toString() {
        // Only exactly 1 selects "H2OConcentrationRampEnabled"; 0, 2 or -1 all select
        // "H2OConcentrationRampDisabled".
        String enableString =  MercuryGlobalSettings.settings().getLocalizedStringForKey("H2OConcentrationRamp" + (_enable==1? "Enabled":"Disabled"));
        String rampString =  MercuryGlobalSettings.settings().getLocalizedStringForKey("H2OConcentrationRampSegment");
        return String.format(rampString, enableString, _concentrationIncrease,_targetConcentration);
    }
    
    
}
