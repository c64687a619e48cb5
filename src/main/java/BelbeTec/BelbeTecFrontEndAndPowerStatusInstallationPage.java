/*
 * Page that only passes the app to MercuryBasePage, adding no widgets or lifecycle overrides.
 */
package BelbeTec;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;

public class BelbeTecFrontEndAndPowerStatusInstallationPage extends MercuryBasePage {

	public BelbeTecFrontEndAndPowerStatusInstallationPage(IMercuryApp app) {
		super(app);
	}
}
