/*
 * Provides a Swing dialog base that links a view to its controller and places a hidden spinner
 * overlay above the dialog content. The constructor stores the controller, logger and resource
 * factory, and makes a JLayeredPane the content pane. It puts an 800x480 content panel in the
 * default layer and an equal-sized busy panel above it, then hands itself to the controller
 * through setView. Subclasses supply their UI through setContentLayer. setIsBusy toggles the
 * overlay, guarded by a one-permit semaphore so only one busy-state change is pending at a time.
 */
package Dcr.UserInterface.Dialogs;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ExceptionHelper;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * Concrete subclasses must still provide close() from AutoCloseable, since neither this class nor
 * JDialog defines it.
 */
public abstract class DialogViewBase<Tcontroller extends IDialogController> extends JDialog implements IDialogView<Tcontroller>
{
    //region Constants

    private final static Integer CONTENT_LAYER = JLayeredPane.DEFAULT_LAYER;
    /**
     * POPUP_LAYER is numerically above DEFAULT_LAYER, so the busy panel paints over the content
     * panel whenever it is visible.
     */
    private final static Integer BUSY_LAYER = JLayeredPane.POPUP_LAYER;

    /**
     * This is the longest time setIsBusy waits for the previous busy change to finish; on timeout
     * the request is logged and dropped.
     */
    private final static int IS_BUSY_SEMAPHORE_TIMEOUT_MS = 10000;

    //endregion

    //region Members

    private final Tcontroller controller;
    private final IDcrLogger logger;
    private final IResourceManagerFactory resourceManagerFactory;
    private final JPanel contentPanel;

    /**
     * Holds the last busy state applied, so a repeated request can be detected; volatile so writes
     * made on one thread are visible to reads on another.
     */
    private volatile boolean isBusy;
    private final JLayeredPane layeredPane;
    private final JPanel busyPanel;
    /**
     * A fair single permit, taken in setIsBusy and released only in the finally of the Runnable it
     * schedules. A second call therefore waits until the first change has run, and waiting callers
     * are served in arrival order.
     */
    private final Semaphore isBusySemaphore;

    //endregion

    //region Constructors

    /***
     * Instantiate a new generic dialog instance
     * @param parent parent
     * @param modal is modal
     * @param controller controller
     * @param resourceManagerFactory resource manager
     * @param defaultCursor default mouse cursor
     * @param logger logger
     */
    protected DialogViewBase(Frame parent,
                             boolean modal,
                             Tcontroller controller,
                             IResourceManagerFactory resourceManagerFactory,
                             Cursor defaultCursor,
                             IDcrLogger logger)
    {
        // The controller receives this view at the end of this constructor, before any subclass
        // constructor body has run.
        super(parent, modal);

        this.controller = ArgumentHelper.throwIfNull(controller, "controller");
        // getStyleProvider, called just below, reads resourceManagerFactory, so this assignment
        // must come before the background colour is fetched.
        this.resourceManagerFactory = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.setCursor(ArgumentHelper.throwIfNull(defaultCursor, "defaultCursor"));

        this.isBusySemaphore = new Semaphore(1, true);
        this.layeredPane = new JLayeredPane();
        // JLayeredPane has no layout manager by default, so each layer panel is given explicit
        // bounds rather than being sized by a layout.
        this.setContentPane(this.layeredPane);

        // Get the page background color for the dialog
        Color backgroundColor = getStyleProvider().getPageBackgroundColor();

        // Create the content layer and add to the layered pane
        contentPanel = new JPanel();

        // The busy panel gets the same fixed bounds, so the overlay covers exactly the content
        // area.
        contentPanel.setBounds(0, 0, 800, 480);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBackground(backgroundColor);
        contentPanel.setOpaque(false);
        layeredPane.add(contentPanel, CONTENT_LAYER);

        // Create the transparent busy panel
        busyPanel = new JPanel();
        busyPanel.setLayout(new BorderLayout());
        busyPanel.setOpaque(false);
        busyPanel.setBounds(0, 0, 800, 480);

        // Add the image to the busy panel
        ImageIcon spinner = resourceManagerFactory.getResourceManager().getImageProvider().getIcon(IconId.SpinnerLarge, IconStyleId.None);
        // The spinner sits in BorderLayout.CENTER of the full-size busy panel, which places it in
        // the middle of the content area.
        JLabel spinnerImage = new JLabel(spinner);
        busyPanel.add(spinnerImage, BorderLayout.CENTER);

        // Start with the busy layer hidden
        busyPanel.setVisible(false);

        // Add the busy panel to the layered pane
        layeredPane.add(busyPanel, BUSY_LAYER);

        // Set the view into the controller for two-way communication
        this.getController().setView(this);
    }

    //endregion

    //region IDialogView properties

    @Override
    public final Tcontroller getController()
    {
        return this.controller;
    }

    @Override
    public final IDcrLogger getLogger()
    {
        return this.logger;
    }

    @Override
    public IResourceManagerFactory getResourceManagerFactory()
    {
        return this.resourceManagerFactory;
    }

    @Override
    public ILocalizer getLocalizer()
    {
        // Each of these accessors asks the factory for the resource manager anew on every call
        // instead of caching it.
        return this.resourceManagerFactory.getResourceManager().getLocalizer();
    }

    @Override
    public IStyleProvider getStyleProvider()
    {
        return this.resourceManagerFactory.getResourceManager().getStyleProvider();
    }

    @Override
    public IImageProvider getImageProvider()
    {
        return this.resourceManagerFactory.getResourceManager().getImageProvider();
    }

    //endregion

    //region IDialogView methods

    /***
     * Show or hide the busy overlay of the dialog
     * @param isBusy the state of the dialog, busy or not
     */
    @Override
    public void setIsBusy(boolean isBusy)
    {
        // The outer try catches an interruption while waiting in tryAcquire, or anything thrown
        // while scheduling, and logs the formatted exception.
        try
        {
            if (isBusySemaphore.tryAcquire(IS_BUSY_SEMAPHORE_TIMEOUT_MS, TimeUnit.MILLISECONDS))
            {
                UiHelper.setSafely(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // A request for the state already set still leaves through finally, so
                            // the permit is freed; e.g. setIsBusy(true) twice applies once, then
                            // logs "already: true".
                            if (isBusy == DialogViewBase.this.isBusy)
                            {
                                DialogViewBase.this.getLogger().info("Dialog Busy state is already: " + isBusy); return;
                            }

                            DialogViewBase.this.isBusy = isBusy;
                            // Only the overlay visibility changes; revalidate and repaint then
                            // make the spinner appear or disappear.
                            DialogViewBase.this.busyPanel.setVisible(isBusy);
                            DialogViewBase.this.revalidate();
                            DialogViewBase.this.repaint();

                            DialogViewBase.this.getLogger().info("Dialog Busy state set to: " + isBusy);
                        }
                        catch (Exception ex)
                        {
                            DialogViewBase.this.getLogger().error(new Callable<String>()
                            {
                                @Override
                                public String call()
                                {
                                    return ExceptionHelper.format(ex);
                                }
                            });
                        }
                        finally
                        {
                            // Releasing here, not right after tryAcquire, keeps the permit held
                            // until the change has actually run; an exception in the update still
                            // frees it.
                            DialogViewBase.this.isBusySemaphore.release();
                        }
                    }
                }, getLogger());
            }
            else
            {
                // On timeout no permit was taken, so nothing is released and the requested state
                // is not applied.
                getLogger().error(new Callable<String>()
                {
                    @Override
                    public String call()
                    {
                        return String.format("Could not obtain the isBusySemaphore for dialog in %d milliseconds.", IS_BUSY_SEMAPHORE_TIMEOUT_MS);
                    }
                });
            }
        }
        catch (Exception ex)
        {
            getLogger().error(new Callable<String>()
            {
                @Override
                public String call()
                {
                    return ExceptionHelper.format(ex);
                }
            });
        }
    }

    @Override
    public void setContentLayer(final JPanel mainPanel)
    {
        // Set the main panel in the layered pane
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                // The supplied panel fills the centre of the content panel; revalidate and repaint
                // lay it out and draw it after the addition.
                contentPanel.add(mainPanel, BorderLayout.CENTER);
                contentPanel.revalidate();
                contentPanel.repaint();
            }
        });
    }

    //endregion
}
