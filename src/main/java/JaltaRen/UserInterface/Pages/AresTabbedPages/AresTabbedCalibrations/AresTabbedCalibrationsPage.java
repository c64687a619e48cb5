/*
 * Builds the calibrations menu page as a tabbed page made of three pages from the page factory,
 * passed in a fixed order under the calibrations menu role. Its close runs no cleanup; it only
 * marks the page closed, and the flags make repeated calls return early. Enabling or disabling the
 * page has no effect.
 */
package JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedCalibrations;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

import JaltaRen.UserInterface.Pages.IAresPageFactory;

import Shared.Logger.ILogger;

/**
 * The view of the Tabbed Calibrations menu page.
 */
public class AresTabbedCalibrationsPage extends MercuryTabbedPageSm implements IAresTabbedCalibrationsPage {
    public AresTabbedCalibrationsPage(IMercuryApp app,
                                      IAresPageFactory pageFactory,
                                      ILogger logger) {
        super(app, new IMercuryPage[]{pageFactory.getAresLogEventPage(),
                                      pageFactory.getAresTartDBEditPage(),
                                      pageFactory.getAresDiagnosticSignalsPage()},
                                      MercuryPageRoleEnum.CalibrationsMenu);
    }

    //region Close
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (synchronizer)
        {
            // Any call after the first, or during one, returns here.
            if(closed || isClosing) return;
            isClosing = true;

            // Nothing to release, so close only records that the page is closed.
            try {


            } finally {
                this.closed = true;
                isClosing = false;
            }
        }
    }
    //endregion Close

    @Override
    public void setPageEnabled(boolean instrumentIsIdle) {

    }
}
