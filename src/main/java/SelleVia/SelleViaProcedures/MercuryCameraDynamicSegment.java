/*
 * Decodes a dynamic camera segment that carries slow and fast capture intervals, and renders both
 * through a localized format.
 */
package SelleVia.SelleViaProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryCameraDynamicSegment extends MercurySegment 
{

	int _slowCaptureInterval;
	int _fastCaptureInterval;

	public MercuryCameraDynamicSegment(ByteBuffer bb) {
		super(MercurySegmentIdEnum.CAMERADYNAMIC, bb);
		// The order of the getInt calls fixes the mapping: the first stored integer is the slow
		// interval and the second is the fast one.
		_slowCaptureInterval = getInt();
		_fastCaptureInterval = getInt();
	}
	
	/**
	 * Overrides Object.toString()
	 */
	@Override
	public String toString() {

		return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("CamDynamicSegmentString"),
				_slowCaptureInterval, _fastCaptureInterval);
	}
}
