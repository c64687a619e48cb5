/*
 * Builds and wires the touchscreen application. The constructor creates the logger factory,
 * installs a process-wide uncaught-exception handler, connects the instrument and wraps its link,
 * then builds the error-code, dialog and page factories and the top and bottom panels, all before
 * init() shows the main page. Objects needing shutdown are collected in a list that close() walks
 * once, in the order they were added. The main frame and its glass pane are created on first
 * request and reused afterwards. The link wrapper is used both to send the packed touchscreen
 * version and to read the screensaver restart interval.
 */
package JaltaRen;

import FendaDex.AppVersion;
import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryScreensaverAlert;
import FendaDex.MercuryGlassPane;
import FendaDex.MercuryMainFrameSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.FendaDexApp;

import JaltaRen.Services.AresLink.AresLinkFactory;
import JaltaRen.Services.AresLink.AresLinkWrapper;
import JaltaRen.Services.AresLink.IAresLinkFactory;
import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.ErrorCodeManager.ErrorCodeManager;
import JaltaRen.Services.ErrorCodeManager.IErrorCodeDataSource;
import JaltaRen.Services.ErrorCodeManager.IErrorCodeManager;
import JaltaRen.Services.ErrorCodeManager.LocalFileErrorCodeDataSource;
import JaltaRen.Services.Instrument.AresInstrument;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.AresScreensaverExAlert;
import JaltaRen.UserInterface.Components.ExceptionManager;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.DialogControllerFactory;
import JaltaRen.UserInterface.Dialogs.DialogFactory;
import JaltaRen.UserInterface.Dialogs.DialogManager.DialogManager;
import JaltaRen.UserInterface.Dialogs.IDialogControllerFactory;
import JaltaRen.UserInterface.Dialogs.IDialogFactory;
import JaltaRen.UserInterface.Pages.AresPageControllerFactory;
import JaltaRen.UserInterface.Pages.AresPageFactory;
import JaltaRen.UserInterface.Pages.IAresPageControllerFactory;
import JaltaRen.UserInterface.Panels.BottomPanel.AresBottomPanel;
import JaltaRen.UserInterface.Panels.TopPanel.AresTopPanel;

import Shared.ArgumentHelper;
import Shared.ITimeProvider;
import Shared.ITimeoutHelperFactory;
import Shared.Logger.ILoggerFactory;
import Shared.Logger.ILoggerFactoryFactory;
import Shared.Logger.LoggerFactoryFactory;
import Shared.StorageProvider.IStorageProvider;
import Shared.StorageProvider.LocalFileStorageProvider;
import Shared.TimeProvider;
import Shared.TimeoutHelperFactory;

import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class AresTouchscreenApp extends FendaDexApp implements IAresTouchscreenApp {

    private static String ipAddress;

    private final AresPageFactory pageFactory;
    private final IAresPageControllerFactory controllerFactory;

    private final IAresInstrument instrument;
    private final IErrorCodeManager errorCodeManager;
    private final IFirstAres aresLink;
    private final IAresLinkWrapper aresLinkWrapper;
    private ILoggerFactory loggerFactory;

    /**
     * Two minutes; the same bound is given to the link wrapper and to the initial locale request
     * for error codes.
     */
    public static final int DEFAULT_TIMEOUT_MS = 120000;

    /**
     * Released by close() in insertion order: the exception manager, then the instrument, then the
     * link taken from the instrument.
     */
    private final ArrayList<AutoCloseable> closeables = new ArrayList<>();

    private final boolean isSim;
    private final IExceptionManager exceptionManager;

    /**
     * Order matters throughout: logging, then the exception manager, then the instrument and link,
     * then the factories that depend on them, then the panels, and the frame last. Any exception
     * is logged when a logger exists and rethrown, so a partly built app is never returned to the
     * caller.
     */
    public AresTouchscreenApp(final boolean isSim) {
        super(null, null, "ANY");

        try {
            this.isSim = ArgumentHelper.throwIfNull(isSim, "isSim");

            if (loggerFactory == null) {
                // Created first so that every later step, including the catch block, can log.
                ILoggerFactoryFactory loggerFactoryFactory = new LoggerFactoryFactory();
                loggerFactory = loggerFactoryFactory.getLoggerFactory();
            }

            loggerFactory.getLogger(AresTouchscreenApp.class).info("AresTouchscreenApp.init(): Entering");

            //initialize our exception handler so non-swing exceptions are shown
            exceptionManager = new ExceptionManager(this, loggerFactory.getLogger(ExceptionManager.class));
            // This is JVM-wide: exceptions from any thread without its own handler go to the
            // exception manager, not only exceptions from threads this app starts.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, final Throwable e) {
                    exceptionManager.handleException(e);
                }
            });

            //setup DI
            IAresLinkFactory aresLinkFactory = new AresLinkFactory(this.isSim);
            closeables.add(exceptionManager);
            this.instrument = new AresInstrument(loggerFactory.getLogger(AresInstrument.class), aresLinkFactory, exceptionManager);
            closeables.add(instrument);
            instrument.setApp(this);
            instrument.connect();

            // The link is fetched only after connect(), so the wrapper and all factories below
            // share whatever link the instrument holds at that point.
            this.aresLink = instrument.getAresLink();
            closeables.add(aresLink);
            // Every wrapped link call gets the two-minute default timeout.
            this.aresLinkWrapper = new AresLinkWrapper(aresLink, loggerFactory.getLogger(AresLinkWrapper.class), exceptionManager, DEFAULT_TIMEOUT_MS);

            IStorageProvider storageProvider = new LocalFileStorageProvider();
            IErrorCodeDataSource errorCodeDataSource = new LocalFileErrorCodeDataSource(storageProvider,
                    loggerFactory.getLogger(LocalFileErrorCodeDataSource.class));
            ITimeProvider timeProvider = new TimeProvider();
            ITimeoutHelperFactory timeoutHelperFactory = new TimeoutHelperFactory(timeProvider);
            this.errorCodeManager = new ErrorCodeManager(errorCodeDataSource, timeoutHelperFactory, loggerFactory.getLogger(ErrorCodeManager.class));

            // Requests the US-locale error codes, bounded by the same two-minute timeout.
            this.errorCodeManager.setLocaleAsync(Locale.US, DEFAULT_TIMEOUT_MS);

            IDialogControllerFactory dialogControllerFactory = new DialogControllerFactory(this.aresLinkWrapper, instrument, exceptionManager, loggerFactory,
                    loggerFactory.getLogger(DialogControllerFactory.class));
            // The dialog factory gets the base class's blank cursor, which it can use to hide the
            // pointer on the touchscreen.
            IDialogFactory dialogFactory = new DialogFactory(dialogControllerFactory, getBlankCursor(), loggerFactory, loggerFactory.getLogger(DialogFactory.class));

            new DialogManager(dialogFactory, dialogControllerFactory, instrument, loggerFactory.getLogger(DialogManager.class));

            this.controllerFactory = new AresPageControllerFactory(this.aresLinkWrapper, instrument, dialogFactory, this.errorCodeManager, exceptionManager, loggerFactory,
                    loggerFactory.getLogger(AresPageControllerFactory.class));
            this.pageFactory = new AresPageFactory(this.controllerFactory, exceptionManager, loggerFactory.getLogger(AresPageFactory.class));

            this.pageFactory.setApp(this);

            // Both panels take their controllers from the page controller factory, so that factory
            // must be built before this point.
            this._topPanel = new AresTopPanel(this, this.controllerFactory.getAresTopPanelController(), loggerFactory.getLogger(AresTopPanel.class));
            this._bottomPanel = new AresBottomPanel(this, this.controllerFactory.getAresBottomPanelController(), loggerFactory.getLogger(AresBottomPanel.class));

            // Copies the values into the inherited fields the base class reads, failing fast
            // through ArgumentHelper if any of them is null.
            this._pageFactory = ArgumentHelper.throwIfNull(this.pageFactory, "pageFactory");
            this._instrument = ArgumentHelper.throwIfNull(this.instrument, "instrument");
            this._topPanel = ArgumentHelper.throwIfNull(this._topPanel, "_topPanel");
            this._bottomPanel = ArgumentHelper.throwIfNull(this._bottomPanel, "_bottomPanel");

            // Must follow the panel assignments: the first mainFrame() call builds the frame from
            // topPanel() and bottomPanel(), and creates the glass pane as well.
            dialogFactory.setParentFrame(this.mainFrame());
        } catch (Exception ex) {
            // The logger factory is still null if creating it is what failed, so logging is
            // skipped in that case.
            if (loggerFactory != null) {
                loggerFactory.getLogger(AresTouchscreenApp.class).error(ex);
            }

            //re-throw
            throw ex;
        }
    }

    @Override
    public void init() {
        // Base initialisation runs first; only then is the main page from the page factory shown.
        super.init();

        show(this.pageFactory.pageFor(MercuryPageRoleEnum.MainPage));
    }

    @Override
    public void sendTouchscreenVersion() {
        loggerFactory.getLogger(AresTouchscreenApp.class).info("sendTouchscreenVersion(): Called - preparing to send version to instrument");

        int major = FendaDex.AppVersion.major();
        int minor = FendaDex.AppVersion.minor();
        int release = FendaDex.AppVersion.release();
        int build = FendaDex.AppVersion.build();

        loggerFactory.getLogger(AresTouchscreenApp.class).info(String.format("sendTouchscreenVersion(): Version components - Major: %d, Minor: %d, Release: %d, Build: %d",
                major, minor, release, build));

        int version = major << 24 | minor << 16 | release << 8 | build;

        loggerFactory.getLogger(AresTouchscreenApp.class).info(String.format("sendTouchscreenVersion(): Encoded version: %d (0x%08X), calling setTouchscreenVersionCommandAsync",
                version, version));

        // The final log line records only that this call returned without throwing.
        aresLinkWrapper.setTouchscreenVersionCommandAsync(version);

        loggerFactory.getLogger(AresTouchscreenApp.class).info("sendTouchscreenVersion(): setTouchscreenVersionCommandAsync() called successfully");
    }

    @Override
    public void readUserSignals() {
        return;
    }

    public String ipAddress() {
        return ipAddress;
    }

    @Override
    public IMercuryApp.MercuryAppSize getAppSize() {
        // A fixed small size, which matches the MercuryMainFrameSm built in mainFrame().
        return IMercuryApp.MercuryAppSize.SM;
    }

    @Override
    public JFrame mainFrame() {

        // Built once; later calls return the same frame.
        if (_mainFrame == null) {
            this._mainFrame = new MercuryMainFrameSm(this, topPanel(), bottomPanel());
        }

        // The glass pane is transparent and visible and covers the frame's content pane. The null
        // check keeps it from being replaced on repeated calls.
        if (this._glassPane == null) {
            this._glassPane = new MercuryGlassPane(this._mainFrame.getContentPane(), this);
            this._mainFrame.setGlassPane(this._glassPane);

            this._glassPane.setOpaque(false);
            this._glassPane.setVisible(true);
        }

        return _mainFrame;
    }

    @Override
    public JPanel topPanel() {
        return _topPanel;
    }

    @Override
    public JPanel bottomPanel() {
        return _bottomPanel;
    }

    @Override
    protected IMercuryScreensaverAlert getScreenSaverAlert() {
        IAresTouchscreenApp app = this;
        // The alert's action restarts the base timer. Hours, minutes and seconds are read from the
        // global settings each time the action runs, so it uses the values current at that moment
        // rather than the values at creation.
        return new AresScreensaverExAlert(app, this.instrument, new IMercuryAction() {
            @Override
            public void action(Object t) {
                AresTouchscreenApp.this.startTimer(aresLinkWrapper.getGlobalSettings().screensaverIntervalH(), aresLinkWrapper.getGlobalSettings().screensaverIntervalM(), aresLinkWrapper.getGlobalSettings().screensaverIntervalS());
            }

        });

    }

    /**
     * Adds the object only when it is non-null and implements AutoCloseable; anything else is
     * ignored without an error.
     */
    public static void addCloseable(final ArrayList<AutoCloseable> closeables, final Object closeable) {
        if ((closeable != null) && (closeable instanceof AutoCloseable)) {
            closeables.add((AutoCloseable) closeable);
        }
    }

    /**
     * The two flags and the lock make close() run its loop at most once, even when it is called
     * from several threads.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (this.synchronizer) {
            // A second or concurrent call returns at once without closing anything.
            if (this.closed || this.isClosing) {
                return;
            }

            this.isClosing = true;
            try {
                // If one close() throws, the remaining closeables are skipped and the exception
                // propagates. The finally block still marks the app closed, so a later call will
                // not retry.
                for (final AutoCloseable closeable : closeables) {
                    closeable.close();
                }
            } finally {
                this.closed = true;
                this.isClosing = false;
            }
        }
    }

    @Override
    public String getLocalizedStringForSignalOrdinal(int signalOrdinal) {
        return "";
    }

    @Override
    public String unitsForSignalOrdinal(int signalOrdinal) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getDefaultChartXSignalOrdinal() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getDefaultChartYSignalOrdinal() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long getCurrentTimeTicks() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
