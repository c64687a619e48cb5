/*
 * Turns page roles into page objects, mixing shared Mercury pages with AlvaBex-specific ones. The
 * one-argument pageFor and helpFor build a new page on each call, and when a role has no mapping
 * they log at INFO and return null. The target-taking variants pass a caller-supplied object into
 * the page constructor, and of those only helpFor logs a miss. Callers must therefore handle a
 * null page.
 */
package AlvaBex;

import FendaDex.IMercuryPage;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryBasicHelpPage;
import FendaDex.MercuryInfoMenuPage;
import FendaDex.MercuryInfoPage;
import FendaDex.MercuryInfoPageHelpPage;
import FendaDex.MercuryMainPage;
import FendaDex.MercuryPageFactory;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySignalsPageHelpPage;
import FendaDex.MercurySystemHealthPage;
import FendaDex.MercuryTabbedAboutPage;
import FendaDex.MercuryTabbedSignalsPage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AlvaBexPageFactory extends MercuryPageFactory {
    public AlvaBexPageFactory() {
    }

    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role) {
        IMercuryPage page = null;
        // Each call builds a fresh page and nothing is cached, so two requests for one role return
        // different objects.
        switch (role) {
            case MainPage:
                page = new MercuryMainPage(app());
                break;

            case InfoPage:
                page = new MercuryInfoPage(app());
                break;

            case AutosamplerPage:
                page = new AlvaBexAutosamplerPage(app());
                break;

            case AutosamplerUtilitiesPage:
                page = new AlvaBexAutosamplerUtilitiesPage(app());
                break;

            case SignalsPage:
                page = new MercuryTabbedSignalsPage(app());
                break;

            case MethodsPage:
                page = new AlvaBexTabbedMethodsPage(app());
                break;

            case SettingsPage:
                page = new AlvaBexSettingsPage(app());
                break;

            case NodeStatus:
                page = new MercurySystemHealthPage(app());
                break;

            case InfoMenuPage:
                page = new MercuryInfoMenuPage(app());
                break;

            case AboutPage:
                page = new MercuryTabbedAboutPage(app());
                break;

            // The None role maps to the demo page rather than to null.
            case None:
                page = new AlvaBexDemoPage(app());
                break;
            case UtilitiesPage:
                page = new AlvaBexUtilitiesPage(app());
                break;
            case TarePage:
                page = new AlvaBexTarePage2(app());
                break;
            case DiagnosticsPage:
                page = new AlvaBexTabbedDiagnosticsPage(app());
                break;
            default:
                break;
        }

        if (page == null) {
            // The trailing "" is passed as a log parameter; the message contains no placeholder
            // for it.
            Logger.getLogger("DefaultLogger").log(Level.INFO, "AlvaBexPageFactory: pageFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role, Object target) {

        IMercuryPage page = null;
        // Unmapped roles return null here without logging, unlike the other lookups.
        switch (role) {
            case AutosamplerCalibrationsPage:
                page = new AlvaBexAutosamplerCalibrationsPage(app(), target);
                break;

            case AutosamplerCalibrationAdjustPage:
                // A target that is not a MercuryAutosamplerCalibrationEnum throws
                // ClassCastException here.
                final MercuryAutosamplerCalibrationEnum calibration = (MercuryAutosamplerCalibrationEnum) target;
                page = new AlvaBexCalibrationAdjustPage(app(), calibration);
                break;

            default:
                break;
        }
        return page;
    }
    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role) {
        IMercuryPage page = null;
        switch (role) {
            case InfoPage:
                page = new MercuryInfoPageHelpPage(app());
                break;

            case SignalsPage:
                page = new MercurySignalsPageHelpPage(app());
                break;

            case SettingsPage:
                page = new AlvaBexSettingsPageHelpPage(app());
                break;

            case ChartPage:
                // The chart help has no page class of its own; it is a basic help page showing the
                // localized SignalSelectionHelp text.
                page = new MercuryBasicHelpPage(app(), app().getLocalizedStringForKey("SignalSelectionHelp"));
                break;

            default:
                break;
        }
        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "helpFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role, Object target) {
        // This cast runs before the switch. A target that is not a AlvaBexCalibrationAdjustPage
        // therefore throws for every role, including roles that would return null. A null target
        // passes.
        AlvaBexCalibrationAdjustPage calibrationAdjustPage = (AlvaBexCalibrationAdjustPage) target;
        IMercuryPage page = null;
        switch (role) {
            // All three adjust roles share one help page type, built from the same target.
            case FurnaceAdjustPage:
            case LoadPositionAdjustPage:
            case UnloadPositionAdjustPage:
                page = new AlvaBexCalibrationAdjustHelpPage(app(), calibrationAdjustPage);
                break;

            default:
                break;
        }

        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "helpFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }
}
