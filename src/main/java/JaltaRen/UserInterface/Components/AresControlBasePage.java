/*
 * Base Mercury page that binds a controller to its view: the constructor rejects null dependencies
 * and registers the page with the controller through setView. The lifecycle hooks and update are
 * empty, so subclasses override only the ones they need. close closes the controller at most once;
 * later or overlapping calls return without doing anything.
 */
package JaltaRen.UserInterface.Components;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePageSm;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Shared.IBaseController;

import Shared.ArgumentHelper;

import java.util.Observable;

public class AresControlBasePage<TController extends IBaseController> extends MercuryBasePageSm implements IAresControlBasePage<TController>
{
    protected final TController controller;

    final protected IExceptionManager exceptionManager;

    protected AresControlBasePage(IMercuryApp app, MercuryPageRoleEnum role, TController controller, IExceptionManager exceptionManager)
    {
        super(app, role);

        this.controller = ArgumentHelper.throwIfNull(controller, "controller");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");

        if(this.controller != null)
        {
            // Runs before any subclass constructor body, so the controller must not reach subclass
            // fields from inside setView.
            this.controller.setView(this);
        }
    }

    @Override
    public void aboutToOpen()
    {

    }

    @Override
    public void aboutToRemove()
    {

    }

    @Override
    public void aboutToShow()
    {

    }

    @Override
    public void update(Observable o, Object arg)
    {

    }

    @Override
    public void setPageEnabled(boolean instrumentIsIdle)
    {

    }

    /**
     * Set in the finally block, so it becomes true even when controller.close throws.
     */
    private volatile boolean closed = false; // did close complete all work?
    /**
     * Lets a nested close on the same thread, which the reentrant lock would admit, return early
     * instead of closing the controller twice.
     */
    private volatile boolean isClosing = false; // is close currently doing work?
    private final Object synchronizer = new Object();

    /**
     * If controller.close throws, the exception propagates to the caller, but the page is still
     * marked closed and will not retry.
     */
    @Override
    public void close() throws Exception
    {
        synchronized (synchronizer)
        {
            // if don't have work to do
            if (closed || isClosing)
            {
                return;
            }

            try
            {
                // do work
                isClosing = true;
                controller.close();
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    }
}
