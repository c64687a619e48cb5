/*
 * A base Swing panel bound to one controller. Construction stores the app and controller and makes
 * the panel the controller's view, and close() shuts the controller down once.
 */
package JaltaRen.UserInterface.Panels;

import FendaDex.IMercuryApp;

import JaltaRen.UserInterface.Shared.IBaseController;

import Shared.ArgumentHelper;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class AresBasePanel<TController extends IBaseController> extends JPanel implements IBasePanel<TController>
{
    protected AresBasePanel(IMercuryApp app, TController controller)
    {
        this.app = ArgumentHelper.throwIfNull(app, "app");
        this.controller = ArgumentHelper.throwIfNull(controller, "controller");

        if (this.controller != null)
        {
            // Registering this panel as the view lets the controller call back into it.
            this.controller.setView(this);
        }
    }

    public TController getController()
    {
        return this.controller;
    }

    public IMercuryApp getApp()
    {
        return this.app;
    }

    public void setPanelEnabled(boolean instrumentIsIdle)
    {}


    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Closing happens only once. If controller.close throws, the finally still marks the panel
     * closed, so the exception reaches only the first caller and no later call retries. A
     * reentrant call from inside controller.close sees isClosing and returns at once.
     */
    public void close() throws Exception {

        synchronized (this.synchronizer) {

            if (closed || isClosing) {
                return;
            }

            isClosing = true;

            try
            {
                this.controller.close();
            }
            finally {
                closed = true;
                isClosing = false;
            }
        }
    }

    private final TController controller;
    private final IMercuryApp app;

}
