/*
 * Decodes a strain segment: the superclass constructor takes the buffer first, then one float is
 * read and shown through a localized format template.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecSetStrainSegment extends MercurySegment {
    
    float _strain;
    
    public BelbeTecSetStrainSegment(ByteBuffer data) {
        super(MercurySegmentIdEnum.STRAIN,data);
        _strain = getFloat();
    }
    
    @Override
    public String toString() {
        // The percent sign goes in as a format argument rather than as literal text in the
        // template.
        return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaSetStrainSegmentString"), this._strain,"%");
    }
    
}
