/*
 * Builds the diagnostics page as a tabbed page whose single tab is the FEP installation page,
 * created with the same application and handed to the base class through pages().
 */
package LandeRix;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPage;

import java.util.ArrayList;

// {** CLASS LandeRixTabbedDiagnosticPage ==============
/**
 * Diagnostic page for LandeRix
 * 
 *
 */
public class LandeRixTabbedDiagnosticPage extends MercuryTabbedPage {
	
	LandeRixFEPInstallationPage _fepTab;

	// {** constructor ===============
	/**
	 * LandeRixTabbedDiagnosticPage constructor
	 * 
	 *
	 * @param app parent application
	 */
	public LandeRixTabbedDiagnosticPage(IMercuryApp app) {
	
		super(app, MercuryPageRoleEnum.DiagnosticsPage);

		// Sized to the one page added below, so toArray fills this array rather than allocating a
		// new one.
		final int tabCount=1;

		ArrayList<IMercuryPage> pagesList = new ArrayList<IMercuryPage>();

		_fepTab = new LandeRixFEPInstallationPage(app);
		pagesList.add(_fepTab);

		IMercuryPage[] pagesArray = new IMercuryPage[tabCount];
		pages(pagesList.toArray(pagesArray));

	}



}
