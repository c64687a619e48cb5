/*
 * Wraps two factory-supplied child pages, methods and sample info, in a tabbed container under the
 * methods page role. The logger argument is accepted but not stored. Closing sets a closed flag
 * once under a private lock, and enabling is a no-op.
 */
package JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedMethods;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

import JaltaRen.UserInterface.Pages.IAresPageFactory;

import Shared.Logger.ILogger;

public class AresTabbedMethodsPage extends MercuryTabbedPageSm implements IAresTabbedMethodsPage {

    public AresTabbedMethodsPage(final IMercuryApp mercuryApp,
            final IAresPageFactory pageFactory,
            final ILogger logger) {
        // Array order is methods first, then sample info. This is the order the superclass
        // receives.
        super(mercuryApp, new IMercuryPage[]{
            pageFactory.getAresMethodsPage(),
            pageFactory.getAresSampleInfoPage(),}, MercuryPageRoleEnum.MethodsPage);
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (this.synchronizer) {
            // Once closed is true, every later call returns here without touching the flags.
            if (this.closed || this.isClosing) {
                return;
            }
            this.isClosing = true;
            this.closed = true;
            this.isClosing = false;
        }
    }

    @Override
    public void setPageEnabled(final boolean instrumentIsIdle) {
    }
}
