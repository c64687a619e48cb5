/*
 * Pairs each calibration position with a location number and a resource key, and turns the key
 * into display text through resource bundles of the default locale.
 */
package FendaDex;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An autosampler calibration position. getValue() is the location number sent to the
 * instrument; the multisample platform positions SAMPLEA..REFERENCEM count from 16.
 * getString() is the bundle key (also the stem of the "...Guidance" key); getStringResource
 * looks it up in FendaDex.MercuryStringResource with the default locale, or first in the
 * given package's MercuryStringResource. A key missing from the bundle makes
 * ResourceBundle.getString throw MissingResourceException.
 */
public enum MercuryAutosamplerCalibrationEnum
{
	/**
	 * Numbers are not unique: 16 and 17 each belong to two constants and 9 belongs to none, so a
	 * number cannot be turned back into a single constant.
	 */
	ALL(0, "All"),
	PARK(1, "Park"),
	TRAY1(2, "Tray1"),
	SAMPLE(3, "Sample"),
	REFERENCE(4, "Reference"),
	GRIPPERCELLOPEN(5, "GripperCellOpen"),
	GRIPPERTRAYOPEN(6, "GripperTrayOpen"),
	GRIPPERCLOSE(7, "GripperClose"),
	LIDOPEN(8, "LidOpen"),
	WASTEBIN(10, "WasteBin"),
	LOADPOSITION(11, "LoadPosition"),
	UNLOADPOSITION(12, "UnloadPosition"),
	PUNCHPOSITION(13, "PunchPosition"),
	PUNCHLOWERPOSITION(14, "PunchLowerPosition"),
	PUNCHDRIVEPOSITION(15, "PunchDrivePosition"),
	FURNACECLOSE(16, "FurnaceClose"),
	HUMIDITYCHAMBERCLOSE(17, "HumidityChamberClose"),
	SAMPLEA(16, "SampleA"),
	SAMPLEB(17, "SampleB"),
	SAMPLEC(18, "SampleC"),
	REFERENCEM(19, "ReferenceM");

	private final int value;
	private final String key;
	MercuryAutosamplerCalibrationEnum(int v, String k){this.value = v; this.key = k;}
	public int getValue(){return value;}
	public String getString(){return key;}

	public String getStringResource()
	{
		Locale currentLocale = Locale.getDefault();
		// A missing bundle makes getBundle throw MissingResourceException; ResourceBundle caches
		// bundles, so repeated calls do not load them again.
		ResourceBundle rb = ResourceBundle.getBundle("FendaDex.MercuryStringResource", currentLocale);
		return rb.getString(key);
	}

	public String getStringResource(String packageName)
	{
		Locale currentLocale = Locale.getDefault();
		try {
			ResourceBundle rb = ResourceBundle.getBundle(packageName + ".MercuryStringResource", currentLocale);
			// Checking keySet first keeps a package bundle that lacks this key from throwing. A
			// missing package bundle is caught, and both cases fall back to the FendaDex bundle.
			if (rb.keySet().contains(key)) {
				return rb.getString(key);
			}
		} catch (MissingResourceException e) {
		}
		return getStringResource();
	}
}
