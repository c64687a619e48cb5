/*
 * Decodes a video segment whose single integer flag appears as localized ON or OFF inside
 * CamVideoSegmentString.
 */
package SelleVia.SelleViaProcedures;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class MercuryCameraVideoSegment extends MercurySegment 
{
	int _onOff;

	public MercuryCameraVideoSegment(ByteBuffer bb) {
		super(MercurySegmentIdEnum.VIDEO, bb);
		_onOff = getInt(); // 1 = ON, otherwise OFF
	}


	@Override
	public String toString() {

		// Only a flag of exactly 1 maps to ON; every other value, for example 0 or -1, shows OFF.
		return String.format(
				MercuryGlobalSettings.settings().getLocalizedStringForKey("CamVideoSegmentString"), (_onOff == 1 ? MercuryGlobalSettings.settings().getLocalizedStringForKey("ON") : MercuryGlobalSettings.settings().getLocalizedStringForKey("OFF")));
	}
}
