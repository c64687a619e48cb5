/*
 * Base page for control setup pages that keeps the page enabled only while the real-time status is
 * idle or offline. aboutToOpen registers the page as an observer of the application and of its
 * instrument, and aboutToRemove unregisters both, so the two calls are meant to come in pairs.
 * aboutToShow fills in default values and then applies the enabled state. update reacts to a
 * "RealTimeStatusChanged" string from the application, or to an IsOnlineChanged event from the
 * instrument, by applying the same rule on the event dispatch thread through the setPageEnabled
 * hook that subclasses override.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePageSm;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryPageRoleEnum;

import java.awt.EventQueue;
import java.util.Observable;

public class MercuryDHRControlBasePage extends MercuryBasePageSm {
    
    /**
     * Field initializers run after super(app, role) returns, so these casts read _app as the
     * superclass constructor left it; any other application or instrument type fails with
     * ClassCastException during construction.
     */
    MercuryDHRTouchscreenApp dhrApp = (MercuryDHRTouchscreenApp)_app;
    MercuryDHRInstrument inst = (MercuryDHRInstrument)_app.instrument();
    
    public MercuryDHRControlBasePage(IMercuryApp app, MercuryPageRoleEnum role)
    {
        super(app, role);
    }
    
    @Override
    public void aboutToOpen()
    {
        dhrApp.addObserver(this);
        dhrApp.instrument().addObserver(this);
    }
    
    @Override
    public void aboutToRemove()
    {
        MercuryDHRTouchscreenApp app = (MercuryDHRTouchscreenApp)_app;
        dhrApp.deleteObserver(this);
        dhrApp.instrument().deleteObserver(this);
    }
    
    @Override
    public void aboutToShow()
    {
        setDefaultValues();
        
        setPageEnabled(dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle 
                || dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);
    }
    
    // Let derived class set default values as needed
    public void setDefaultValues () 
    {
        
    }
    // Let derived class decide what to do when page is enabled or not
    public void setPageEnabled(boolean instrumentIsIdle)
    {
        
    }
    
    @Override
    public void update(Observable o, Object arg)
    {
        if (o instanceof MercuryDHRTouchscreenApp && arg instanceof String)
        {
            final String argStr = (String)arg;
            // Observer callbacks may arrive on any thread, so the Swing change is posted to the
            // event dispatch thread.
            EventQueue.invokeLater(new Runnable() {
            @Override
                public void run() {
                    if(argStr.equals("RealTimeStatusChanged")){       
                        // Enable the page only when the instrument is idle or offline
                        setPageEnabled(dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle 
                                        || dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);
                    }
                } // end run() for Runnable  
            });
        }
        else if (o instanceof MercuryDHRInstrument 
                && arg instanceof MercuryInstrument.MercuryEventType)
        {
            final MercuryInstrument.MercuryEventType argEvent = (MercuryInstrument.MercuryEventType)arg;
            
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // re-evaluate the page state when the online state changes
                    if (argEvent == MercuryInstrument.MercuryEventType.IsOnlineChanged)
                    {
                        setPageEnabled(dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle 
                                    || dhrApp.realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline);
                    }
                }
            });
        }
    }
}
