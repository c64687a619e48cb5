/*
 * Gives every page a controller and an exception manager, both required non-null, and hands the
 * page to the controller as its view during construction. The lifecycle hooks and the update and
 * enable callbacks are empty, so subclasses override only what they need. Closing the page closes
 * its controller at most once, guarded by a lock and two flags.
 */
package JaltaRen.UserInterface.Pages;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePageSm;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Components.IAresBasePage;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.IBaseController;

import Shared.ArgumentHelper;

import java.util.Observable;

public class AresBasePage<TController extends IBaseController> extends MercuryBasePageSm implements IAresBasePage<TController> {
    protected final TController controller;
    protected final IExceptionManager exceptionManager;
    
    protected AresBasePage(IMercuryApp app, MercuryPageRoleEnum role, TController controller, IExceptionManager exceptionManager) {
        super(app, role);
        this.controller = ArgumentHelper.throwIfNull(controller, "controller");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        // This runs in the base constructor, so the controller receives its view before any
        // subclass constructor has set its own fields.
        this.controller.setView(this);
    }

    @Override
    public void aboutToOpen() {}

    @Override
    public void aboutToRemove() {}

    @Override
    public void aboutToShow() {}

    @Override
    public void update(Observable o, Object arg) {}
    
    @Override
    public void setPageEnabled(boolean instrumentIsIdle) {}
    
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    
    @Override
    public void close() throws Exception {
        synchronized(this.synchronizer) {
            // The lock is reentrant, so if controller.close calls back into this method on the
            // same thread, isClosing makes that nested call return instead of closing the
            // controller again.
            if(this.closed || this.isClosing) {
                return; //May be called more than once
            }
            this.isClosing = true;
            try {
                this.controller.close();
            } finally {
                this.closed = true;
                this.isClosing = false;
            }
        }
    }
}
