/*
 * Builds the diagnostics tabbed page whose only tab is the gas delivery module installation page.
 */
package ZalvaRix;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryGasDeliveryModuleInstallationPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

import java.util.ArrayList;

public class ZalvaRixTabbedDiagnosticsPage extends MercuryTabbedPage
{

    public ZalvaRixTabbedDiagnosticsPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.DiagnosticsPage);
        final int tabCount = 1;
        ArrayList<IMercuryPage> pagesList = new ArrayList<>();
        pagesList.add(new MercuryGasDeliveryModuleInstallationPage(app));
        // With one page the list fits this array exactly; more pages would make toArray return a
        // new, larger array.
        IMercuryPage[] pagesArray = new IMercuryPage[tabCount];
        pages(pagesList.toArray(pagesArray));
    }
}
