/*
 * Decodes a step-abort segment from a ByteBuffer and renders it as localized text.
 */
package LandeRix.LandeRixProcedureSegments;

import MivaTo.MercurySegment;

import LandeRix.LandeRixSignalResource;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class LandeRixStepAbort extends MercurySegment {
    private final float stepSizeHumidity;
    private final float dwellTimeMin;
    private final float humidity;
    private final float thresholdChange;
    private final float durationChange;

    private final int signal;

    /**
     * Reads five floats, then the signal int last, the reverse of the plain abort segment;
     * changing this order would misread every field.
     */
    public LandeRixStepAbort(ByteBuffer bb) {
        super(MercurySegmentIdEnum.TMA_RH_STEP_ABORT, bb);

        stepSizeHumidity = bb.getFloat();
        dwellTimeMin = bb.getFloat();
        humidity = bb.getFloat();
        thresholdChange = bb.getFloat();
        durationChange = bb.getFloat();
        signal = bb.getInt();
    }

    @Override
    public String toString() {
        String localized = MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaRhStepAbort");
        // The stored signal is one-based: a signal of 1 selects units entry 0.
        String units = LandeRixSignalResource.unitsFor(signal - 1);

        // The localized pattern must take step size, dwell time and humidity, then units,
        // threshold and duration, in this order.
        return String.format(localized, stepSizeHumidity, dwellTimeMin, humidity, units, thresholdChange, durationChange);
    }
}
