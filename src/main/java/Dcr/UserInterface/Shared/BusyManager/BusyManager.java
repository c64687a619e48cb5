package Dcr.UserInterface.Shared.BusyManager;

import Dcr.Shared.ArgumentHelper;
import Dcr.UserInterface.Panels.Content.IContentPanel;
import Dcr.UserInterface.Shared.UiHelper;

// A class which allows the user to set the isBusy property of the ContentPanel.
public class BusyManager
{
    //region Member Variables

    private static IContentPanel contentPanel;

    //endregion

    //region Initialization

    /**
     * Sets static reference to the content panel.
     */
    public static void setContentPanel(IContentPanel contentPanel)
    {
        // Null is rejected, so once a panel has been set it can be replaced but never cleared
        // through this method.
        BusyManager.contentPanel = ArgumentHelper.throwIfNull(contentPanel, "contentPanel");
    }

    //endregion

    //region Public Methods

    /**
     * Sets safely on EDT the isBusy property of the contentPanel.
     * @param isBusy  The value to set the isBusy property to.
     */
    public static void setIsBusy(Boolean isBusy)
    {
        // Calls made before setContentPanel are dropped without error, not queued for later.
        if (contentPanel != null)
        {
            // The field is read again inside the runnable, so a panel set in between is the one
            // that gets updated.
            UiHelper.setSafely(new Runnable()
            {
                @Override
                public void run()
                {
                    BusyManager.contentPanel.setIsBusy(isBusy);
                }
            });
        }
    }

    //endregion
}
