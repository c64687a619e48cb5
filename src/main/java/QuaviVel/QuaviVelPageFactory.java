/*
 * Maps page roles to page objects, building a new instance on every call and mixing QuaviVel pages
 * (main, methods, utilities, settings) with shared framework pages. Help pages exist only for the
 * info, signals and chart roles. Any role without a mapping is logged at INFO on the
 * "DefaultLogger" logger and yields null, so callers must handle a null page. Both overloads
 * taking an extra argument return null.
 */
package QuaviVel;

import FendaDex.IMercuryPage;
import FendaDex.MercuryBasicHelpPage;
import FendaDex.MercuryInfoMenuPage;
import FendaDex.MercuryInfoPage;
import FendaDex.MercuryInfoPageHelpPage;
import FendaDex.MercuryPageFactory;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySignalsPageHelpPage;
import FendaDex.MercurySystemHealthPage;
import FendaDex.MercuryTabbedSignalsPage;
import FendaDex.MercuryVersionsPage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class QuaviVelPageFactory extends MercuryPageFactory {

    /**
     * 
     * @param role 
     * @return - pages listed in MercuryPageRoleEnum
     */
    @Override
    public IMercuryPage pageFor(final MercuryPageRoleEnum role) {
        // Stays null for any role reaching the default branch, which triggers the log below.
        IMercuryPage page=null;

        // A null role throws NullPointerException at this switch, as Java requires for enum
        // switches.
        switch (role) {
            case MainPage:
                page=new QuaviVelMainPage(app());
                break;
            case InfoMenuPage:
                page=new MercuryInfoMenuPage(app());
                break;
            case InfoPage:
                page=new MercuryInfoPage(app());
                break;
            case AboutPage:
                page=new MercuryVersionsPage(app());
                break;
            case SignalsPage:
                page=new MercuryTabbedSignalsPage(app());
                break;
            case MethodsPage:
                page=new QuaviVelTabbedMethodsPage(app());
                break;
            case UtilitiesPage:
                page=new QuaviVelUtilitiesPage(app());
                break;
            case NodeStatus:
                page=new MercurySystemHealthPage(app());
                break;
            case SettingsPage:
                page=new QuaviVelSettingsPage(app());
                break;
            default:
                break;
        }

        if (page==null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: pageFor did not find a page for role:"+role.toString(), "" );
        }
        return page;
    }

    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum role, Object arg) {
        // This overload builds no page: the check below always succeeds, so it always logs and
        // returns null, ignoring arg.
        IMercuryPage page=null;

        if (page==null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: pageFor did not find a page for role:"+role.toString(), "" );
        }
        return page;
    }

    @Override
    public IMercuryPage helpFor(final MercuryPageRoleEnum role) {
        IMercuryPage page=null;

        switch (role) {
            case InfoPage:
                page=new MercuryInfoPageHelpPage(app());
                break;
            case SignalsPage:
                page=new MercurySignalsPageHelpPage(app());
                break;
            case ChartPage:
                // The chart help is a generic help page whose text is the localized
                // "SignalSelectionHelp" string.
                page=new MercuryBasicHelpPage(app(),app().getLocalizedStringForKey("SignalSelectionHelp") );
                break;
            default:
                break;
        }

        if (page==null) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: helpFor did not find a page for role:"+role.toString(), "" );
        }
        return page;
    }

    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum role, Object arg) {
        // Returns null for every role without logging, unlike the other lookups.
        return null;
    }

}
