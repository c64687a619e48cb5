/*
 * Builds a tabbed gap page that holds a single gap tab when the app reports IsDcr, and otherwise
 * gap, axial force and auto-trim tabs. The auto-trim tab is shown or hidden from the instrument's
 * auto-trim command state. This happens once at construction and again on each
 * AutoTrimCommandStateChanged event received while the page is open.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

import TelmeVia.DHRStatus.AutoTrimCommandState;

import java.awt.EventQueue;
import java.util.Observable;

public class MercuryDHRTabbedGapPage extends MercuryTabbedPageSm {

    
    /**
     * These are positions in the tab array passed to the base class. Index 2 is the auto-trim page
     * only in the non-DCR layout.
     */
    private int DHRGapPageTabIndex = 0;
    private int AutoTrimPageTabIndex = 2;

    /**
     * The tab is hidden when the command state is ACCESSORY_NOT_CONNECTED or
     * CONTROLLER_NOT_ONLINE, the same rule the status list page uses for its auto-trim row.
     */
    private void ShowAutoTrimTab ()
    {
        MercuryDHRInstrument inst = (MercuryDHRInstrument)_app.instrument();
        AutoTrimCommandState autoTrimmerCommandState= inst.getAutoTrimCommandState();
        AutoTrimCommandState autoTrimCommandState= inst.autoTrimCommandState;

        if (autoTrimmerCommandState == AutoTrimCommandState.ACCESSORY_NOT_CONNECTED
            || autoTrimmerCommandState == AutoTrimCommandState.CONTROLLER_NOT_ONLINE)
        {
            setTabVisibility(AutoTrimPageTabIndex, false);
            // If the tab being hidden is the selected one, the gap tab is made visible and
            // selected so the selection is not left on a hidden tab.
            if (selectedTabIndex() == AutoTrimPageTabIndex) {
                setTabVisibility(DHRGapPageTabIndex, true);
                selectTab(DHRGapPageTabIndex);
            }
        }
        else
        {
            setTabVisibility(AutoTrimPageTabIndex, true);
        }
    }


    public MercuryDHRTabbedGapPage(IMercuryApp app) {


        super(app,
                ((IMercuryDHRTouchscreenApp) app).IsDcr()
                ?
                new IMercuryPage[]{
                    new MercuryDHRGapPage(app)}
                : new IMercuryPage[]{
                    new MercuryDHRGapPage(app),
                    new MercuryDHRAxialForcePage(app),
                    new MercuryDHRAutoTrimPage(app),
                }, MercuryPageRoleEnum.GapPage);
        ShowAutoTrimTab();
    }
    
    /**
     * super.update runs first so the base tabbed page still handles every notification. The
     * auto-trim check is then posted to the Swing event thread.
     */
    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        if ((o instanceof MercuryDHRInstrument) && (arg instanceof MercuryDHRInstrument.DHRInstEventType)) {
            final MercuryDHRInstrument.DHRInstEventType evtType =
                (MercuryDHRInstrument.DHRInstEventType) arg;
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    switch (evtType) {           
                        case AutoTrimCommandStateChanged:
                            ShowAutoTrimTab();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void aboutToOpen() {
        super.aboutToOpen();
        // Observer registration is paired with aboutToRemove, so tab changes follow the instrument
        // only while the page is open.
        getApp().instrument().addObserver(this);

    }
    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        getApp().instrument().deleteObserver(this);
    }


}
