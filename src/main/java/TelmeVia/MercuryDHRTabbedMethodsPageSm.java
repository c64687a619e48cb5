/*
 * Builds a tabbed methods page with two tabs, methods first and then sample info, each constructed
 * with the same app.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

public class MercuryDHRTabbedMethodsPageSm  extends MercuryTabbedPageSm {
    public MercuryDHRTabbedMethodsPageSm(IMercuryApp app) {
        super(app,
                new IMercuryPage[]{
                    new MercuryDHRMethodsPageSm(app),
                    new MercuryDHRSampleInfoPageSm(app)
                }
        , MercuryPageRoleEnum.MethodsPage);
    }
}
