/*
 * Builds the methods-role tabbed page with two tabs in fixed order: the extended methods page
 * first, then the sample information page, both built from the same app.
 */
package AlvaBex;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryMethodsPageEx;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

public class AlvaBexTabbedMethodsPage extends MercuryTabbedPage {
    
    public AlvaBexTabbedMethodsPage(IMercuryApp app) {
        super(
            app,
            new IMercuryPage[] {
                new MercuryMethodsPageEx(app),
                new AlvaBexSampleInfoPage(app)
            },
            MercuryPageRoleEnum.MethodsPage
        );
    }

}
