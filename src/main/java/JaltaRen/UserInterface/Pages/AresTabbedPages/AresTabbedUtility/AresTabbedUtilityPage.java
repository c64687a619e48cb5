/*
 * Wraps four factory-supplied child pages in a tabbed container under the utilities role: module
 * state, utility info, status list and settings. A public one-shot flag lets other code ask that
 * the next showing of the page jump to the module-state tab. Closing only sets a flag under a
 * lock, and enabling is a no-op.
 */
package JaltaRen.UserInterface.Pages.AresTabbedPages.AresTabbedUtility;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedPageSm;

import JaltaRen.UserInterface.Pages.IAresPageFactory;

import Shared.Logger.ILogger;

public class AresTabbedUtilityPage extends MercuryTabbedPageSm implements IAresTabbedUtilityPage {

    /* ========== Constructor, Fields, and Infrastructure ========== */
    public static final int MODULE_STATE_TAB_INDEX = 0;
    private final ILogger logger;

    public AresTabbedUtilityPage(final IMercuryApp mercuryApp,
            final IAresPageFactory pageFactory,
            final ILogger logger) {
        super(mercuryApp, new IMercuryPage[]{
            pageFactory.getAresModuleStatePage(),
            pageFactory.getAresUtilityInfoPage(),
            pageFactory.getAresStatusListPage(),
            pageFactory.getAresSettingsPage(),},
                MercuryPageRoleEnum.UtilitiesPage);
        // Stored without a null check; aboutToShow dereferences it.
        this.logger = logger;
    }

    /*==========Fields==========*/
    public boolean showModuleState = false;

    /* ========== IBaseView ========== */
    @Override
    public void aboutToShow() {
        try {
            logger.info("Entering");
            super.aboutToShow();
            // The flag is cleared after use, so the jump happens on one showing only. For example,
            // setting it true and then showing the page twice selects tab 0 the first time and
            // leaves the current tab alone the second time.
            if (showModuleState) {
                selectTab(MODULE_STATE_TAB_INDEX);
                showModuleState = false;
            }
        } catch (Exception ex) {
            // The error is logged and then rethrown unchanged, so callers still see the failure;
            // the finally block logs the exit either way.
            logger.error(ex);
            throw ex;
        } finally {
            logger.info("Exiting");
        }
    }

    /* ========== IMercuryPage ========== */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (this.synchronizer) {
            // Repeated calls return here once the first close has set closed.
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
