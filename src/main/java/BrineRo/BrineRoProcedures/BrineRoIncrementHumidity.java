/*
 * Parses a humidity increment segment's float and renders it with a %RH unit through the localized
 * IncrementHSegmentString pattern.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoIncrementHumidity extends MercurySegment {
    float incrementAmount;

    public BrineRoIncrementHumidity(ByteBuffer bb) {
        super(MercurySegmentIdEnum.SA_INCREMENT_HUMIDITY,bb);
        incrementAmount = bb.getFloat();
    }
    
    @Override
    public String toString() {
        String incrementRHSegmentFormat = MercuryGlobalSettings.settings().getLocalizedStringForKey("IncrementHSegmentString");
        // Passing %RH as an argument keeps its percent sign from being read as a conversion.
        return String.format(incrementRHSegmentFormat, incrementAmount, "%RH");
    }
}
