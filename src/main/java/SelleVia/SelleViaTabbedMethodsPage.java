/*
 * Builds the methods-role tabbed page from two tabs: the generic methods page first, then a sample
 * info page, which is the M variant when app.isDSCM() is true.
 */
package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryMethodsPageEx;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

public class SelleViaTabbedMethodsPage extends MercuryTabbedPage {
	public SelleViaTabbedMethodsPage(IMercuryApp app) {
		super(app, new IMercuryPage[] {  new MercuryMethodsPageEx(app),
                           (app.isDSCM() ? new SelleViaMSampleInfoPage(app) : new SelleViaSampleInfoPage(app)) },
              			MercuryPageRoleEnum.MethodsPage);
	}
}
