/*
 * Empty page for the gas delivery module that only passes the app to its base page.
 */
package BelbeTec;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;

public class BelbeTecGasDeliveryModuleInstallationPage extends MercuryBasePage
{
    
    public BelbeTecGasDeliveryModuleInstallationPage(IMercuryApp app)
    {
        super(app);
    }

}
