/*
 * Creates FooterManager instances, giving each one a logger taken from the stored logger factory
 * for the FooterManager class.
 */
package Dcr.UserInterface.Shared.FooterManager;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;

public class FooterManagerFactory implements IFooterManagerFactory {

    private final IDcrLoggerFactory loggerFactory;

    public FooterManagerFactory(IDcrLoggerFactory loggerFactory) {
        this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
    }

    /**
     * Each call builds a new, independent manager, so handlers and listeners on one manager are
     * not seen by another.
     */
    public IFooterManager createFooterManager() {
        return new FooterManager(this.loggerFactory.getLogger(FooterManager.class));
    }
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    /**
     * Runs its body at most once, guarded by synchronizer; it only sets flags and does not close
     * any manager it created.
     */
    public void close() throws Exception {
        synchronized (this.synchronizer){
            if (this.closed || this.isClosing) {
                return;
            }
            this.isClosing = true;

            this.closed = true;
            this.isClosing = false;
        }
    }
}
