/*
 * Parses a humidity step segment's step size, dwell time and final humidity, and fills
 * StepHSegmentString with them and %RH units.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BrineRoStepHumidity extends MercurySegment {
    float stepSize;
    float dwellTime;
    float finalHumidity;

    public BrineRoStepHumidity(ByteBuffer bb) {
        super(MercurySegmentIdEnum.SA_STEP_HUMIDITY,bb);
        stepSize = bb.getFloat();
        dwellTime = bb.getFloat();
        finalHumidity = bb.getFloat();
    }
    
    @Override
    public String toString() {
        // At least one and at most two decimals: 60 prints as 60.0, and 7.5 prints as 7.5.
        NumberFormat finalHFormat = new DecimalFormat("#0.0#");
        String stepHSegmentFormat = MercuryGlobalSettings.settings().getLocalizedStringForKey("StepHSegmentString");
        // Only final humidity arrives as a String; step size and dwell time stay raw floats.
        return String.format(stepHSegmentFormat, 
                stepSize, "%RH", dwellTime, finalHFormat.format(finalHumidity), "%RH");
    }
}
