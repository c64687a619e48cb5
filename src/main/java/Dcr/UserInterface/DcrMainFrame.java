package Dcr.UserInterface;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Panels.Content.IContentPanel;
import Dcr.UserInterface.Panels.Footer.IFooterPanel;
import Dcr.UserInterface.Panels.Header.IHeaderPanel;
import Dcr.UserInterface.Panels.IPanelFactory;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Properties;
import java.util.concurrent.Semaphore;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;


/// <summary>
/// Main window.
/// </summary>
public final class DcrMainFrame extends JFrame implements IDcrMainFrame
{
    /* Fields. */

    private final IPanelFactory panelFactory;
    private final IFormNavigator formNavigator;
    private final IFooterManager sharedFooterManager;
    private final IExceptionManager exceptionManager;
    private final IResourceManagerFactory resourceManagerFactory;
    private final IDcrLogger dcrLogger;
    private final IRunnableWithParameter<JFrame> jFrameConfiguration;

    private final IHeaderPanel headerPanel;
    private final IContentPanel contentPanel;
    private final IFooterPanel footerPanel;
    /**
     * One permit with fair ordering: at most one holder at a time, and waiting threads are served
     * in arrival order.
     */
    private final Semaphore isBusySemaphore;
    private static final int IS_BUSY_SEMAPHORE_TIMEOUT_MS = 10000;
    private volatile boolean isBusy;

    private final Properties initialSystemProperties;
    /**
     * Not final because close() clears it after putting it back as the default handler.
     */
    private Thread.UncaughtExceptionHandler previousUncaughtExceptionHandler;

    /* Constructors. */

    /**
     * Instantiates a new instance of the {@link DcrMainFrame} class.
     * @param panelFactory Factory that instantiates panels.
     * @param formNavigator Object that manages the navigation between views.
     * @param sharedFooterManager Object that manages footer.
     * @param resourceManagerFactory Factory that instantiates resource managers.
     * @param exceptionManager Object that handles uncaught exceptions.
     * @param dcrLogger App logger.
     */
    public DcrMainFrame(IPanelFactory panelFactory, IFormNavigator formNavigator, IFooterManager sharedFooterManager, IResourceManagerFactory resourceManagerFactory, IExceptionManager exceptionManager, IDcrLogger dcrLogger)
    {
        // The static default is initialized when the class loads, before any constructor runs, so
        // it is never null here.
        this(panelFactory, formNavigator, sharedFooterManager, resourceManagerFactory, exceptionManager, dcrLogger, defaultJFrameConfiguration);
    }

    /**
     * Instantiates a new instance of the {@link DcrMainFrame} class.
     * @param panelFactory Factory that instantiates panels.
     * @param formNavigator Object that manages the navigation between views.
     * @param sharedFooterManager Object that manages footer.
     * @param resourceManagerFactory Factory that instantiates resource managers.
     * @param exceptionManager Object that handles uncaught exceptions.
     * @param dcrLogger App logger.
     * @param jFrameConfiguration Configures the properties of this frame.
     */
    public DcrMainFrame(IPanelFactory panelFactory, IFormNavigator formNavigator, IFooterManager sharedFooterManager, IResourceManagerFactory resourceManagerFactory, IExceptionManager exceptionManager, IDcrLogger dcrLogger, IRunnableWithParameter<JFrame> jFrameConfiguration)
    {
        this.panelFactory = ArgumentHelper.throwIfNull(panelFactory, "panelFactory");
        this.formNavigator = ArgumentHelper.throwIfNull(formNavigator, "formNavigator");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.resourceManagerFactory = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
        this.jFrameConfiguration = ArgumentHelper.throwIfNull(jFrameConfiguration, "jFrameConfiguration");

        // Maintain a reference to the semaphore used to ensure only one thread can be doing something that's 'long winded' at any one time.
        isBusySemaphore = new Semaphore(1, true);

        // Configure the properties of this frame.
        jFrameConfiguration.run(this);

        // Subscribe for and handle any uncaught exceptions.
        previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // This handler is process-wide: it replaces the default for every thread, not only the
        // event thread, until close() restores the one saved above.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread t, Throwable e)
            {
                // The thread argument is ignored and the saved previous handler is not called, so
                // exceptionManager alone sees uncaught exceptions.
                exceptionManager.handleException(e);
            }
        });

        // Create the three types of panels found in the main frame.
        this.headerPanel = this.panelFactory.createHeaderPanel();
        // Panels from the factory must also be JPanel instances, or this cast throws
        // ClassCastException.
        this.add((JPanel)this.headerPanel, BorderLayout.NORTH);
        this.contentPanel = this.panelFactory.createContentPanel();
        this.add((JPanel)this.contentPanel, BorderLayout.CENTER);
        BusyManager.setContentPanel(this.contentPanel);
        this.footerPanel = this.panelFactory.createFooterPanel(this.sharedFooterManager, false);
        this.add((JPanel)this.footerPanel, BorderLayout.SOUTH);

        // Force the layout once this is [re]Validated.
        this.revalidate();
        // The default configuration shows the frame before these panels are added, so the
        // container must be laid out again and redrawn for them to appear.
        this.repaint();

        // Tell the form navigator to direct forms to the wrapped content panel.
        this.formNavigator.setTargetContainer(this.contentPanel.getComponent());

        /* Attempt to enable antialiasing for fonts.
         * This should allow the font to be rendered smoothly and not be pixelated. */
        this.initialSystemProperties = (Properties) System.getProperties().clone();
        // The snapshot is cloned before this change so close() can put back the whole property set
        // as it was at construction.
        System.setProperty("awt.useSystemAAFontSettings", "on");
    }

    /**
     * Shared by every frame built with the shorter constructor; it sizes the frame to 800 by 480
     * pixels, removes the border and title bar, and shows it.
     */
    private static IRunnableWithParameter<JFrame> defaultJFrameConfiguration = new IRunnableWithParameter<JFrame>()
        {
            @Override
            public void run(JFrame frameToConfigure)
            {
                frameToConfigure.setSize(new Dimension(800, 480));
                frameToConfigure.setBackground(Color.WHITE);
                frameToConfigure.setUndecorated(true);
                frameToConfigure.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
                // Undecorated must be set before this call, because Swing rejects setUndecorated
                // once the frame is displayable.
                frameToConfigure.setVisible(true);
                frameToConfigure.setLayout(new BorderLayout());
            }
        };

    /* Implementation of the IDcrMainFrame interface. */

    @Override
    public IHeaderPanel getHeaderPanel()
    {
        return headerPanel;
    }

    @Override
    public IContentPanel getContentPanel()
    {
        return contentPanel;
    }

    @Override
    public IFooterPanel getFooterPanel()
    {
        return footerPanel;
    }

    /* Destructor. */

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    /**
     * Destroys an instance of the {@link DcrMainFrame} class.
     */
    @Override
    public void close() throws Exception
    {
        // Only one caller performs the close; later or concurrent calls see closed or isClosing
        // and return without doing anything.
        synchronized(synchronizer)
        {
            // Exit early if closed or closing.  
            if (closed || isClosing) { return;}
            isClosing = true;
            
            // Perform 'close'.
            try
            {
                // Dispose / destroy controls.
                this.setVisible(false);
                this.dispose();

                // Clean up any other objects.
                Thread.setDefaultUncaughtExceptionHandler(previousUncaughtExceptionHandler);
                previousUncaughtExceptionHandler = null;

                // Attempt to restore the set of system properties to what they were when this instance of the class was created.
                System.setProperties(initialSystemProperties);
            }
            finally
            { 
                // UPDATE WHEN 'CLOSED'.
                closed = true;
                // Reached even if a step throws, so a failed close still counts as closed and is
                // never retried; the exception still reaches the caller.
                isClosing = false;
            }
        }
    }
}
