/*
 * Represents a dynamic video segment with no payload fields of its own; its description is the
 * fixed localized CamVideoDynamicSegmentString text.
 */
package SelleVia.SelleViaProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryCameraVideoDynamicSegment extends MercurySegment 
{

	public MercuryCameraVideoDynamicSegment(ByteBuffer bb) {
		super(MercurySegmentIdEnum.VIDEODYNAMIC, bb);
	}


	@Override
	public String toString() {

		return String.format(
				MercuryGlobalSettings.settings().getLocalizedStringForKey("CamVideoDynamicSegmentString"));
	}
}
