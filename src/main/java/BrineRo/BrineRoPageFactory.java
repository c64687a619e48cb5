/*
 * Builds the page object the application shows for a page role, and the help page for a role, each
 * given the application from app(). Every method starts from a null page, picks a constructor in a
 * switch on the role, writes an INFO record to the "DefaultLogger" logger when nothing was chosen,
 * and returns the page, so an unsupported role yields null rather than an exception. The
 * one-argument methods serve roles that need no extra data, and the two-argument ones pass on or
 * cast the argument for calibration pages. For the autosampler utilities and tare roles, the page
 * depends on the tray type the autosampler reports.
 */
package BrineRo;

import FendaDex.IMercuryPage;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAutosamplerCalibrationEnum;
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

public class BrineRoPageFactory extends MercuryPageFactory
{

    /**
     * Roles that need an argument, such as the calibration pages, are not matched here and come
     * back null with a log record.
     */
    @Override public IMercuryPage pageFor(MercuryPageRoleEnum pageRole)
    {
        IMercuryPage page = null;

        // NOTE: based on page, collect key parameters from instrument if
        // necessary and instantiate page object.
        switch (pageRole)
        {
            case MainPage:
                page =  new BrineRoMainPage(app());
                break;

            case InfoPage:
                page = new MercuryInfoPage(app());
                break;

            case AutosamplerPage:
            	page = new BrineRoAutosamplerPage(app());
                break;

            case AutosamplerUtilitiesPage:
            {
                // The cast requires the instrument's autosampler to implement ISAAutosampler; any
                // other type throws ClassCastException out of pageFor.
                ISAAutosampler autosampler = (ISAAutosampler)app().instrument().autoSampler();


                BrineRoAutosampler.PanTrayType tray = autosampler.getTrayType();
                // Only the three listed tray values choose an outcome; a null tray throws
                // NullPointerException from the switch, and any other value leaves the page null.
                switch (tray)
                {
                    case Ten:         page = new BrineRoAutosamplerUtilitiesPage10(app());
                                     break;

                    case TwentyFive: page = new BrineRoAutosamplerUtilitiesPage25(app());
                                     break;

                    // An unknown tray shows an error alert with a localized caption and message
                    // and asks the autosampler for its tray type again; no page is built, so this
                    // call returns null and logs the role.
                    case Unknown:    String caption = app().getLocalizedStringForKey("UnknownTrayCaption");
                                     String message = app().getLocalizedStringForKey("UnknownTrayMessage");
                                     app().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, caption, message);
                                     autosampler.requestTrayType();
                                     break;
                }
                // The braces give autosampler and tray a scope of their own, which lets the
                // TarePage case declare the same names.
                break;
            }

            case SignalsPage:
                page = new MercuryTabbedSignalsPage(app());
                break;

            case MethodsPage:
                page = new BrineRoTabbedMethodsPage(app());
                break;

            case SettingsPage:
                page = new BrineRoSettingsPage(app());
                break;

            case NodeStatus:
                page =  new MercurySystemHealthPage(app());
                break;

            case InfoMenuPage:
                page =  new MercuryInfoMenuPage(app());
                break;

            case AboutPage:
                page = new MercuryTabbedAboutPage(app());
                break;

            case UtilitiesPage:
                page = new BrineRoUtilitiesPage(app());
                break;

            case TarePage:
            {
                 ISAAutosampler autosampler = (ISAAutosampler)app().instrument().autoSampler();
                 BrineRoAutosampler.PanTrayType tray = autosampler.getTrayType();
                 // Same tray-type choice as the utilities case, but between the two tare pages;
                 // Unknown again alerts, re-requests the type and returns null.
                 switch (tray)
                 {
                     case Ten:         page = new BrineRoTarePage10(app());
                                       break;

                     case TwentyFive: page = new BrineRoTarePage25(app());
                                      break;

                     case Unknown:    String caption = app().getLocalizedStringForKey("UnknownTrayCaption");
                                      String message = app().getLocalizedStringForKey("UnknownTrayMessage");
                                      app().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, caption, message);
                                      autosampler.requestTrayType();
                                      break;
                 }
                 break;
            }

            case DiagnosticsPage:
            	page = new BrineRoTabbedDiagnosticPage(app());
            	break;

            case SaWaterLevel:
                page =  new BrineRoWaterLevelPage(app());
                break;

            // Roles not listed, for example ChartPage, which only has a help page, leave the page
            // null.
            default:
                break;
        }

        // The null check is the only signal that a role went unmatched; the log record names the
        // role so the missing mapping can be found.
        if (page == null)
        {
            Logger logger = Logger.getLogger("DefaultLogger");
            logger.log(Level.INFO, "BrineRoPageFactory: pageFor did not find a page for role:" + pageRole.toString(), "");
        }

        return page;
    }

    /**
     * Here the argument is handed on uncast to the calibrations page, but cast to
     * MercuryAutosamplerCalibrationEnum for the adjust page, so an argument of another type throws
     * ClassCastException before any page is built.
     */
    @Override public IMercuryPage pageFor(MercuryPageRoleEnum pageRole, Object pageArgument)
    {
        IMercuryPage page = null;
        MercuryAutosamplerCalibrationEnum calibrationType;

        // NOTE: based on page, collect key parameters from instrument if
        // necessary and instantiate page object.
        switch (pageRole)
        {
            case AutosamplerCalibrationsPage:
                page = new BrineRoAutosamplerCalibrationsPage(app(), pageArgument);
                break;

            case AutosamplerCalibrationAdjustPage:
                calibrationType = (MercuryAutosamplerCalibrationEnum)pageArgument;
                page = new BrineRoCalibrationAdjustPage(app(), calibrationType);
                break;

                
            default:
                break;
        }

        if (page == null)
        {
            Logger logger = Logger.getLogger("DefaultLogger");
            logger.log(Level.INFO, "BrineRoPageFactory: pageFor did not find a page for role:" + pageRole.toString(), "");
        }

        return page;
    }

    /**
     * Help pages for roles that need no argument; the ChartPage help is a basic page showing the
     * localized text under the key SignalSelectionHelp.
     */
    @Override public IMercuryPage helpFor(MercuryPageRoleEnum pageRole)
    {
        IMercuryPage page = null;

        switch (pageRole)
        {
            case InfoPage:
               page =  new MercuryInfoPageHelpPage(app());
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

         if (page == null)
         {
             Logger logger = Logger.getLogger("DefaultLogger");
             logger.log(Level.INFO, "helpFor did not find a page for role:" + pageRole.toString(), "");
         }

         return page;
    }

    @Override public IMercuryPage helpFor(MercuryPageRoleEnum pageRole, Object pageArgument)
    {
        IMercuryPage page = null;
        BrineRoCalibrationAdjustPage adjustPage;

        switch (pageRole)
        {
            // All three adjust roles share one help page, built from the adjust page passed as the
            // argument, which must be a BrineRoCalibrationAdjustPage.
            case LoadPositionAdjustPage:
            case UnloadPositionAdjustPage:
            case HumidityChamberAdjustPage:
                // Casting null succeeds, so a null argument reaches the help page constructor as a
                // null adjust page instead of failing here.
                adjustPage = (BrineRoCalibrationAdjustPage)pageArgument;
                page = new BrineRoCalibrationAdjustHelpPage(app(),adjustPage);
                break;

            default:
                break;
         }

         if (page == null)
         {
             Logger logger = Logger.getLogger("DefaultLogger");
             logger.log(Level.INFO, "helpFor did not find a page for role:" + pageRole.toString(), "");
         }

         return page;
    }
}
