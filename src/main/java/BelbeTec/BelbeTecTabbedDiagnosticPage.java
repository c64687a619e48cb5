package BelbeTec;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

import java.util.ArrayList;

/**
 * Diagnostics tab page holding the GDM, cooler and FEP installation pages.
 */
public class BelbeTecTabbedDiagnosticPage extends MercuryTabbedPage {
    BelbeTecGDMInstallationPage _gdmTab;
    BelbeTecFEPInstallationPage _fepTab;
    BelbeTecCoolerInstallationPage _coolerTab;
    public BelbeTecTabbedDiagnosticPage(IMercuryApp app){
        super(app,MercuryPageRoleEnum.DiagnosticsPage);
        // Must equal the number of pages added below. toArray into a larger array leaves null
        // after the last page, and into a smaller one returns a new array, leaving pagesArray
        // empty.
        int tabCount = 3; // Set the number of tab pages.
        ArrayList<IMercuryPage> pagesList = new ArrayList<IMercuryPage>();
        //push the latest tab added here to the ArrayList
        _gdmTab = new BelbeTecGDMInstallationPage(app);
        pagesList.add(_gdmTab);
        //push the latest tab added here to the ArrayList
        _coolerTab = new BelbeTecCoolerInstallationPage(app);
        pagesList.add(_coolerTab);
        //push the latest tab added here to the ArrayList
        _fepTab = new BelbeTecFEPInstallationPage(app);
        pagesList.add(_fepTab);
        //Copy the ArrayList to the array
        IMercuryPage[] pagesArray = new IMercuryPage[tabCount];
        pagesList.toArray(pagesArray);
        pages(pagesArray);
    }
    /**
     * Only the GDM tab receives the cell flow signal.
     */
    public void setCellFlowSignal(int signal){
        _gdmTab.setCellFlowSignal(signal);
    }
}
