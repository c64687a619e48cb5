/*
 * Parses a set humidity segment's set point and renders it with a %RH unit through the localized
 * SetHSegmentString pattern.
 */
package BrineRo.BrineRoProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BrineRoSetHumidity extends MercurySegment{
    float humiditySetPoint;

    public BrineRoSetHumidity (ByteBuffer bb) {
        super (MercurySegmentIdEnum.SA_SET_HUMIDITY,bb);
        humiditySetPoint = bb.getFloat();
   }

    @Override
    public String toString() {
        String setHumiditySegmentFormat = MercuryGlobalSettings.settings().getLocalizedStringForKey("SetHSegmentString");
        // The set point goes in as a raw float, so its conversion must accept one.
        return String.format(setHumiditySegmentFormat, humiditySetPoint, "%RH");
    }
}
