/*
 * Builds the methods tabbed page with a MercuryMethodsPageEx followed by a BrineRoSampleInfoPage
 * as tabs, passed straight to the superclass constructor with the MethodsPage role.
 */
package BrineRo;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryMethodsPageEx;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

public class BrineRoTabbedMethodsPage extends MercuryTabbedPage {
    public BrineRoTabbedMethodsPage(IMercuryApp app) {
        super(app, new IMercuryPage[] {
                new MercuryMethodsPageEx(app),
                new BrineRoSampleInfoPage(app),
            },
            MercuryPageRoleEnum.MethodsPage);
     }
}
