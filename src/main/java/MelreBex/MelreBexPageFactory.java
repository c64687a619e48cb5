/*
 * Maps page roles to page instances for the app. pageFor builds a fresh page for the main, info
 * menu, info and about roles, and helpFor builds a help page only for the info page role; any
 * other role yields null after an info-level log entry. The two-argument overloads ignore the
 * extra object: pageFor(role, object) has no cases, so it always logs and returns null, and
 * helpFor(role, o) returns null without logging.
 */
package MelreBex;

import FendaDex.IMercuryPage;
import FendaDex.MercuryInfoMenuPage;
import FendaDex.MercuryInfoPage;
import FendaDex.MercuryInfoPageHelpPage;
import FendaDex.MercuryPageFactory;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedAboutPage;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MelreBexPageFactory extends MercuryPageFactory

{
    public IMercuryPage pageFor(MercuryPageRoleEnum role)
    {
        IMercuryPage page = null;

        switch (role)
        {
            // Main Pages
            case MainPage: page = new MelreBexMainPage(app()); break;

            case InfoMenuPage: page = new MercuryInfoMenuPage(app()); break;
            case InfoPage: page = new MercuryInfoPage(app()); break;

            case AboutPage: page = new MercuryTabbedAboutPage(app()); break;
            default: break;
        }

        // Unknown roles come back as null rather than as an exception, so callers must check the
        // result.
        if (page == null)
            Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: pageFor did not find a page for role:" + role.toString(), "");

        return page;
    }

    public IMercuryPage pageFor(MercuryPageRoleEnum role, Object object)
    {
        IMercuryPage page = null;

        switch (role)
        {
            default:
                break;

        }

        if (page == null)
            Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: pageFor did not find a page for role:" + role.toString(), "");

        return page;
    }

    public IMercuryPage helpFor(MercuryPageRoleEnum role)
    {
        IMercuryPage page = null;

        switch (role)
        {
            // A new help page is created on every call; no instance is cached between calls.
            case InfoPage: page = new MercuryInfoPageHelpPage(app()); break;
            default: break;

        }

        if (page == null)
            Logger.getLogger("DefaultLogger").log(Level.INFO, "SelleViaPageFactory: helpFor did not find a page for role:" + role.toString(), "");

        return page;
    }

    public IMercuryPage helpFor(MercuryPageRoleEnum role, Object o)
        {
        return null;
        }
}
