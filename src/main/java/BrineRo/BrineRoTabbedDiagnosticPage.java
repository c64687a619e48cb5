/*
 * Builds the diagnostics tabbed page whose tabs are a BrineRoFEPInstallationPage followed by a
 * BrineRoGDMInstallationPage, both created after the superclass constructor has run.
 */
package BrineRo;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

public class BrineRoTabbedDiagnosticPage extends MercuryTabbedPage {
    public BrineRoTabbedDiagnosticPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.DiagnosticsPage);

        IMercuryPage[] pages = new IMercuryPage[] {
            new BrineRoFEPInstallationPage(getApp()),
            new BrineRoGDMInstallationPage(getApp()),
        };

        pages(pages);
     }
}
