/*
 * Base for Swing dialogs that are bound to a controller. Constructing the dialog hands it to the
 * controller through setView, and close closes that controller at most once. Subclasses supply
 * closeDialog and may override setPageEnabled, which does nothing here.
 */
package JaltaRen.UserInterface.Dialogs.Shared;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import java.awt.Cursor;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public abstract class AresBaseDialog<Tcontroller extends IAresBaseDialogController> extends JDialog implements IAresBaseDialog<Tcontroller>
{
    protected final JFrame parentFrame;
    protected final Tcontroller controller;
    protected final ILogger logger;

    protected AresBaseDialog(final JFrame parentFrame, final Tcontroller controller, final ILogger logger)
    {
        // Defaults to application-modal
        this(parentFrame, controller, Dialog.ModalityType.APPLICATION_MODAL, logger);
    }

    protected AresBaseDialog(final JFrame parentFrame, final Tcontroller controller, final Dialog.ModalityType modalityType, final ILogger logger)
    {
        super(parentFrame, modalityType);
        this.parentFrame = parentFrame;
        this.controller = ArgumentHelper.throwIfNull(controller, "controller");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // This call runs after the JDialog exists but before any subclass constructor body has
        // run, so setView must not rely on subclass fields.
        this.controller.setView(this);
    }

    protected Tcontroller getController()
    {
        return this.controller;
    }

    @Override
    public void setPageEnabled(final boolean instrumentIsIdle)
    {
    }

    //#region "Closing"

    @Override
    public abstract void closeDialog();

    @Override
    public void setCursor(final Cursor cursor)
    {
        super.setCursor(cursor);
    }

    /**
     * closed turns close into a one-time action. isClosing stops a nested call on the same thread,
     * which the reentrant synchronized block alone would let through.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        synchronized (this.synchronizer)
        {
            if (this.closed || this.isClosing) return;
            this.isClosing = true;
            try
            {
                this.controller.close();
            }
            finally
            {
                // This is set in finally, so if controller.close throws, the exception still
                // propagates and every later call returns without retrying.
                this.closed = true;
                this.isClosing = false;
            }
        }
    }

    //#endregion
}
