/*
 * Builds the diagnostics-role tabbed page with a single tab, a gas delivery module installation
 * page, and forwards cell-flow and base-purge signal ids to that tab.
 */
package AlvaBex;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryGasDeliveryModuleInstallationPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

import java.util.ArrayList;

public class AlvaBexTabbedDiagnosticsPage extends MercuryTabbedPage {
    
    MercuryGasDeliveryModuleInstallationPage _gdmTab;
    
    
    public AlvaBexTabbedDiagnosticsPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.DiagnosticsPage);
        
        final int tabCount = 1;
        
        ArrayList<IMercuryPage> pagesList = new ArrayList<IMercuryPage>();
        
        
        _gdmTab = new MercuryGasDeliveryModuleInstallationPage(app);
        pagesList.add(_gdmTab);
        
        // Sized by tabCount; if the list ever holds more pages, toArray allocates a new array of
        // the list's size instead.
        IMercuryPage[] pagesArray = new IMercuryPage[tabCount];
        
        this.pages(pagesList.toArray(pagesArray));
    }
    
    public void setCellFlowSignal(int signal) {
        _gdmTab.setCellFlowSignal(signal);
    }
    
    public void setBasePurgeSignal(int signal) {
        _gdmTab.setBasePurgeSignal(signal);
    }
}
