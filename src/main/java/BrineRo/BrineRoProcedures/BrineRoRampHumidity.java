/*
 * Parses a humidity ramp's rate and final humidity, pre-formats both with DecimalFormat, and fills
 * RampHSegmentString with them and %RH units.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BrineRoRampHumidity extends MercurySegment {
    float rampRate;
    float finalHumidity;    

    public BrineRoRampHumidity(ByteBuffer bb) {
        super(MercurySegmentIdEnum.SA_RAMP_HUMIDITY,bb);
        rampRate = bb.getFloat();
        finalHumidity = bb.getFloat();
    }
    
    @Override
    public String toString() {
        // The rate keeps up to three decimals, so 2.5 prints as 2.5; final humidity keeps exactly
        // two, so 45 prints as 45.00.
        NumberFormat rampRateFormat = new DecimalFormat("0.###");
        NumberFormat finalHFormat = new DecimalFormat("0.00");
        String rampHSegmentFormat = MercuryGlobalSettings.settings().getLocalizedStringForKey("RampHSegmentString");
        return String.format(rampHSegmentFormat, rampRateFormat.format(rampRate), "%RH", finalHFormat.format(finalHumidity), "%RH");
    }

}
