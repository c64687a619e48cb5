/*
 * Builds the methods tab page from a generic methods page followed by a sample info page, under
 * the MethodsPage role.
 */
package QuaviVel;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryMethodsPageEx;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

public class QuaviVelTabbedMethodsPage extends MercuryTabbedPage {
	public QuaviVelTabbedMethodsPage(IMercuryApp app) {
		super(app,new IMercuryPage[] { new MercuryMethodsPageEx(app),new QuaviVelSampleInfoPage(app) },MercuryPageRoleEnum.MethodsPage);
	}
}
