/*
 * Builds a tabbed container page from three child pages that the page factory supplies, and
 * registers it under the gap page role. The page reports a fixed workflow identifier of 999 and
 * asks navigation to remove it at every navigation point. Its enable hook does nothing. Closing
 * only marks the page as closed under a private lock.
 */
package JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedGap;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryNavigationBehavior;
import FendaDex.MercuryNavigationPoint;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

import JaltaRen.UserInterface.Pages.IAresPageFactory;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

public class AresTabbedGapPage extends MercuryTabbedPageSm implements IAresTabbedGapPage {

    /* ========== Constructor, Fields, and Infrastructure ========== */
    private final ILogger logger;

    public AresTabbedGapPage(final IMercuryApp mercuryApp,
            final IAresPageFactory pageFactory,
            final ILogger logger) {
        // The child pages are fetched from the factory before the superclass runs, and they are
        // passed in this array order: gap, axial force, then transducer.
        super(mercuryApp, new IMercuryPage[]{
            pageFactory.getAresGapPage(),
            pageFactory.getAresAxialForcePage(),
            pageFactory.getAresTransducerPage()
        },
                MercuryPageRoleEnum.GapPage);
        // The null check runs after the superclass constructor, so a null logger is rejected only
        // after the factory has been called.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    @Override
    public int workflowIdentifier() {
        return 999;
    }

    /* ========== IMercuryPage.behaviorFor ========== */
    @Override
    public MercuryNavigationBehavior behaviorFor(final MercuryNavigationPoint navigationPoint) {
        // The navigation point is not inspected, so every navigation point gets the same answer.
        return MercuryNavigationBehavior.Remove;
    }

    /* ========== IMercuryPage ========== */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (this.synchronizer) {
            // Both flags are read and written only inside this lock, so a second or concurrent
            // call returns without doing anything.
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
