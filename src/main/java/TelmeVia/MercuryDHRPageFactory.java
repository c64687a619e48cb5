/*
 * Maps page roles to the DHR pages the app shows, and supplies help pages. pageFor builds a new
 * page bound to app() on each call for the fourteen roles it lists; any other role yields null
 * plus an INFO entry on the "DefaultLogger" logger. helpFor has a page only for InfoPage, and both
 * context-taking overloads return null whatever they are given.
 */
package TelmeVia;

import FendaDex.IMercuryPage;
import FendaDex.MercuryBasicHelpPageSm;
import FendaDex.MercuryPageFactory;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedAboutPageSm;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MercuryDHRPageFactory extends MercuryPageFactory
{

   
    public MercuryDHRPageFactory()
    {
        super();
    }

    /**
     * Nothing is cached, so asking twice for one role returns two distinct page objects. A null
     * pageRole throws NullPointerException at the switch, before the logging step is reached.
     */
    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum pageRole)
    {
        IMercuryPage result = null;

        switch (pageRole)
        {
            case MainPage:
                result = new MercuryDHRMainPage(app());
                break;
            case InfoMenuPage:
                result = new MercuryBasicHelpPageSm(app(), "hello cruel world!  Press back please...");
                break;
            case AboutPage:
                result = new MercuryTabbedAboutPageSm(app());
                break;
            case SettingsPage:
                result = new MercuryDHRTabbedTemperaturePage(app());
                break;
            case SignalsPage:
                result = new MercuryDHRTabbedSignalsPageSm(app());
                break;
            case GapPage:
                result = new MercuryDHRTabbedGapPage(app());
                break;
            case TriosDHRSignalsPage:
                result = new MercuryDHRTriosSignalsPage(app());
                break;
            case SpeedPage:
                result = new MercuryDHRTabbedMotorPage(app());
                break;
            case MethodsPage:
                result = new MercuryDHRTabbedMethodsPageSm(app());
                break;
            case InfoPage:
                result = new MercuryDHRInfoPage(app());
                break;
            case UtilitiesPage:
                result = new MercuryDHRTabbedUtilityPage(app());
                break;
            case NetworkSettingsPage:
                result = new MercuryDHRNetworkSettingsPage(app());
                break;
            // NodeStatus is built through the two-argument constructor with true, whereas
            // UtilitiesPage above uses the one-argument constructor.
            case NodeStatus:
                result = new MercuryDHRTabbedUtilityPage(app(), true);
                break;
            case DcrBasePanel:
                result = new MercuryDHRToDCR(app());
                break;
            default:
                break;

        }

        // A null result here means the role fell through to default; the caller still receives
        // null and has to handle the missing page itself.
        if (result == null)
        {
            Logger.getLogger("DefaultLogger").log(Level.INFO, 
                        "MercuryDHRPageFactory: pageFor did not find a page for role:" + pageRole.toString(), "");
        }

        return result;
    }

    /**
     * The context is not used and result is never assigned, so this overload returns null for
     * every role and always writes the log line.
     */
    @Override
    public IMercuryPage pageFor(MercuryPageRoleEnum pageRole, Object context)
    {
        IMercuryPage result = null;

        if (result == null)
        {
            Logger.getLogger("DefaultLogger").log(Level.INFO, 
                        "MercuryDHRPageFactory: pageFor did not find a page for role:" + pageRole.toString(), "");
        }

        return result;
    }

    /**
     * Only InfoPage maps to a help page, a basic help page with a fixed message; every other role
     * returns null after logging.
     */
    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum helpRole)
    {
        IMercuryPage result = null;

        switch (helpRole)
        {
            case InfoPage:
                result = new MercuryBasicHelpPageSm(app(), "This page is used to set the network settings of the instrument.");
                break;
            default:
                break;

        }

        if (result == null)
        {
            Logger.getLogger("DefaultLogger").log(Level.INFO, 
                        "MercuryDHRPageFactory: helpFor did not find a page for role:" + helpRole.toString(), "");
        }

        return result;
    }

    /**
     * Returns null for every role and context, without the logging the other lookups do.
     */
    @Override
    public IMercuryPage helpFor(MercuryPageRoleEnum helpRole, Object context)
    {
        IMercuryPage result = null;
        return result;

    }

}
