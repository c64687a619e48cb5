/*
 * Represents the bakeout lid position segment, which reads no fields of its own and has a fixed
 * localized description.
 */
package SelleVia.SelleViaProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryBakeoutLidPositionSegment extends MercurySegment 
{

    public MercuryBakeoutLidPositionSegment(ByteBuffer bb) {
        super(MercurySegmentIdEnum.BAKEOUTLIDPOSITION, bb);
    }

    /**
     * Overrides Object.toString()
     */
    @Override
    public String toString() {

        // String.format still parses the text with no arguments, so a literal percent sign must
        // appear as %%.
        return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("BakeoutLidPosSegmentString"));
    }
}
