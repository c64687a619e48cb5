/*
 * Builds a tabbed motor page holding a single speed tab, registered under the motor page role.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

public class MercuryDHRTabbedMotorPage extends MercuryTabbedPageSm {
    public MercuryDHRTabbedMotorPage(IMercuryApp app) {
        super(app,
                new IMercuryPage[]{
                    new MercuryDHRSpeedPage(app)
                }
        , MercuryPageRoleEnum.MotorPage);
    }
}
