/*
 * Decodes a stress segment: the superclass constructor takes the buffer first, then one float is
 * read and shown through a localized format template.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecStressSegment extends MercurySegment {
    float _stress;

    public BelbeTecStressSegment(ByteBuffer data) {
        super(MercurySegmentIdEnum.STRESS,data);
        _stress = getFloat();
    }

    @Override
    public String toString() {
        // The MPa unit is supplied as a format argument, not written into the template.
        return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaStressSegmentString"), this._stress, "MPa");
    }
}
