/*
 * A bottom-bar variant bound to a controller. It builds the bar through AresBaseBottomPanel,
 * registers itself as the controller's view, and closes the controller only once, with the same
 * guard as AresBasePanel.
 */
package JaltaRen.UserInterface.Panels.BottomPanel;

import FendaDex.IMercuryApp;

import JaltaRen.UserInterface.Panels.IBasePanel;
import JaltaRen.UserInterface.Shared.IBaseController;

import Shared.ArgumentHelper;

@SuppressWarnings("serial")
public class AresBaseButtonBar<TController extends IBaseController> extends AresBaseBottomPanel implements IBasePanel<TController>
{
    protected AresBaseButtonBar(IMercuryApp app, TController controller)
    {
        // super(app) runs first, so the bar's components and app exist before the controller
        // receives this view.
        super(app);

        this.controller = ArgumentHelper.throwIfNull(controller, "controller");

        if (this.controller != null)
        {
            this.controller.setView(this);
        }
    }

    public TController getController()
    {
        return this.controller;
    }

    @Override
    public IMercuryApp getApp()
    {
        return this.app;
    }

    @Override
    public void setPanelEnabled(boolean instrumentIsIdle)
    {}


    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {

        // A reentrant call from inside controller.close sees isClosing and returns. The finally
        // marks the bar closed even when controller.close throws, so no later call retries it.
        synchronized (this.synchronizer)
        {
            if (this.closed || this.isClosing)
            {
                return;
            }

            this.isClosing = true;

            try
            {
                this.controller.close();
            }
            finally
            {
                this.closed = true;
                this.isClosing = false;
            }
        }
    }

    protected final TController controller;

}
