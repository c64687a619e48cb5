/*
 * Builds the methods tabbed page from two tabs, the methods page and then the sample info page, in
 * that order.
 */
package ZalvaRix;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryMethodsPageEx;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

public class ZalvaRixTabbedMethodsPage extends MercuryTabbedPage
{
    public ZalvaRixTabbedMethodsPage(IMercuryApp app)
    {
        super(app, 
            new IMercuryPage[] {
            new MercuryMethodsPageEx(app),
            new ZalvaRixSampleInfoPage(app) }, 
            MercuryPageRoleEnum.MethodsPage);
    }
}
