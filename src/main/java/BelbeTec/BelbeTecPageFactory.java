/*
 * Maps each MercuryPageRoleEnum role the framework asks for to a newly built page for this
 * instrument, and passes every page the application from app(). pageFor covers the main, settings,
 * methods, utilities, diagnostics, calibration, motor, probe calibration and service roles, and
 * also returns shared FendaDex pages. helpFor supplies help pages for a smaller set of roles,
 * mostly MercuryBasicHelpPage with a fixed text. A role with no match yields null and an INFO line
 * on the "DefaultLogger" logger, and both overloads that take an extra argument always return
 * null.
 */
package BelbeTec;

import BelbeTec.ProbeCalibration.DilatometerProbeCalibrationPage;
import BelbeTec.ProbeCalibration.ExpansionProbeCalibrationPage;
import BelbeTec.ProbeCalibration.FilmFiberProbeCalibrationPage;
import BelbeTec.ProbeCalibration.FlexuralProbeCalibrationPage;
import BelbeTec.ProbeCalibration.HemisphericalProbeCalibrationPage;
import BelbeTec.ProbeCalibration.MacroExpansionProbeCalibrationPage;
import BelbeTec.ProbeCalibration.PenetrationProbeCalibrationPage;

import FendaDex.IMercuryPage;
import FendaDex.MercuryBasicHelpPage;
import FendaDex.MercuryInfoMenuPage;
import FendaDex.MercuryInfoPage;
import FendaDex.MercuryInfoPageHelpPage;
import FendaDex.MercuryPageFactory;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySignalsPageHelpPage;
import FendaDex.MercurySystemHealthPage;
import FendaDex.MercuryTabbedAboutPage;
import FendaDex.MercuryTabbedSignalsPage;

import java.util.logging.Level;
import java.util.logging.Logger;

// =============================================================
// Used by the MercuryApplication framework to create UI
// pages per instrument style
//
// each BelbeTecPageFactory services a particular instrument
// =============================================================

public class BelbeTecPageFactory extends MercuryPageFactory
{
    //========
    // public
    //========

	@Override
	public IMercuryPage pageFor(MercuryPageRoleEnum role)
	{
        // Stays null for any role without a case below, and the null check after the switch
        // detects that.
        IMercuryPage page = null;

        // A null role makes this switch throw NullPointerException before any page is built or
        // logged.
        switch (role)
        {
            // Most roles map to TMA-specific pages; InfoMenu, Info, Signals, About and NodeStatus
            // reuse the shared FendaDex pages.
            case MainPage:
                // Every call builds a new page from this.app() and nothing is cached, so two calls
                // for the same role return two distinct objects.
                page = new BelbeTecMainPage(this.app());
                break;
                
            case InfoMenuPage:
                page = new MercuryInfoMenuPage(this.app());
                break;

            case InfoPage:
                page = new MercuryInfoPage(this.app());
                break;
                
            case SignalsPage:
            	page = new MercuryTabbedSignalsPage(this.app());
            	break;
            	
            case AboutPage:
            	page = new MercuryTabbedAboutPage(this.app());
            	break;

            case NodeStatus:
                page = new MercurySystemHealthPage(this.app());
                break;
                
            case SettingsPage:
            	page = new BelbeTecSettingsPage(this.app());
            	break;

            case MethodsPage:
                page = new BelbeTecTabbedMethodsPage(this.app());
                break;
                
            case UtilitiesPage:
            	page = new BelbeTecUtilitiesPage(this.app());
            	break;
            	
            case LengthUtilitiesPage:
            	page = new BelbeTecSampleLengthUtilsPage(this.app());   
            	break;
            	
            case DiagnosticsPage:
                page = new BelbeTecTabbedDiagnosticPage(this.app());
            	break;
            	
            case CalibrationPage:
            	page = new BelbeTecCalibrationPage(this.app());
            	break;

            // The force calibration role is served by ForceCalTestPage, which has no import and so
            // resolves in the BelbeTec package.
            case ForceCalibrationPage:
            	page = new ForceCalTestPage(this.app());
            	break;
            	
            // ProbeCalibrationPage is the probe selection page, and the seven roles from
            // ExpansionProbePage to VolumetricProbePage each open one probe type's calibration
            // page from BelbeTec.ProbeCalibration.
            case ProbeCalibrationPage:
           		page = new BelbeTecProbeCalibrationPage(this.app());
                break;

            case RangeCalibrationPage:
                page = new BelbeTecRangeCalPage(this.app());
                break;

            case SuspensionAlignPage:
                page = new BelbeTecSuspensionPage(this.app());
                break;

            case MotorPage:
                page = new BelbeTecMotorPage(this.app());
                break;

            case StageMotorPage:
                page = new BelbeTecStageMotorCalibrationPage(this.app());
                break;

            case ExpansionProbePage:
            	page = new ExpansionProbeCalibrationPage(this.app());
            	break;

            case PenetrationProbePage:
                page = new PenetrationProbeCalibrationPage(this.app());
                break;

            case HemisphericalProbePage:
                page = new HemisphericalProbeCalibrationPage(this.app());
                break;

            case MacroExpansionProbePage:
                page = new MacroExpansionProbeCalibrationPage(this.app());
                break;

            case FilmFiberProbePage:
                page = new FilmFiberProbeCalibrationPage(this.app());
                break;

            case FlexuralProbePage:
                page = new FlexuralProbeCalibrationPage(this.app());
                break;

            // The volumetric role maps to the dilatometer probe page, so the class name does not
            // follow the role name here.
            case VolumetricProbePage:
                page = new DilatometerProbeCalibrationPage(this.app());
                break;

            case ServicePage:
                page = new BelbeTecTabbedInstallationPage(this.app());
                break;

        }

		// An unmatched role is logged at INFO and null is returned, so callers have to handle a
		// null page.
		if (page == null) {
			Logger.getLogger("DefaultLogger").log(Level.INFO, "BelbeTecPageFactory: pageFor did not find a page for role:" + role.toString(), "");
		}

		return page;
	}

	/**
	 * page is never assigned in this overload, so every call logs the role and returns null,
	 * whatever o is.
	 */
	@Override
	public IMercuryPage pageFor(MercuryPageRoleEnum role, Object o) {
        IMercuryPage page = null;

        // no pages are created for a role with an argument

		if (page == null) {
			Logger.getLogger("DefaultLogger").log(Level.INFO, "BelbeTecPageFactory: pageFor did not find a page for role:" + role.toString(), "");
		}

		return page;
	}

	/**
	 * Help exists for only eight roles: InfoPage, SignalsPage, SettingsPage, ForceCalibrationPage,
	 * ProbeCalibrationPage, RangeCalibrationPage, SuspensionAlignPage and ChartPage, and ChartPage
	 * has help here but no case in pageFor.
	 */
	@Override
	public IMercuryPage helpFor(MercuryPageRoleEnum role)
	{
        IMercuryPage page = null;

        switch (role) {
            case InfoPage:
                page = new MercuryInfoPageHelpPage(this.app());
                break;

            case SignalsPage:
            	page = new MercurySignalsPageHelpPage(this.app());
            	break;

            case SettingsPage:
            	// The settings help is a fixed English sentence with an embedded newline, unlike
            	// the ChartPage help below, whose text comes from localization.
            	page = new MercuryBasicHelpPage(this.app(), "If a Standby Temperature option is disabled, then check \"Apply standby when idle\" \noption on control panel of TRIOS to enable it.");
            	break;

            case ForceCalibrationPage:
            	page = new MercuryBasicHelpPage(this.app(), "Force Calibration Help Page");
            	break;

            case ProbeCalibrationPage:
            	page = new MercuryBasicHelpPage(this.app(), "Select a probe by pressing any one type of probe.");
            	break;

            case RangeCalibrationPage:
            	page = new MercuryBasicHelpPage(this.app(), "Range Calibration Help Page");
            	break;
            case SuspensionAlignPage:
            	page = new MercuryBasicHelpPage(this.app(), "Suspension Calibration Help Page");
            	break;
            case ChartPage:
                // The text is looked up by key on each call, so it follows the application's
                // current localized strings.
                page = new MercuryBasicHelpPage(this.app(), app().getLocalizedStringForKey("SignalSelectionHelp"));
                break;
        }
        
		if (page == null) {
			Logger.getLogger("DefaultLogger").log(Level.INFO, "BelbeTecPageFactory: helpFor did not find a page for role:" + role.toString(), "");
		}

        return page;
    }

	/**
	 * Unlike the pageFor overload that takes an argument, this one returns null without logging
	 * anything.
	 */
	@Override
	public IMercuryPage helpFor(MercuryPageRoleEnum role, Object o) {
		return null;
	}

}
