/*
 * Builds the diagnostics-role tabbed page, choosing its tabs from the instrument's modules and
 * model. The front-end and power tab always comes first. The gas delivery, cell and power, PCA and
 * pressure tabs are added in that order, each only when its condition holds, and the list is then
 * copied into an array for pages().
 */
package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

import java.util.ArrayList;

public class SelleViaTabbedInstallationPage extends MercuryTabbedPage {
	public SelleViaTabbedInstallationPage(IMercuryApp app) {
		super(app, MercuryPageRoleEnum.DiagnosticsPage);

        // Starts at 1 to count the front-end page added unconditionally. Each conditional add is
        // paired with an increment, so the array built below has exactly as many slots as the list
        // has pages.
        int tabCount = 1;
        ArrayList<IMercuryPage> pagesList = new ArrayList<IMercuryPage>();

        pagesList.add(new SelleViaFrontEndAndPowerStatusInstallationPage(app));

        if (app.instrument().gdm().isPresent()) {
            pagesList.add(new SelleViaGasDeliveryModuleInstallationPage(app));
            ++ tabCount;
        }

        /* The cell and power page is not shown for DSC-25 */
        if (getApp().instrument().cortex().modelType() != MercuryModelType.BcmDSC25P) {
            pagesList.add(new SelleViaCellAndPowerInstallationPage(app));
            ++ tabCount;
        }

		/* Add DSC-PCA diagnostics pages */
		if (app.instrument().pca().isPresent() ||
				(app.instrument().pca().isEnabled() && app.instrument().pca().useThirdParty())) {
			pagesList.add(new SelleViaPcaDiagnosticsPage(app));
            ++ tabCount;
		}

        /* Add DSC-25 Pressure diagnostics pages */
        if (app.instrument().cortex().modelType() == MercuryModelType.BcmDSC25P) {
            pagesList.add(new SelleViaPressureDiagnosticsPage(app));
            ++ tabCount;
        }

        IMercuryPage[] pagesArray = new IMercuryPage[tabCount];
        pages(pagesList.toArray(pagesArray));
	}
}
