/*
 * Answers the app's page requests by role. pageFor(role) builds DSC or shared pages, pageFor(role,
 * target) builds the autosampler calibration pages that need a target, and helpFor(role) builds
 * help pages. Each method starts from null, fills the page in a switch, logs an INFO line when no
 * case matched, and returns the page or null. The autosampler utilities page is the one choice
 * made at call time, from the app's DSCM check.
 */
package SelleVia;

import FendaDex.IMercuryPage;
import FendaDex.MercuryAutosamplerCalibrationAdjustPageEx;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryAutosamplerGripperCalibrationAdjustPageEx;
import FendaDex.MercuryAutosamplerUtilitiesExPage;
import FendaDex.MercuryBasicHelpPage;
import FendaDex.MercuryInfoMenuPage;
import FendaDex.MercuryInfoPage;
import FendaDex.MercuryInfoPageHelpPage;
import FendaDex.MercuryLnpUtilitiesPage;
import FendaDex.MercuryMainPage;
import FendaDex.MercuryPageFactory;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySignalsPageHelpPage;
import FendaDex.MercurySystemHealthPage;
import FendaDex.MercuryTabbedAboutPage;
import FendaDex.MercuryTabbedSignalsPage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps page roles to pages for the DSC. Every call builds a new page, and any role not listed
 * returns null.
 */
public class SelleViaPageFactory extends MercuryPageFactory {

    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role) {
        IMercuryPage page = null;
        // A null role throws NullPointerException here, before the log line is reached, because
        // switching on a null enum does so.
        switch (role) {
            case MainPage:
                page = new MercuryMainPage(app());
                break;

            case InfoPage:
                page = new MercuryInfoPage(app());
                break;

            case InfoMenuPage:
                page = new MercuryInfoMenuPage(app());
                break;

            case AboutPage:
                page = new MercuryTabbedAboutPage(app());
                break;

            case NodeStatus:
                page = new MercurySystemHealthPage(app());
                break;

            case SignalsPage:
                page = new MercuryTabbedSignalsPage(app());
                break;

            // The autosampler, calibration, settings, methods and utilities roles return DSC
            // pages, while the info, signals, system health and LNP roles return the shared
            // Mercury pages.
            case AutosamplerPage:
                page = new SelleViaAutosamplerPage(app());
                break;

            // Multi-sample cells (DSCM) load R/A/B/C cells; the others a sample and a reference.
            case AutosamplerUtilitiesPage:
                if (app().isDSCM()) {
                    page = new SelleViaMAutosamplerUtilitiesExPageLoadAll(app());
                } else {
                    page = new MercuryAutosamplerUtilitiesExPage(app());
                }
                break;

            case AutosamplerCalibrationMenuPage:
                page = new SelleViaAutosamplerCalibrationMenuPage(app());
                break;

            case AutosamplerAssistedCalibrationPage:
                page = new SelleViaAutosamplerAssistedCalibrationPageEx(app());
                break;

            case SettingsPage:
                page = new SelleViaSettingsPage(app());
                break;

            case MethodsPage:
                page = new SelleViaTabbedMethodsPage(app());
                break;

            case UtilitiesPage:
                page = new SelleViaUtilitiesPage(app());
                break;

            case DiagnosticsPage:
                page = new SelleViaTabbedInstallationPage(app());
                break;

            case LnpCalibrationPage:
                page = new MercuryLnpUtilitiesPage(app());
                break;

            // The DSC service function is the gripper encoder calibration of the autosampler; the
            // utilities page shows its button only when an autosampler is present.
            case ServicePage:
                page = new SelleViaGripperEncoderCalibrationPage(app());
                break;

            // Roles that need a target, such as AutosamplerCalibrationsPage, land here; only the
            // two-argument pageFor builds them.
            default:
                break;
        }

        if (page == null) {
            // The factory does not treat a null return as an error. The role's name goes into the
            // message so that a missing page can be traced in the log.
            Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: pageFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role, Object target) {
        IMercuryPage page = null;
        switch (role) {
            // The target is passed through without a check. The calibration menu page supplies it
            // from the app's supported autosampler calibrations.
            case AutosamplerCalibrationsPage:
                page = new SelleViaAutosamplerCalibrationsPage(app(), target);
                break;

            // For the adjust roles the target must be a MercuryAutosamplerCalibrationEnum.
            case AutosamplerCalibrationAdjustPage:
                // Any other target type throws ClassCastException here. A null target passes the
                // cast and reaches the page constructor as null.
                page = new MercuryAutosamplerCalibrationAdjustPageEx(app(), (MercuryAutosamplerCalibrationEnum) target);
                break;

            case AutosamplerCalibrationGripperAdjustPage:
                page = new MercuryAutosamplerGripperCalibrationAdjustPageEx(app(), (MercuryAutosamplerCalibrationEnum) target);
                break;

            default:
                break;
        }

        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: pageFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role) {
        IMercuryPage page = null;
        // Only three roles have help pages. Every other role, including all the autosampler roles,
        // yields null and a log line.
        switch (role) {
            case InfoPage:
                page = new MercuryInfoPageHelpPage(app());
                break;

            case SignalsPage:
                page = new MercurySignalsPageHelpPage(app());
                break;

            case ChartPage:
                // ChartPage has no help class of its own, so the generic help page shows the
                // localized SignalSelectionHelp text.
                page = new MercuryBasicHelpPage(app(), app().getLocalizedStringForKey("SignalSelectionHelp"));
                break;

            default:
                break;
        }

        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: helpFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role, Object target) {
        // Returns null for every role and target, without the log line the other methods write.
        return null;
    }
}
