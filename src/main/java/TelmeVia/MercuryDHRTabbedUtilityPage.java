/*
 * Builds a utilities tabbed page with four tabs: info, status list, module state and settings. An
 * optional constructor flag makes the next aboutToShow open the module-state tab once, after
 * calling the base aboutToShow.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

public class MercuryDHRTabbedUtilityPage extends MercuryTabbedPageSm
{

    public MercuryDHRTabbedUtilityPage(IMercuryApp app)
    {
        super(app, new IMercuryPage[] { 
                new MercuryDHRUtilityInfoPage(app),
                new MercuryDHRStatusListPage(app), new MercuryDHRModuleStatePage(app),
                new MercuryDHRSettingsPage(app)

            }, MercuryPageRoleEnum.UtilitiesPage);
    }

    /**
     * Matches the position of MercuryDHRModuleStatePage in the constructor's array; reordering the
     * tabs breaks this.
     */
    public static final int MODULE_STATE_TAB_INDEX = 2;
    public boolean showModuleState = false;


    public MercuryDHRTabbedUtilityPage(IMercuryApp app, boolean showModuleState)
    {
        this(app);
        this.showModuleState = showModuleState; 
        
    }
    public void aboutToShow()
    {
        super.aboutToShow();	
        
        if (showModuleState)
        {
            selectTab(MODULE_STATE_TAB_INDEX);
            // Cleared so that later shows keep the user's current tab.
            showModuleState = false;
        }
    }

    public void swipeLeft()
    {
        // block swiping in this context
    }

    public void swipeRight()
    {
        // block swiping in this context
    }
}
