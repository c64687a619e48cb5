/*
 * The SDT's page factory. Four methods map a role, with or without a target object, to a page or a
 * help page. The SDT-specific roles get ZalvaRix pages and the shared roles get the generic
 * Mercury pages. Each method switches on the role, leaves page null for roles it does not handle,
 * and logs that case at INFO instead of throwing. The target-taking methods trust the caller to
 * pass the object type each role expects, so the pairing between pageFor's adjust pages and
 * helpFor's casts must stay in step.
 */
package ZalvaRix;

import FendaDex.IMercuryPage;
import FendaDex.MercuryAutosamplerCalibrationAdjustPageEx;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryAutosamplerGripperCalibrationAdjustPageEx;
import FendaDex.MercuryAutosamplerPage;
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

/**
 * Maps page roles to pages for the SDT. Every call builds a new page, and any role not listed
 * returns null.
 */
public class ZalvaRixPageFactory extends MercuryPageFactory {

    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role) {
        IMercuryPage page = null;
        // A null role throws NullPointerException at the switch, before the logging below is
        // reached.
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

            // The autosampler page itself is the shared one; only its utilities page is
            // SDT-specific.
            case AutosamplerPage:
                page = new MercuryAutosamplerPage(app());
                break;

            case AutosamplerUtilitiesPage:
                page = new ZalvaRixAutosamplerUtilitiesExPage(app());
                break;

            case TarePage:
                page = new ZalvaRixTarePage(app());
                break;

            case SettingsPage:
                page = new ZalvaRixSettingsPage(app());
                break;

            case MethodsPage:
                page = new ZalvaRixTabbedMethodsPage(app());
                break;

            case UtilitiesPage:
                page = new ZalvaRixUtilitiesPage(app());
                break;

            case DiagnosticsPage:
                page = new ZalvaRixTabbedDiagnosticsPage(app());
                break;

            case ServicePage:
                page = new ZalvaRixServiceMenuPage(app());
                break;

            default:
                break;
        }

        // An unhandled role is only logged; the caller receives null.
        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "ZalvaRixPageFactory: pageFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    /**
     * Handles roles that need a target. Each case casts the target without checking its type, so a
     * wrong type fails with ClassCastException.
     */
    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role, Object target) {
        IMercuryPage page = null;
        switch (role) {
            case AutosamplerCalibrationsPage:
                // The target is passed on untyped; the calibrations page receives it as given.
                page = new ZalvaRixAutosamplerCalibrationsPage(app(), target);
                break;

            // For the adjust roles the target must be a MercuryAutosamplerCalibrationEnum. The
            // furnace-close position is adjusted through the PCU, the others through the
            // autosampler.
            case AutosamplerCalibrationAdjustPage:
                // A target of another type throws ClassCastException here. A null target passes
                // the cast and, not being FURNACECLOSE, goes to the autosampler adjust page.
                final MercuryAutosamplerCalibrationEnum calibration = (MercuryAutosamplerCalibrationEnum) target;
                if (calibration == MercuryAutosamplerCalibrationEnum.FURNACECLOSE) {
                    page = new ZalvaRixCalibrationAdjustPage(app(), calibration);
                } else {
                    page = new MercuryAutosamplerCalibrationAdjustPageEx(app(), calibration);
                }
                break;

            case AutosamplerCalibrationGripperAdjustPage:
                // There is no FURNACECLOSE branch here: every calibration gets the shared gripper
                // adjust page.
                page = new MercuryAutosamplerGripperCalibrationAdjustPageEx(app(), (MercuryAutosamplerCalibrationEnum) target);
                break;

            default:
                break;
        }

        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "ZalvaRixPageFactory: pageFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    /**
     * Help pages chosen by role alone. ChartPage has no help class of its own, so it gets the
     * basic help page filled with the localized SignalSelectionHelp text.
     */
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

            case ChartPage:
                page = new MercuryBasicHelpPage(app(), app().getLocalizedStringForKey("SignalSelectionHelp"));
                break;

            default:
                break;
        }

        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "ZalvaRixPageFactory: helpFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }

    /**
     * The adjust pages pass themselves as the target; one help page explains all three.
     */
    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role, Object target) {
        IMercuryPage page = null;
        switch (role) {
            case FurnaceAdjustPage:
                // FurnaceAdjustPage expects the ZalvaRixCalibrationAdjustPage that pageFor builds
                // for FURNACECLOSE.
                page = new ZalvaRixCalibrationAdjustHelpPage(app(), (ZalvaRixCalibrationAdjustPage) target);
                break;

            case AutosamplerAdjustPage:
                // AutosamplerAdjustPage expects the MercuryAutosamplerCalibrationAdjustPageEx that
                // pageFor builds for every other calibration.
                page = new ZalvaRixCalibrationAdjustHelpPage(app(), (MercuryAutosamplerCalibrationAdjustPageEx) target);
                break;

            case AutosamplerCalibrationGripperAdjustPage:
                // The same role name is used in pageFor with a calibration target; here it expects
                // the gripper adjust page itself.
                page = new ZalvaRixCalibrationAdjustHelpPage(app(), (MercuryAutosamplerGripperCalibrationAdjustPageEx) target);
                break;

            default:
                break;
        }

        // As in the other methods, a role with no help page yields null after an INFO log.
        if (page == null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "ZalvaRixPageFactory: helpFor did not find a page for role:" + role.toString(), "");
        }
        return page;
    }
}
