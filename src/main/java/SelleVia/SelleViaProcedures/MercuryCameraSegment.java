/*
 * Decodes a camera segment holding an on/off flag and a frame rate, and describes it with
 * localized on or off text.
 */
package SelleVia.SelleViaProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryCameraSegment extends MercurySegment 
{
	int _onOff;
	int _frameRate;

	public MercuryCameraSegment(ByteBuffer bb) {
		super(MercurySegmentIdEnum.CAMERA, bb);
		_onOff = getInt(); // 1 = ON, otherwise OFF
		_frameRate = getInt();
	}

	/**
	 * Overrides Object.toString()
	 */
	@Override
	public String toString() {

		// Only exactly 1 selects the on text. Any other value, such as 0 or 2, selects the off
		// text, which leaves out the frame rate.
		if (_onOff == 1) {
			return String.format(
					MercuryGlobalSettings.settings().getLocalizedStringForKey("CamSegmentOnString"), _frameRate);
		} else {
			return String.format(
					MercuryGlobalSettings.settings().getLocalizedStringForKey("CamSegmentOffString"));
		}
	}
}
