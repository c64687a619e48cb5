/*
 * Builds a new page or help page for a requested role, each bound to the current app().
 * pageFor(role) switches on the role; a role with no case leaves the result null, which is logged
 * at INFO and returned rather than thrown. The context-taking pageFor always logs and returns
 * null, and helpFor with a context object returns null silently. helpFor(role) covers eight roles,
 * mostly with MercuryBasicHelpPage instances holding fixed text.
 */
package LandeRix;

import BelbeTec.ForceCalTestPage;
import BelbeTec.BelbeTecCalibrationPage;
import BelbeTec.BelbeTecMainPage;
import BelbeTec.BelbeTecMotorPage;
import BelbeTec.BelbeTecProbeCalibrationPage;
import BelbeTec.BelbeTecRangeCalPage;
import BelbeTec.BelbeTecSampleLengthUtilsPage;
import BelbeTec.BelbeTecStageMotorCalibrationPage;
import BelbeTec.BelbeTecSuspensionPage;
import BelbeTec.BelbeTecTabbedInstallationPage;
import BelbeTec.BelbeTecTabbedMethodsPage;
import BelbeTec.BelbeTecUtilitiesPage;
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

/**
 * Maps page roles to pages for this instrument. Most pages are shared BelbeTec pages; the
 * settings and diagnostics pages are the RH variants.
 */
public class LandeRixPageFactory extends MercuryPageFactory {

    public LandeRixPageFactory() {
    }

    /** Provide an instance of a page not requiring any context data
     */
    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role) {
        // The result starts null, so any role without a case reaches the logging branch below with
        // nothing built.
        IMercuryPage page = null;
        
        // A null role throws NullPointerException at this switch, before anything is logged.
        switch (role) {
            case MainPage:
                // Each call constructs a new page and nothing is cached, so two requests for the
                // same role give two separate instances.
                page = new BelbeTecMainPage(app());
                break;
            case InfoMenuPage:
                page = new MercuryInfoMenuPage(app());
                break;
            case InfoPage:
                page = new MercuryInfoPage(app());
                break;
            case SignalsPage:
                page = new MercuryTabbedSignalsPage(app());
                break;
            case AboutPage:
                page = new MercuryTabbedAboutPage(app());
                break; 
            case NodeStatus:
                page = new MercurySystemHealthPage(app());
                break;
            case SettingsPage:
                // This page and DiagnosticsPage are the RH-specific pages; swapping them for the
                // BelbeTec ones would drop the RH variants.
                page = new LandeRixSettingsPage(app());
                break;
            case MethodsPage:
                page = new BelbeTecTabbedMethodsPage(app());
                break;
            case UtilitiesPage:
                page = new BelbeTecUtilitiesPage(app());
                break;
            case LengthUtilitiesPage:
                page = new BelbeTecSampleLengthUtilsPage(app());
                break;
            case DiagnosticsPage:
                page = new LandeRixTabbedDiagnosticPage(app());
                break;
            case CalibrationPage:
                page = new BelbeTecCalibrationPage(app());
                break;
            case ForceCalibrationPage:
                page = new ForceCalTestPage(app());
                break;
            case ProbeCalibrationPage:
                page = new BelbeTecProbeCalibrationPage(app());
                break; 
            case RangeCalibrationPage:
                page = new BelbeTecRangeCalPage(app());
                break;
            case SuspensionAlignPage:
                page = new BelbeTecSuspensionPage(app());
                break;
            case MotorPage:
                page = new BelbeTecMotorPage(app());
                break;
            case StageMotorPage:
                page 	= new BelbeTecStageMotorCalibrationPage(app());
                break;
            // Each probe role maps to its own calibration page. VolumetricProbePage maps to the
            // dilatometer page.
            case ExpansionProbePage:
                page 	= new ExpansionProbeCalibrationPage(app());
                break;
            case PenetrationProbePage:
                page 	= new PenetrationProbeCalibrationPage(app());
                break;
            case HemisphericalProbePage:
                page 	= new HemisphericalProbeCalibrationPage(app());
                break;
            case MacroExpansionProbePage:
                page 	= new MacroExpansionProbeCalibrationPage(app());
                break; 
            case FilmFiberProbePage:
                page 	= new FilmFiberProbeCalibrationPage(app());
                break;
            case FlexuralProbePage:
                page 	= new FlexuralProbeCalibrationPage(app());
                break;
            case VolumetricProbePage:
                page 	= new DilatometerProbeCalibrationPage(app());
                break;
            // ServicePage builds BelbeTecTabbedInstallationPage. This factory never constructs the
            // FEP or HA installation pages in this package directly.
            case ServicePage:
                page = new BelbeTecTabbedInstallationPage(app());
                break;
            // Roles without a case land here. ChartPage is one example: helpFor handles it, but
            // pageFor(ChartPage) logs and returns null.
            default:
                break;
        }
        // Callers must handle a null page, because an unmatched role is never thrown as an error.
        if (page == null) {
            // The log text names BelbeTecPageFactory, not this class. Search for that text when
            // tracing missing pages.
            Logger.getLogger("DefaultLogger").log(Level.INFO, "BelbeTecPageFactory: pageFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role, Object o) {
    // Returns null for every role and object, without the log line that the other lookups write.
    return null;
    }
    
    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role, Object o) {
        IMercuryPage page = null;
        
        // page is never assigned, so this branch runs on every call. Each role and context object
        // gets a log line and a null result.
        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "BelbeTecPageFactory: pageFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role) {
        IMercuryPage page = null;
        
        // Only eight roles have help here. Others, including MainPage and DiagnosticsPage, fall to
        // default and return null.
        switch (role) {
            case InfoPage:
                page = new MercuryInfoPageHelpPage(app());
                break;
            case SignalsPage:
                page = new MercurySignalsPageHelpPage(app());
                break;
             case SettingsPage:
                // Unlike the other fixed texts, this one spans two lines through an embedded
                // newline.
                page = new MercuryBasicHelpPage(app(), "If a Standby Temperature option is disabled, then check \"Apply standby when idle\" \noption on control panel of TRIOS to enable it.");
                break;
            case ForceCalibrationPage:
                page = new MercuryBasicHelpPage(app(), "Force Calibration Help Page");
                break;
           case  ProbeCalibrationPage:
                page = new MercuryBasicHelpPage(app(), "Select a probe by pressing any one type of probe.");
                break; 
           case  RangeCalibrationPage:
                page = new MercuryBasicHelpPage(app(), "Range Calibration Help Page");
                break;
           case  SuspensionAlignPage:
                page = new MercuryBasicHelpPage(app(), "Suspension Calibration Help Page");
               break;
            case ChartPage:
                // Only ChartPage help is localized. Its text is looked up under the key
                // SignalSelectionHelp each time the page is requested, while every other text is a
                // fixed English string.
                page = new MercuryBasicHelpPage(app(), app().getLocalizedStringForKey("SignalSelectionHelp"));
                break;
          
            default:
                break;
        }
        
        // Uses the same INFO log pattern as pageFor, naming helpFor in the message.
        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "BelbeTecPageFactory: helpFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }
    
}
