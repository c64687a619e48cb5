/*
 * Wraps MercuryDHRTemperaturePage as the only tab of a tabbed page whose role is SettingsPage;
 * nothing is overridden, so the base class supplies all tab behaviour.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

// Tabbed container holding the temperature page.
public class MercuryDHRTabbedTemperaturePage extends MercuryTabbedPageSm
{
    public MercuryDHRTabbedTemperaturePage(IMercuryApp app)
    {
        super(app, new IMercuryPage[] { 
                new MercuryDHRTemperaturePage(app)
            }, MercuryPageRoleEnum.SettingsPage);
    }
}
