/*
 * Decodes an abort segment from a ByteBuffer and renders it as localized text built from its
 * signal's units and two change values.
 */
package LandeRix.LandeRixProcedureSegments;

import MivaTo.MercurySegment;

import LandeRix.LandeRixSignalResource;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class LandeRixAbort extends MercurySegment {
    private final float thresholdChange;
    private final float durationChange;

    private final int signal;

    /**
     * Passes the buffer to the base constructor, then reads the signal int, the threshold float
     * and the duration float, so the buffer must hold them in that order.
     */
    public LandeRixAbort(ByteBuffer bb) {
        super(MercurySegmentIdEnum.TMA_RH_ABORT, bb);

        signal = bb.getInt();
        thresholdChange = bb.getFloat();
        durationChange = bb.getFloat();
    }

    @Override
    public String toString() {
        String localized = MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaRhAbort");
        // The stored signal is one-based, so a signal of 3 looks up units entry 2.
        String units = LandeRixSignalResource.unitsFor(signal - 1);

        return String.format(localized, units, thresholdChange, durationChange);
    }
}
