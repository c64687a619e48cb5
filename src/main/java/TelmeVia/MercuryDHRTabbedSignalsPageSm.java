package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

import java.awt.EventQueue;
import java.util.Observable;

/**
 * Pairs Trios and DHR tabs: only one tab of each pair is visible, chosen from the master
 * connection and type.
 */
public class MercuryDHRTabbedSignalsPageSm extends MercuryTabbedPageSm
{
    public MercuryDHRTabbedSignalsPageSm(IMercuryApp app)
    {
        // Also casts the app to MercuryDHRTouchscreenApp, so any other IMercuryApp fails with
        // ClassCastException here.
        super(app, new IMercuryPage[] { 
                new MercuryDHRTriosSignalsPage(app),
                new MercuryDHRSignalsPage(app)
            }, MercuryPageRoleEnum.SignalsPage);
            
        // register to listen for changes to instrument object
        getApp().instrument().addObserver(this);
        // register to listen for changes to the application object
        ((MercuryDHRTouchscreenApp)getApp()).addObserver(this);
    }

    public void update(Observable o, Object arg)
    {
        // check notifier instance to verify setting type
        boolean masterInfoChanged = false;
        // Only IsOnlineChanged from the instrument or "MasterInfoChanged" from the app relayouts
        // the tabs; every other notification is ignored.
        if (o instanceof MercuryDHRInstrument && arg instanceof MercuryInstrument.MercuryEventType)
        {
            masterInfoChanged = ((MercuryInstrument.MercuryEventType)arg) == MercuryInstrument.MercuryEventType.IsOnlineChanged;
        }
        else if (o instanceof MercuryDHRTouchscreenApp && arg instanceof String)
        {
            masterInfoChanged = "MasterInfoChanged".equals((String)arg);
        }

        // set up tabs
        if (masterInfoChanged)
        {
            // Observers may be notified off the event thread, so tab changes are queued to it.
            // Connection and master type are read when the task runs, not when notified.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    boolean connected = ((MercuryDHRInstrument)(_app.instrument())).masterConnected();
                    boolean masterIsTrios = ((MercuryDHRTouchscreenApp)_app).getMasterType() == MercuryDHRTouchscreenApp.MasterType.Trios;
                    
                    if (connected && masterIsTrios)
                    {
                        // If the selected tab was just hidden, selection moves to its visible
                        // partner; otherwise the user's current tab is kept.
                        setTabVisibility(1, false);
                        setTabVisibility(0, true);
                        if (selectedTabIndex() == 1)
                            selectTab(0);
                        
                        setTabVisibility(3, false);
                        setTabVisibility(2, true);
                        if (selectedTabIndex() == 3)
                            selectTab(2);
                    }
                    else
                    {
                        setTabVisibility(0, false);
                        setTabVisibility(1, true);
                        if (selectedTabIndex() == 0)
                            selectTab(1);
                        
                        setTabVisibility(2, false);
                        setTabVisibility(3, true);
                        if (selectedTabIndex() == 2)
                            selectTab(3);
                    }
                }
            });
        }
    }

    public void aboutToOpen()
    {
        // Tabs are set after the base class prepares the page.
        super.aboutToOpen();
        // register again in case the page was removed earlier; duplicates are ignored
        getApp().instrument().addObserver(this);
        ((MercuryDHRTouchscreenApp)getApp()).addObserver(this);
        // set up tabs
        boolean connected = ((MercuryDHRInstrument)(_app.instrument())).masterConnected();
        boolean masterIsTrios = ((MercuryDHRTouchscreenApp)_app).getMasterType() == MercuryDHRTouchscreenApp.MasterType.Trios;
        // display the appropriate tabs
        if (connected && masterIsTrios)
        {
            // display the trios signals tab but not the dhr signals tab
            setTabVisibility(1, false);
            setTabVisibility(0, true);
            // display the trios ac settings tab but not the dhr settings tab
            setTabVisibility(3, false);
            setTabVisibility(2, true);
            // Opening always selects the visible signals tab, unlike update, which keeps the
            // current selection where possible.
            selectTab(0);
        }
        else
        {
            // display the dhr signals tab but not the trios signals tab
            setTabVisibility(0, false);
            setTabVisibility(1, true);
            // display the dhr settings tab but not the trios settings tab
            setTabVisibility(2, false);
            setTabVisibility(3, true);
            selectTab(1);
        }
        
    }

    public void aboutToRemove()
    {
        super.aboutToRemove();
        // Unregisters both observers so a removed page receives no further tab updates;
        // aboutToOpen registers them again.
        getApp().instrument().deleteObserver(this);
        ((MercuryDHRTouchscreenApp)getApp()).deleteObserver(this);
    }
}
