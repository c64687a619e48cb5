/*
 * Serves as the shared base of the touchscreen apps: it keeps a page stack whose top page fills
 * one main frame, reads model families from the instrument cortex, exchanges clock and version
 * data through instrument commands, saves the user signal list in signals.dat, and provides
 * localized strings, keypads, alerts, busy dialogs and a screensaver timer. main() sets up
 * logging, then on the event thread picks a subclass from system properties or from a probe app's
 * model. The constructor connects the instrument, and init() must follow it to load locale,
 * signals and error messages and to register observers. Stack and panel changes run on the event
 * thread.
 */
package FendaDex;

import TalraVo.TalraVoTouchscreenApp;

import SelleVia.SelleViaTouchscreenApp;

import QuaviVel.QuaviVelTouchscreenApp;

import MelreBex.MelreBexCiiAdapter;

import BrineRo.BrineRoTouchscreenApp;

import ZalvaRix.ZalvaRixTouchscreenApp;

import AlvaBex.AlvaBexTouchscreenApp;

import BelbeTec.BelbeTecTouchscreenApp;

import LandeRix.LandeRixTouchscreenApp;

import NorvoRa.NorvoRaApp;

import JaltaRen.AresTouchscreenApp;

import TelmeVia.MercuryDHRTouchscreenApp;

import com.smardec.mousegestures.MouseGestures;
import com.smardec.mousegestures.MouseGesturesListener;
import com.tainstruments.mercury.common_instrument_interface.ConnectHandler;
import com.tainstruments.mercury.common_instrument_interface.DisconnectHandler;
import com.tainstruments.mercury.common_messages.InstrumentName;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatus;
import com.tainstruments.mercury.common_messages.RealTimeSignals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Touchscreen application class.
 *
 */
public abstract class FendaDexApp extends Observable implements IMercuryApp, IMercuryTouchDelegate {

    /**
     * Parses localized input for localizedStringToDouble/Float using _locale. _decimalFormat is
     * built from the JVM default locale instead; setLocale() sets that default before rebuilding
     * both, so after init() they agree, while right after construction _decimalFormat follows
     * whatever default the JVM started with.
     */
    NumberFormat _numberFormat;
    DecimalFormat _decimalFormat;

    /**
     * Written as the third object of signals.dat; readUserSignals() drops the stored list when the
     * file carries a different number, so raising it resets every saved signal list on the next
     * start.
     */
    private static final int _signalsDotDatVersion = 1;
    public static final String _windowsSignalsPath = "c:/temp/signals.dat";
    private static final String _instrumentSignalsPath = "/var/ta_data/signals.dat";
    /**
     * Path for the user signal list. main() switches it to the Windows path for debug builds or
     * when the log file cannot be created under /var/ta_data, so it has to be settled before
     * init() runs.
     */
    protected static String _signalsDotDatPath = _instrumentSignalsPath;

    /**
     * Shared logger; main() attaches the rotating file handler and sets Level.ALL. Code that calls
     * Logger.getLogger("DefaultLogger") receives this same instance, because java.util.logging
     * returns the registered logger for a name while a reference to it is held.
     */
    public static Logger _logger = Logger.getLogger("DefaultLogger");

    IMercuryApp _app;

    // Add new sizes here. Size of the stop button.
    public enum StopSize {
        /**
         * Each constant pairs a square size in pixels with an image file name under /resources/;
         * showBusy() sizes its panel from Large and showBusyMessage() its label from Small,
         * through the getters below.
         */
        Small(144, "stop-button.gif"),
        Medium(198, "stop-button-med.gif"),
        Large(252, "stop-button-square-2019.gif"),
        SmallSM(86, "stop-button_sm.gif"),
        MediumSM(119, "stop-button-med_sm.gif"),
        LargeSM(151, "stop-button-square_sm.gif");

        private final int _value;
        private final String _name;

        private StopSize(int i, String name) {
            _value = i;
            _name = name;
        }

        public int getValue() {
            return _value;
        }
        public String getName() {
            return _name;
        }
    };

    /**
     * The getters are public and non-final, so a subclass that overrides them changes the icon and
     * dimensions of both busy dialogs, which read their sizes only through these calls.
     */
    public int getSmallStopValue() {
        return StopSize.Small.getValue();
    }
    public int getMediumStopValue() {
        return StopSize.Medium.getValue();
    }
    public int getLargeStopValue() {
        return StopSize.Large.getValue();
    }
    public String getSmallStopName() {
        return StopSize.Small.getName();
    }
    public String getMediumStopName() {
        return StopSize.Medium.getName();
    }
    public String getLargeStopName() {
        return StopSize.Large.getName();
    }

    /**
     * Replaced by a fresh instance in initMouseGestures(); next() and back() call clear() on
     * whichever instance is current to drop a half-recognized gesture before a page change.
     */
    protected MouseGestures	mouseGestures = new MouseGestures();

    /**
     * NM selects the normal-size alert and keypad dialogs; a subclass returning SM gets
     * MercuryAlertSm, the Sm keypad and 16-point busy text instead of 25.
     */
    @Override
    public MercuryAppSize getAppSize() { return MercuryAppSize.NM; }

    /**
     * Same format for every unit: five decimal places, so String.format with 1.5 gives "1.50000"
     * in an English default locale and "1,50000" in a German one.
     */
    @Override
    public String valueFormatForUnit(String unit) {
        return "%.5f";
    }

    /**
     * Each model check reads the model type from instrument().cortex() on every call, so it needs
     * both the instrument and its cortex to be non-null or it throws NullPointerException. main()
     * tests these checks in a fixed order on a probe app, so a model listed in more than one
     * family is handled by the first check that matches.
     */
    @Override
    public boolean isTGA() {
        MercuryModelType mmt;
        mmt = instrument().cortex().modelType();
        switch (mmt) {
            case BcmTGA55:
            case BcmTGA550:
            case BcmTGA5500:
                return true;
            default:
                return false;
        }
    }

    /**
     * Covers the M models too, so every model for which isDSCM() is true also satisfies isDSC(),
     * and main() picks the DSC app for them.
     */
    @Override
    public boolean isDSC() {
        MercuryModelType mmt;
        mmt = instrument().cortex().modelType();
        switch (mmt) {
            case BcmDSC25JPN:
            case BcmDSC25L:
            case BcmDSC25:
            case BcmDSC250:
            case BcmDSC2500:
            case BcmDSC25P:
            case BcmDSC25M:
            case BcmDSC250M:
            case BcmDSC2500M:
            case COINCELLDSC:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isDSCM() {
        MercuryModelType mmt;
        mmt = instrument().cortex().modelType();
        switch (mmt) {
            case BcmDSC25M:
            case BcmDSC250M:
            case BcmDSC2500M:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isSDT() {
        MercuryModelType mmt;
        mmt = instrument().cortex().modelType();
        switch (mmt) {
            case BcmSDT650:
            case BcmSDT65:
            case BcmSDT650LT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Includes BcmHPTGA75 as well as the two models isHPTGA750() accepts, so the two checks
     * overlap on BcmTGANano and BcmHPTGA7500 and differ only on BcmHPTGA75.
     */
    @Override
    public boolean isNano() {
        MercuryModelType mmt;
        mmt = instrument().cortex().modelType();
        switch (mmt) {
            case BcmTGANano:
            case BcmHPTGA75:
            case BcmHPTGA7500:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isHPTGA750() {
        MercuryModelType mmt;
        mmt = instrument().cortex().modelType();
        switch (mmt) {
            case BcmTGANano:
            case BcmHPTGA7500:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isTMA() {
        MercuryModelType mmt;
        mmt = instrument().cortex().modelType();
        switch (mmt) {
            case BcmTMA450:
            case BcmTMA450EM:
            case BcmTMA4500:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isTMARH() {
        MercuryModelType mmt;
        mmt = instrument().cortex().modelType();
        switch (mmt) {
            case BcmTMARH:
                return true;
            default:
                return false;
        }
    }
    @Override
    public boolean isSA() {
        MercuryModelType mmt;
        mmt = instrument().cortex().modelType();
        switch (mmt) {
            case BcmSA:
                return true;
            default:
                return false;
        }
    }
    @Override
    public boolean isAny() {
        return _mercuryInstrumentType == "ANY";
    }

    /**
     * Each call starts its own java.util.Timer and toggles visibility every 500 ms, the first
     * toggle at once, so a visible component disappears immediately. The caller stops it by
     * cancelling the returned task; the component is left in whatever state the last run set.
     */
    @Override
    public TimerTask blinkComponent(JComponent c) {
        final Timer t = new Timer();
        final JComponent target = c;
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (target.isVisible())
                    target.setVisible(false);
                else
                    target.setVisible(true);
            }
        };
        t.schedule(task, 0, 500);
        return task;
    }

    /**
     * The foreground at call time is captured once; each 500 ms tick switches to the given color
     * while the foreground is still that captured color, and back otherwise. After the caller
     * cancels the returned task the component may be left in the flash color, so the caller
     * restores it if needed.
     */
    @Override
    public TimerTask flashComponent(JComponent c, Color background) {
        final Color _current = c.getForeground();
        final Color _background = background;
        final Timer t = new Timer();
        final JComponent target = c;
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (target.getForeground() == _current)
                    target.setForeground(_background);
                else
                    target.setForeground(_current);
            }
        };
        t.schedule(task, 0, 500);
        return task;
    }

    /**
     * Scans every window the JVM knows of, so a modal JDialog opened anywhere, such as the
     * application-modal busy dialog, makes this true while it is showing; with no windows it
     * returns false.
     */
    public static boolean isModalDialogShowing() {
        Window[] windows = Window.getWindows();
        if (windows != null) {
            for (Window w : windows) {
                if (w.isShowing() && w instanceof Dialog) {
                    if (((Dialog) w).isModal())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts as a no-op so setCurrentPage() and setEnableFunction() can call it before any
     * setDelegate(); passing null to setDelegate() makes later page changes throw
     * NullPointerException.
     */
    IMercuryAppDelegate _delegate;

    // Screensaver
    Timer _timer = null;
    /**
     * _timer is created by the first startTimer() call and reused; _timerTask is the single
     * pending screensaver task, cancelled and replaced on every restart.
     */
    MercuryTimerTask _timerTask = null;

    protected JFrame _mainFrame;
    protected JPanel _topPanel;
    protected JPanel _bottomPanel;
    IMercuryPage _mainPage;
    /**
     * Navigation stack: show() pushes the main page at the bottom and the top is the visible page.
     * find() searches it from the bottom, and the locale and license observers walk every page on
     * it.
     */
    Stack<IMercuryPage> _stack = new Stack<IMercuryPage>();
    /**
     * Mirrors the top page after each navigation; the gesture listener reads it, so swipes go to
     * the page on screen.
     */
    IMercuryPage _currentPage;
    Cursor _blankCursor;
    RealTimeSignals _realTimeSignals;
    ProcedureStatus _procedureStatus;
    String imageVersion;
    InstrumentName _instrumentName;
    String InstrumentName;
    protected IMercuryInstrument _instrument;
    /**
     * Persisted through signals.dat; replaced by init() and readUserSignals(), so a reference held
     * from before those calls no longer tracks the stored list.
     */
    public ArrayList<Integer> _userSignals;
    public ArrayList<Integer> _supportedSignals;
    protected ArrayList<MercuryAutosamplerCalibrationEnum> _supportedAutosamplerCalibrations;
    protected String _mercuryInstrumentType;
    MelreBexCiiAdapter _ciiAdapter;

    protected MercuryGlassPane _glassPane = null;

    protected Locale _locale;

    protected IMercuryPageFactory _pageFactory;

    /**
     * The order matters: the instrument and page factory get their back-reference before
     * connect(), which runs last so the cursor, locale and formats are ready before any callback
     * from the connection. init() still has to be called afterwards; main() calls show() before
     * init() for most instrument types.
     */
    public FendaDexApp(IMercuryPageFactory pageFactory,
            IMercuryInstrument instrument,
            String mercuryInstrumentType) {
        super();

        _mercuryInstrumentType = mercuryInstrumentType;

        _pageFactory = pageFactory;
        _instrument = instrument;
        if (_instrument != null) {
            _instrument.setApp(this);
        }
        if (_pageFactory != null) {
            _pageFactory.setApp(this);
        }

        _delegate = new IMercuryAppDelegate() {

            @Override
            public void currentPage(IMercuryPage instrument) {
            }

            @Override
            public void setEnableFunction(String function, Boolean enabled) {
            }

        };

        String ip = System.getProperty("instrument.ip", "");
        FendaDexApp._logger.log(Level.INFO, "FendaDexApp command line, instrument.ip:" + ip);

        String showMouse = System.getProperty("show.mouse", "");
        FendaDexApp._logger.log(Level.INFO, "FendaDexApp command line, show.mouse:" + showMouse);

        // Hide the mouse cursor, except in debug builds or when show.mouse is "true".
        if (MercuryConstants.BuildConfig.IsDebug() || showMouse.equals("true")) {
            _blankCursor = Cursor.getDefaultCursor();
        } else {
            // A new ARGB BufferedImage starts with every pixel fully transparent, so this cursor
            // draws nothing.
            BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            _blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");
        }

        // Fixed English until init() replaces it, through setLocale(), with the locale from global
        // settings.
        _locale = new Locale("en");
        _numberFormat = NumberFormat.getInstance(_locale);
        _decimalFormat = (DecimalFormat) DecimalFormat.getInstance();

        if (_instrument != null) {
            _instrument.connect();
        }
    }

    /**
     * Shared by the time commands: the get callbacks fill time and ticks, and
     * setCombinedSystemTime() sends whatever time holds, so a get must run first for it to carry a
     * real date. ZoneString keeps at most 50 bytes of the zone name, and bytes past the latest
     * copy keep older contents.
     */
    private InstrumentSystemTimeStruct time = new InstrumentSystemTimeStruct();
    private int getStatusCode = 0;
    private int ZoneLength;
    private long ticks;
    private byte[] ZoneString = new byte[50];

    /**
     * Legacy time request, subcommand 1. A zero status carries eight little-endian shorts (16
     * bytes) in the order read below; any other status sets ticks to 0, which
     * getCurrentTimeTicks() then returns.
     */
    private void setTicksFromSystemTime() {
        new MercuryGenericGet(instrument(),
                1, new MercuryCommandCompletionAdapter() {

            @Override
            public void receiveResponse(final int subcommand, final int statusCode,
                    final byte[] data, final int startingOffset, final int dataLength) {

                if (statusCode != 0) {
                    ticks = 0;
                } else {
                    ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                    time.Year = bb.getShort();
                    time.Month = bb.getShort();
                    time.DayOfWeek = bb.getShort();
                    time.Day = bb.getShort();
                    time.Hour = bb.getShort();
                    time.Minute = bb.getShort();
                    time.Second = bb.getShort();
                    time.MilliSecond = bb.getShort();

                    ticks = time.getTicks();

                    System.out.println(" System time from legacy get time ");
                    System.out.println(" Year: " + time.Year);
                    System.out.println(" Month: " + time.Month);
                    System.out.println(" DayOfWeek: " + time.DayOfWeek);
                    System.out.println(" Day: " + time.Day);
                    System.out.println(" Hour: " + time.Hour);
                    System.out.println(" Minute: " + time.Minute);
                    System.out.println(" Second: " + time.Second);
                    System.out.println(" Ticks in binary: " + Long.toBinaryString(ticks));
                    System.out.println(" Ticks: " + ticks);
                }
                // Base handling runs only after time and ticks are updated, so anything it
                // triggers sees the new values.
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
            }
        }).get();
    }

    /**
     * Tries the combined request, subcommand 30, and falls back to setTicksFromSystemTime() when
     * get() reports failure or the status is not zero; the status 9 branch and the other nonzero
     * branch do the same thing. The result is whatever ticks holds when the calls return, so it
     * can be 0 after a failed legacy request or the value from an earlier call.
     */
    public long getCurrentTimeTicks() {
        MercuryGenericGet ggTwo = new MercuryGenericGet(instrument(),
                30, new MercuryCommandCompletionAdapter() {

            @Override
            public void receiveResponse(final int subcommand, final int statusCode,
                    final byte[] data, final int startingOffset, final int dataLength) {
                // Captured for the check after get(); the response callback is the only place the
                // status is visible.
                getStatusCode = statusCode;
                if (statusCode == 0) {
                    ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                    time.Year = bb.getShort();
                    time.Month = bb.getShort();
                    time.DayOfWeek = bb.getShort();
                    time.Day = bb.getShort();
                    time.Hour = bb.getShort();
                    time.Minute = bb.getShort();
                    time.Second = bb.getShort();
                    time.MilliSecond = bb.getShort();
                    // After the 16 bytes of shorts comes a four-byte zone length and then the zone
                    // bytes.
                    ZoneLength = bb.getInt();

                    // Copies no more than the declared length, the 50-byte buffer or the bytes
                    // left: a length of 64 with 30 bytes remaining copies 30, a length of 10
                    // copies 10, and a negative length copies nothing.
                    int zoneBytes = Math.min(Math.min(ZoneLength, ZoneString.length), bb.remaining());
                    for (int i2 = 0; i2 < zoneBytes; i2++) {
                        ZoneString[i2] = bb.get();
                    }

                    ticks = time.getTicks();

                    System.out.println(" System time from combined get time ");
                    System.out.println(" Year: " + time.Year);
                    System.out.println(" Month: " + time.Month);
                    System.out.println(" DayOfWeek: " + time.DayOfWeek);
                    System.out.println(" Day: " + time.Day);
                    System.out.println(" Hour: " + time.Hour);
                    System.out.println(" Minute: " + time.Minute);
                    System.out.println(" Second: " + time.Second);
                    System.out.println(" Ticks in binary: " + Long.toBinaryString(ticks));
                    System.out.println(" Ticks: " + ticks);
                }
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
            }

            @Override
            public void receiveNak(final int errorCode) {

                // A NAK with code 9 returns before the base handler, so it is not reported further
                // from here.
                if (errorCode == 9) {
                    return;
                }
                super.receiveNak(errorCode);
            }

            // Left empty so communication errors on this request do not reach the base adapter;
            // the get() result still decides whether the legacy fallback runs.
            @Override
            public void communicationsError() {
            }

        });
        if (ggTwo.get()) {

            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("GET TIME STATUS CODE (%d)!", getStatusCode));
            if (getStatusCode == 9) {
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("Asking for system Time instead of Combined due to status: (%d)!", getStatusCode));
                setTicksFromSystemTime();
            } else if (getStatusCode != 0) {
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("Asking for system Time instead of Combined due to status: (%d)!", getStatusCode));
                setTicksFromSystemTime();
            }
        } else {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "Asking for system Time instead of Combined due to failing to get combined time");
            setTicksFromSystemTime();
        }
        return ticks;
    }

    /**
     * Null until init() runs getImageVersion(), which sets "unknown" unless a matching root entry
     * is found.
     */
    public String imageVersion() {
        return imageVersion;
    }

    /**
     * Must run once after the constructor: it reads the locale from global settings, creates the
     * signal lists, loads or rewrites signals.dat, and only then starts gestures, reads the image
     * version and error file and registers the instrument handlers and observers. It calls
     * instrument() without a null check, so an app built without an instrument fails here.
     */
    public void init() {
        String signalsDotDatPath = _signalsDotDatPath;
        _locale = MercuryGlobalSettings.settings().locale();
        setLocale(_locale);

        _userSignals = new ArrayList<Integer>();
        _supportedSignals = new ArrayList<Integer>();
        _supportedAutosamplerCalibrations = new ArrayList<MercuryAutosamplerCalibrationEnum>();

        File signalsFile = new File(signalsDotDatPath);

        // A missing file, or one that yields an empty list, is rewritten at once, so after this
        // block the file normally holds the current instrument type and version. In this class the
        // default list is empty; subclasses may override setDefaultUserSignals() to fill it.
        if (!signalsFile.exists()) {
            setDefaultUserSignals();
            writeUserSignals();
        } else {
            readUserSignals();
            if (_userSignals.isEmpty()) {
                setDefaultUserSignals();
                writeUserSignals();
            }
        }

        initMouseGestures();

        getImageVersion();

        readErrorsFile();

        if (instrument().ciiClient() != null) {

            // On reconnect the handler waits one second before sending the version; an interrupt
            // during the wait is ignored and the version is still sent. The sleep blocks whichever
            // thread calls connected().
            instrument().ciiClient().registerConnectHandler(new ConnectHandler() {
                @Override
                public void connected() {
                    FendaDexApp._logger.log(Level.WARNING, "RECONNECTED, WAITING!");

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                    FendaDexApp._logger.log(Level.WARNING, "RECONNECTED, SENDING TOUCHSCREEN VERSION!");

                    sendTouchscreenVersion();
                }
            });

            // The 15 s wait runs on a new thread so the caller of disconnected() is not held. The
            // restart is skipped for the ANY type and for Nano models, and any exception,
            // including one from the model check, is discarded.
            instrument().ciiClient().registerDisconnectHandler(new DisconnectHandler() {
                @Override
                public void disconnected() {
                    FendaDexApp._logger.log(Level.WARNING, "DISCONNECTED, ATTEMPTING INST RESTART!");
                    new Thread() {
                        public void run() {
                            try {
                                if (!isAny() && !isNano()) {
                                    FendaDexApp._logger.log(Level.WARNING, "DISCONNECTED, ATTEMPTING INST RESTART IN 15 SECONDS");
                                    TimeUnit.SECONDS.sleep(15);
                                    restartInstIfNotRunning();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }.start();

                }
            });
        }

        // A holder is used because the anonymous observer cannot assign a local variable; it
        // records that the upgrade message is up, so a normal-operation heartbeat hides it once
        // after an upgrade.
        MercuryValue<Boolean> _isUpgradingMercuryValue = new MercuryValue<Boolean>(false);
        if (this.instrument().procedureStatus() != null) {
            // Once a procedure run leaves IDLE while the autosampler calibrations page is anywhere
            // on the stack, the app goes home so that page is closed during the run; home() does
            // nothing when the main page is already on top.
            this.instrument().procedureStatus().addObserver(new Observer() {
                @Override
                public void update(Observable o, Object hint) {
                    ProcedureStatus status = (ProcedureStatus) o;
                    if (status.get() != null
                            && status.get().runState != ProcedureRunState.IDLE &&
                            find(MercuryPageRoleEnum.AutosamplerCalibrationsPage) != null) {
                        home();
                    }
                }
            });
        }
        if (instrument().cortex() != null) {

            instrument().cortex().addObserver(new Observer() {

                @Override
                public void update(Observable observer, Object hint) {
                    // The hint is cast to String, so a non-String hint throws ClassCastException
                    // and a null one throws NullPointerException at equals().
                    String hintAsString = (String) hint;
                    if (hintAsString.equals("LicenseChanged")) {
                        // Observers of the app are notified inside the loop, once per page: with
                        // three pages on the stack they get three "LicenseChanged" calls, with an
                        // empty stack none. The user signal list is then cleared but not written
                        // to signals.dat here.
                        for (Object o : _stack.toArray()) {
                            IMercuryPage page = (IMercuryPage) o;
                            page.licenseChanged();
                            FendaDexApp.this.setChanged();
                            FendaDexApp.this.notifyObservers("LicenseChanged");
                        }
                        setDefaultUserSignals();
                    }
                    if (hintAsString.equals("HEARTBEAT")) {
                        // cortex() is declared to return an IMercuryCortex, so this test is true
                        // exactly when the cortex is not null.
                        if (instrument().cortex() instanceof IMercuryCortex) {

                            IMercuryCortex cortex = instrument().cortex();
                            // Every heartbeat during an upgrade queues another showBusyMessage()
                            // call, but showBusyMessage() shows nothing new while its dialog
                            // exists, so the message appears once. Because the modal dialog pumps
                            // events while it is shown, the later hide request still runs on the
                            // event thread.
                            if (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBFirmwareUpdateInProgress)) {
                                _isUpgradingMercuryValue.setValue(true);
                                EventQueue.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        FendaDexApp.this.showBusyMessage(FendaDexApp.this.getLocalizedStringForKey("BusyMessageInstrumentUpgrading"), true, null);
                                    }
                                });
                            }
                            if ((cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation) && (boolean) _isUpgradingMercuryValue.value())) {
                                _isUpgradingMercuryValue.setValue(false);
                                EventQueue.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        FendaDexApp.this.showBusyMessage(null, false, null);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks through the entries of the file system root for one whose canonical path contains
     * "image-version-" and takes the text after the marker: "/image-version-abc" gives "abc". The
     * first match wins. Since canonical paths resolve links, a symbolic link is matched by its
     * target's path. If the root cannot be listed the version stays "unknown".
     */
    private void getImageVersion() {
        String p = "image-version-";
        String ivName = "";
        imageVersion = "unknown";

        File f = new File("/");
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    String name = file.getCanonicalPath();

                    if (name.contains(p)) {
                        ivName = file.getCanonicalPath();

                        System.out.println(ivName);
                        int offset = ivName.indexOf(p);
                        offset += p.length();
                        imageVersion = ivName.substring(offset);

                        System.out.println("Image Version: " + imageVersion);

                        _logger.log(Level.CONFIG, "image version: " + imageVersion);
                        break;
                    }
                } catch (Exception e) {
                    FendaDexApp._logger.log(Level.CONFIG, "Malformed image filename: " + ivName);
                    System.out.println("Malformed image filename: " + ivName);
                }
            }
        } else {
            FendaDexApp._logger.log(Level.CONFIG, "image-version file does not exist or cannot be accessed.");
            System.out.println("image-version file does not exist or cannot be accessed.");
        }
    }

    // touchscreen version for cortex
    public void sendTouchscreenVersion() {

        // Action 65555 carries 16 bytes: the major, minor, release and build numbers as four
        // little-endian ints in that order. init() registers a connect handler that calls this
        // after every reconnect, and main() also calls it on the Ares app.
        MercuryGenericAction g = new MercuryGenericAction(instrument(),
                65555, new MercuryCommandCompletionAdapter());

        FendaDexApp._logger.log(Level.INFO, "sendTouchscreenVersion:{0}", AppVersion.getString());
        ByteBuffer bb = ByteBuffer.allocate(4 * 4).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(AppVersion.major());
        bb.putInt(AppVersion.minor());
        bb.putInt(AppVersion.release());
        bb.putInt(AppVersion.build());
        g.send(bb.array());
    }

    // Combined system time
    public void setCombinedSystemTime() {
        // Action 65571 sends the clock held in time, not the host clock, followed by the host's
        // default time zone display name. The buffer is 16 bytes of shorts, a four-byte length,
        // the name bytes and one zero byte, so totalLength is 21 plus the byte count; a
        // three-character ASCII name gives 24 bytes with the length field 4, counting the trailing
        // zero.
        MercuryGenericAction g = new MercuryGenericAction(instrument(),
                65571, new MercuryCommandCompletionAdapter());
        TimeZone tz = TimeZone.getDefault();
        // getDisplayName() uses the default locale, which setLocale() changes, so the name follows
        // the app's current language.
        String timeZoneString = tz.getDisplayName();

        int length = timeZoneString.length() + 1;
        int byteCount = timeZoneString.getBytes().length;

        System.out.println("Byte Count = " + byteCount);
        int totalLength = (4 * 4 + 5) + byteCount;

        System.out.println("Time Zone String = " + timeZoneString);
        System.out.println("Total Length = " + totalLength);

        char wnull = '\000';

        ByteBuffer bb = ByteBuffer.allocate(totalLength).order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort(time.Year);
        bb.putShort(time.Month);
        bb.putShort(time.DayOfWeek);
        bb.putShort(time.Day);
        bb.putShort(time.Hour);
        bb.putShort(time.Minute);
        bb.putShort(time.Second);
        bb.putShort(time.MilliSecond);
        bb.putInt(length);
        bb.put(timeZoneString.getBytes());
        bb.put((byte) wnull);

        g.send(bb.array());
    }

    /**
     * Action 65572 with no payload; getCombinedSystemTime() queues it when its request is refused
     * with NAK code 9.
     */
    public void syncNTPTime() {
        MercuryGenericAction g = new MercuryGenericAction(instrument(),
                65572, new MercuryCommandCompletionAdapter());
        g.send(null, 60000, true);
    }

    // Get Combined system time
    public void getCombinedSystemTime() {

        // Combined read through subcommand 30 that fills time and TimeZoneString. The zone length
        // is clamped to between 0 and the bytes left: a declared 8 with 5 bytes left reads 5
        // characters, a negative length reads none. Each byte is widened to one char. The result
        // is logged as a Date built from getTicks(), which Date reads as milliseconds since the
        // epoch.
        MercuryGenericGet g = new MercuryGenericGet(instrument(),
                30, new MercuryCommandCompletionAdapter() {

            @Override
            public void receiveResponse(final int subcommand,final int statusCode,
                        final byte[] data,final int startingOffset,final int dataLength) {

                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                time.Year = bb.getShort();
                time.Month = bb.getShort();
                time.DayOfWeek = bb.getShort();
                time.Day = bb.getShort();
                time.Hour = bb.getShort();
                time.Minute = bb.getShort();
                time.Second = bb.getShort();
                time.MilliSecond = bb.getShort();
                int timeZoneLength = Math.max(0, Math.min(bb.getInt(), bb.remaining()));
                char[] timeZoneChar = new char[timeZoneLength];

                for (int i = 0; i < timeZoneLength; i++) {
                    timeZoneChar[i] = (char) bb.get();
                }

                String timeZoneString = new String(timeZoneChar);
                time.TimeZoneString = timeZoneString;

                Date currentDate = new Date(time.getTicks());
                System.out.println("Current Date = " + currentDate);

                }

            @Override
            public void receiveNak(final int errorCode) {
                System.out.println(errorCode);
                // Code 9 triggers an NTP sync on the event thread instead of the base NAK
                // handling; other codes go to the base adapter.
                if (errorCode == 9) {
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            syncNTPTime();
                        }
                    });
                } else {
                    super.receiveNak(errorCode);
                }
            }
        });

        g.get(null, 60000, true);
    }

    /**
     * A gesture is recorded in 100-pixel steps on mouse button mask 16, which is
     * InputEvent.BUTTON1_MASK, the primary button. Only the single-direction results L, R, U and D
     * reach the current page; compound gestures such as "LR" fall to the default case and are
     * ignored, as are all gestures while no page is current.
     */
    protected void initMouseGestures() {
        mouseGestures = new MouseGestures();
        mouseGestures.setGridSize(100);
        mouseGestures.setMouseButton(16);
        mouseGestures.addMouseGesturesListener(new MouseGesturesListener() {
            @Override
            public void processGesture(String gesture) {

                if (_currentPage == null) {
                    return;
                }
                System.out.println("processGesture " + gesture);
                switch (gesture) {
                    case "L":
                        _currentPage.swipeLeft();
                        break;
                    case "R":
                        _currentPage.swipeRight();
                        break;
                    case "U":
                        _currentPage.swipeUp();
                        break;
                    case "D":
                        _currentPage.swipeDown();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void gestureMovementRecognized(String currentGesture) {
                System.out.println("gesture recognized" + currentGesture);
            }
        });
        mouseGestures.start();
    }

    /**
     * Clears the very list userSignals() returns, so it fails with NullPointerException before
     * init() creates the list.
     */
    public void setDefaultUserSignals() {
        userSignals().clear();
    }

    public Cursor getBlankCursor() {
        return _blankCursor;
    }

    /**
     * Sets up the bottom page: it becomes _mainPage, receives aboutToOpen() and aboutToShow()
     * before it is pushed and added, and the first mainFrame() call builds the frame.
     * BEFORE_LINE_BEGINS is the same region as WEST. Unlike next() and back(), it runs on the
     * calling thread, does not call postShow(), sets _currentPage without notifying the delegate,
     * and starts the screensaver countdown.
     */
    public void show(IMercuryPage page) {
        _mainPage = page;
        page.setApp(this);
        page.aboutToOpen();
        page.aboutToShow();
        _stack.push(page);
        mainFrame().getContentPane().add((JPanel) page, BorderLayout.BEFORE_LINE_BEGINS);
        mainFrame().getContentPane().validate();
        mainFrame().pack();
        mainFrame().setVisible(true);

        _currentPage = _mainPage;
        startTimer(MercuryGlobalSettings.settings().screensaverIntervalH(), MercuryGlobalSettings.settings().screensaverIntervalM(),
                MercuryGlobalSettings.settings().screensaverIntervalS());

    }

    /**
     * Registers the bundled fonts so names such as "SimSun" from fontRequired() resolve. Both
     * loads share one try, so a failure on the first font skips the second and is only logged.
     */
    static void extractBundledFont() {
        try {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            try (InputStream fontStream = FendaDexApp.class.getClassLoader().getResourceAsStream("resources/fonts/LSANS.TTF")) {
                Font lsansFont = Font.createFont(Font.TRUETYPE_FONT, fontStream);
                ge.registerFont(lsansFont);
            }
            try (InputStream fontStream = FendaDexApp.class.getClassLoader().getResourceAsStream("resources/fonts/SIMSUN.TTF")) {
                Font SimSunFont = Font.createFont(Font.TRUETYPE_FONT, fontStream);
                ge.registerFont(SimSunFont);
            }
        } catch (Exception e) {
            _logger.log(Level.WARNING, "exception . extractBundledFont", e);
        }
    }

    /**
     * Entry point: sets up the look and feel and logging, then creates and
     * initializes the touchscreen app for the configured instrument.
     *
     * @param args
     */
    public static void main(String args[]) {

        // Nimbus is chosen when installed; any failure leaves the default look and feel without a
        // log entry.
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception e) {
        }

        MercuryConstants.BuildConfig.InitializeValues();

        FileHandler fh = null;
        try {
            // Format arguments are 1 for the record time, 4 for the level and 5 for the message.
            // Each FileHandler rotates through four files of up to 64 KiB, TOUCHSCREEN_COMMS_0.log
            // to _3.log, and appends on restart.
            System.setProperty("java.util.logging.SimpleFormatter.format",
                    "[%1$tb %1$td, %1$tY %1$tH:%1$tM:%1$tS (%1$tN) %1$tZ] %4$s: %5$s %n");
            //DEBUG CASE Windows build
            if (MercuryConstants.BuildConfig.IsDebug()) {
                fh = new FileHandler("c:/temp/TOUCHSCREEN_COMMS_%g.log", 1024 * 64, 4, true);
                _signalsDotDatPath = _windowsSignalsPath;
            } else {
                try {
                    fh = new FileHandler("/var/ta_data/TOUCHSCREEN_COMMS_%g.log", 1024 * 64, 4, true);
                } catch (IOException e) {
                    fh = new FileHandler("c:/temp/TOUCHSCREEN_COMMS_%g.log", 1024 * 64, 4, true);
                    _signalsDotDatPath = _windowsSignalsPath;
                }
            }

            fh.setFormatter(new SimpleFormatter());
            _logger.addHandler(fh);
            _logger.setLevel(Level.ALL);
            _logger.log(Level.INFO, "Starting log.");
            _logger.log(Level.INFO, "version:" + AppVersion.getString());
        } catch (Exception e) {
            System.out.println(String.format("%s", e.getMessage()));
            _logger.log(Level.WARNING, "exception in main", e);
        }

        // Logs the message and full stack trace of any uncaught exception to the file log as well
        // as printing it, so a crash on any thread leaves a record.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                System.out.println("uncaught exception!");
                _logger.log(Level.SEVERE, "Uncaught exception thrown, may need to restart app (see below):");
                _logger.log(Level.SEVERE, e.getMessage());
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String error = sw.toString();
                _logger.log(Level.SEVERE, error);

            }
        });

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {

                try {
                    // nats.ip is read into both runNats and natsIp; runNats only decides whether a
                    // CII adapter is built in the auto-detect path.
                    String runNats = System.getProperty("nats.ip", "");
                    String runNatsOnly = System.getProperty("natsOnly", "");
                    MelreBexCiiAdapter ciiAdapter;
                    String natsId = System.getProperty("nats.id", "");
                    String natsIp = System.getProperty("nats.ip", "");
                    IMercuryApp app = null;

                    // A non-empty nats.id takes precedence over everything else: it builds
                    // NorvoRaApp, calls init() and returns, without show() or the Ares version
                    // step.
                    if (!"".equals(natsId)) {
                        extractBundledFont();
                        app = new NorvoRaApp(natsId, natsIp);
                        app.init();
                        return;
                    } else {
                        String it = System.getProperty("instrument.type", "");
                        FendaDexApp._logger.log(Level.INFO, "FendaDexApp command line, instrument.type:" + it);
                        // An explicit instrument.type chooses the app directly. DCRSimulator opens
                        // its own frame and leaves app null, as does any unlisted type, so both
                        // end at the "APP == NULL" log below; ARES and AresSimulator are not shown
                        // here, while DHR and DSC show their main page before init().
                        if (!it.equals("")) {
                            switch (it) {
                                case "ARES":
                                    app = new AresTouchscreenApp(false);
                                    break;
                                case "AresSimulator":
                                    app = new AresTouchscreenApp(true);
                                    break;

                                case "DCRSimulator":
                                    new TelneRel.MainFrame();
                                    break;

                                case "DHR":
                                    app = new MercuryDHRTouchscreenApp();
                                    app.show(app.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
                                    break;

                                case "DSC":
                                    app = new SelleViaTouchscreenApp();
                                    app.show(app.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
                                    break;
                            }
                        } else {
                            // Without a type, a TalraVoTouchscreenApp serves as a probe: its
                            // constructor connects the instrument, its model checks choose the
                            // real app in the order written, and the probe is then disconnected. A
                            // model that matches none of the checks gets a second
                            // TalraVoTouchscreenApp.
                            IMercuryApp tempApp = new TalraVoTouchscreenApp();

                            ciiAdapter = null;
                            MercuryGlobalSettings.settings();
                            if (tempApp.isDSC() == true) {
                                app = new SelleViaTouchscreenApp();
                            } else if (tempApp.isSDT() == true) {
                                app = new ZalvaRixTouchscreenApp();
                            } else if (tempApp.isTGA() == true) {
                                app = new AlvaBexTouchscreenApp();
                            } else if (tempApp.isTMA() == true) {
                                app = new BelbeTecTouchscreenApp();
                            } else if (tempApp.isTMARH() == true) {
                                app = new LandeRixTouchscreenApp();
                            } else if (tempApp.isNano() == true) {
                                app = new QuaviVelTouchscreenApp();
                            } else if (tempApp.isSA() == true) {
                                app = new BrineRoTouchscreenApp();
                            } else {
                                app = new TalraVoTouchscreenApp();
                            }

                            tempApp.instrument().disconnect();
                            tempApp = null;
                            // The CII adapter is built only when nats.ip is set, and the main page
                            // is shown unless natsOnly is non-empty.
                            if (!runNats.isEmpty()) {
                                ciiAdapter = new MelreBexCiiAdapter(app);
                                ciiAdapter.init();
                            }
                            if (runNatsOnly.isEmpty()) {
                                app.show(app.pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
                            }
                        }

                        extractBundledFont();

                        if (app == null) {
                            FendaDexApp._logger.log(Level.SEVERE, "APP == NULL");
                            return;
                        }

                        // init() runs after show() in the paths that show a page, so the page's
                        // aboutToOpen() and aboutToShow() run with the constructor's English
                        // locale and before the user signal list exists.
                        app.init();

                        if (app instanceof AresTouchscreenApp) {
                            FendaDexApp._logger.log(Level.INFO, "FendaDexApp.main(): Detected AresTouchscreenApp instance, calling sendTouchscreenVersion()");
                            //If we are Ares send version to Inst here
                            ((AresTouchscreenApp) app).sendTouchscreenVersion();
                            FendaDexApp._logger.log(Level.INFO, "FendaDexApp.main(): sendTouchscreenVersion() call completed");
                        } else {
                            FendaDexApp._logger.log(Level.FINE, "FendaDexApp.main(): App is not an AresTouchscreenApp instance, skipping version send");
                        }

                    }

                } catch (Exception ex) {
                    // Any exception while building or initializing the app is logged by message
                    // only, and the app is left as far as it got.
                    FendaDexApp._logger.log(Level.SEVERE, String.format("Exception: %s", ex.getMessage()));
                }
            }
        });
    }

    // IMercuryApp
    // General
    public void setDelegate(IMercuryAppDelegate delegate) {
        _delegate = delegate;
    }

    public IMercuryPageFactory pageFactory() {
        return _pageFactory;
    }

    public IMercuryInstrument instrument() {
        return _instrument;
    }

    /**
     * Builds the frame on first call, asking the subclass for its top and bottom panels once, and
     * installs a non-opaque, visible glass pane over the content pane. Later calls return the same
     * frame.
     */
    public JFrame mainFrame() {
        if (_mainFrame == null) {
            JFrame aMainFrame = new MercuryMainFrame(this, topPanel(), bottomPanel());
            _mainFrame = aMainFrame;
        }

        if (_glassPane == null) {
            _glassPane = new MercuryGlassPane(_mainFrame.getContentPane(),this);
            _mainFrame.setGlassPane(_glassPane);
            _glassPane.setOpaque(false);
            _glassPane.setVisible(true);
        }
        return _mainFrame;
    }

    public abstract JPanel topPanel();

    public abstract JPanel bottomPanel();

    private MercuryNumericKeypadDialog _mercuryNumericKeypad;

    /**
     * Created on first use and reused. The TMA getter shares the same field, so the position it
     * sets relative to the frame stays in effect for later plain keypad calls.
     */
    private MercuryNumericKeypadDialog getMercuryNumericKeypad()
    {
        if (_mercuryNumericKeypad == null)
            _mercuryNumericKeypad = new MercuryNumericKeypadDialog(this, this.mainFrame(),false);
        return _mercuryNumericKeypad;
    }

    private MercuryNumericKeypadDialog getMercuryNumericKeypadTma()
    {
        if (_mercuryNumericKeypad == null)
            _mercuryNumericKeypad = new MercuryNumericKeypadDialog(this, this.mainFrame(),false);
        _mercuryNumericKeypad.setLocationRelativeTo(_mainFrame);
        return _mercuryNumericKeypad;
    }

    /**
     * Small keypad for SM apps, created on first use and kept apart from the normal one.
     */
    private MercuryNumericKeypadDialogSm _mercuryNumericKeypadSm;
    private MercuryNumericKeypadDialogSm getMercuryNumericKeypadSm()
    {
        if (_mercuryNumericKeypadSm == null)
            _mercuryNumericKeypadSm = new MercuryNumericKeypadDialogSm(this, this.mainFrame(),false);
        return _mercuryNumericKeypadSm;
    }

    /**
     * Runs on the event thread later. If a page with the same role is already on the stack, that
     * instance is moved to the top instead and the passed page is discarded, and aboutToOpen() is
     * skipped for it. The top page can veto by returning false from canClose(), in which case only
     * the wait cursor is cleared.
     */
    public void next(IMercuryPage nextPageIn) {

        IMercuryApp theApp = this;
        final IMercuryPage nextPageInForLambda = nextPageIn;

        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                System.out.println("next " + nextPageInForLambda.title());
                mouseGestures.clear();

                IMercuryPage pageInMemory = find(nextPageInForLambda.role());
                if (pageInMemory != null) {
                    _stack.remove(pageInMemory);
                }
                final IMercuryPage nextPage = (pageInMemory != null) ? pageInMemory : nextPageInForLambda;
                nextPage.setApp(theApp);

                final IMercuryPage pageToRemove = _stack.peek();

                showWait(true);
                if (pageToRemove.canClose()) {
                    pageToRemove.aboutToClose();
                    // A page that shares a nonzero workflow id with the next page and asks to be
                    // removed on OnNext is dropped from the stack, so back() skips it. Example:
                    // stack [Main, A] and next(B) with both ids 3 and A set to Remove gives [Main,
                    // B]; with id 0 or a different id it gives [Main, A, B].
                    if ((currentPage().workflowIdentifier() != 0) && (currentPage().workflowIdentifier() == nextPage.workflowIdentifier())) {
                        if (currentPage().behaviorFor(MercuryNavigationPoint.OnNext) == MercuryNavigationBehavior.Remove) {
                            _stack.remove(currentPage());
                        }
                    }
                    _stack.push(nextPage);
                    pageToRemove.opening(nextPage);
                    if (pageInMemory == null) {
                        nextPage.aboutToOpen(); // ONE TIME OPEN (ONE-TIME INIT & WIRING)
                    }
                    nextPage.aboutToShow(); // EVERY SHOW (EVERY-TIME BEFORE PAGE IS VISIBLE)
                    // currentPage() is normally the top page peeked above; its panel is swapped
                    // for the next page's and the frame is packed to the new size.
                    mainFrame().getContentPane().remove((JPanel) currentPage());
                    mainFrame().getContentPane().add((JPanel) nextPage, BorderLayout.BEFORE_LINE_BEGINS);
                    mainFrame().revalidate();
                    mainFrame().repaint();
                    mainFrame().pack();

                    setCurrentPage(nextPage);

                    // postShow() and clearing the wait cursor are queued so they run after the
                    // events this pass has already posted, with the page laid out and visible.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            nextPage.postShow(); // EVERY SHOW (EVERY-TIME AFTER PAGE IS VISIBLE)
                            showWait(false);
                        }
                    });
                } else {
                    showWait(false);
                }
            }
        });
    }

    /**
     * Does nothing when the factory has no page for the role.
     */
    public void next(MercuryPageRoleEnum role) {
        final IMercuryPage page = _pageFactory.pageFor(role);
        if (page != null) {
            next(page);
        }
    }

    /**
     * The factory also receives pageInit; a null page is ignored the same way.
     */
    public void next(MercuryPageRoleEnum role, final Object pageInit) {
        final IMercuryPage page = _pageFactory.pageFor(role, pageInit);
        if (page != null) {
            next(page);
        }
    }

    public void back() {
        backImpl();
    }

    /**
     * Deferred to the event thread. It stops at the main page and only pops a top page that allows
     * both closing and removal. The popped page gets aboutToClose() and aboutToRemove() and is
     * detached with setApp(null); the page below gets aboutToShow() but not aboutToOpen(), since
     * it was opened when first pushed.
     */
    private void backImpl() {
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                System.out.println("back");
                mouseGestures.clear();

                final IMercuryPage currentPage = _stack.peek();
                if (currentPage == _mainPage) {
                    return;
                }

                showWait(true);
                if (currentPage.canClose() && currentPage.canRemove()) {
                    final IMercuryPage poppedPanel = _stack.pop();
                    currentPage.aboutToClose();
                    poppedPanel.aboutToRemove();
                    poppedPanel.setApp(null);
                    mainFrame().getContentPane().remove((JPanel) poppedPanel);
                    final IMercuryPage p = _stack.peek();
                    p.aboutToShow(); // EVERY SHOW (EVERY-TIME BEFORE PAGE IS VISIBLE)
                    mainFrame().getContentPane().add((JPanel) p, BorderLayout.BEFORE_LINE_BEGINS);
                    mainFrame().revalidate();
                    mainFrame().repaint();
                    mainFrame().pack();

                    setCurrentPage(p);

                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            p.postShow(); // EVERY SHOW (EVERY-TIME AFTER PAGE IS VISIBLE)
                            showWait(false);
                        }
                    });
                }
            }
        });
    };

    /**
     * Same as goTo(MainPage), so it also returns at once when the main page is on top.
     */
    public void home() {
        goTo(MercuryPageRoleEnum.MainPage);
    }

    @SuppressWarnings("unused")
    private void homeImpl() {
        EventQueue.invokeLater(new Runnable() {
            public void run() {

                IMercuryPage currentPage = _stack.peek();

                showWait(true);

                while (currentPage != _mainPage) {
                    if (currentPage.canClose()) {
                        currentPage.aboutToClose();
                        MercuryBasePage poppedPanel = (MercuryBasePage) _stack.pop();
                        poppedPanel.aboutToRemove();
                        mainFrame().getContentPane().remove(poppedPanel);
                        if (_stack.peek() == _mainPage) {
                            final IMercuryPage p = _stack.peek();
                            mainFrame().getContentPane().add((JPanel) p, BorderLayout.BEFORE_LINE_BEGINS);
                            mainFrame().revalidate();
                            mainFrame().repaint();
                            mainFrame().pack();

                        }
                        currentPage = _stack.peek();
                    } else {
                        IMercuryPage p = _stack.peek();
                        p.aboutToShow(); // EVERY SHOW (EVERY-TIME BEFORE PAGE IS VISIBLE)
                        mainFrame().getContentPane().add((JPanel) p, BorderLayout.BEFORE_LINE_BEGINS);
                        mainFrame().revalidate();
                        mainFrame().repaint();
                        mainFrame().pack();

                        break;
                    }
                }

                setCurrentPage(currentPage);

                showWait(false);
            }
        });
    }

    /**
     * The early return reads the stack on the calling thread and tests only for the main page, so
     * while the main page is on top no role is reached. Otherwise pages are popped on the event
     * thread until the top is the lowest page with the requested role. Example: [Main, A, B] to
     * Main pops B, then A, then re-adds Main's panel and packs. A page that refuses canClose() or
     * canRemove() stays on top and ends the walk.
     */
    public void goTo(MercuryPageRoleEnum role) {
        IMercuryPage pageToTest = _stack.peek();
        if (pageToTest.role() == MercuryPageRoleEnum.MainPage) {

            return;
        }
        final MercuryPageRoleEnum f = role;
        EventQueue.invokeLater(new Runnable() {
            public void run() {

                IMercuryPage currentPage = _stack.peek();

                showWait(true);
                // find() is re-evaluated each pass; if no page has the role it returns null, so
                // the loop ends only at a page that refuses, or with an EmptyStackException once
                // everything is popped.
                while(currentPage != find(f)) {
                    if (currentPage.canClose() && currentPage.canRemove()) {
                        currentPage.aboutToClose();
                        // Unlike back(), pages popped here are not detached with setApp(null).
                        final IMercuryPage poppedPanel = _stack.pop();
                        poppedPanel.aboutToRemove();
                        mainFrame().getContentPane().remove((JPanel) poppedPanel);

                        if (_stack.peek() == find(f)) {
                            final IMercuryPage p = _stack.peek();
                            mainFrame().getContentPane().add((JPanel) p, BorderLayout.BEFORE_LINE_BEGINS);
                            mainFrame().revalidate();
                            mainFrame().repaint();
                            mainFrame().pack();

                        }
                        currentPage = _stack.peek();
                    } else {
                        IMercuryPage p = _stack.peek();
                        p.aboutToShow(); // EVERY SHOW (EVERY-TIME BEFORE PAGE IS VISIBLE)
                        mainFrame().getContentPane().add((JPanel) p, BorderLayout.BEFORE_LINE_BEGINS);
                        mainFrame().revalidate();
                        mainFrame().repaint();
                        mainFrame().pack();

                        break;
                    }
                }
                setCurrentPage(currentPage);
                showWait(false);
            }
        });
    }

    /**
     * Also sets the JVM default locale, which the DecimalFormat instance, String.format and
     * TimeZone display names read. Observers are notified inside the page loop, once per page on
     * the stack: two pages give two "LOCALECHANGED" calls, and before show() none are sent.
     */
    public void setLocale(Locale locale) {
        _locale = locale;
        java.util.Locale.setDefault(locale);
        _numberFormat = NumberFormat.getInstance(_locale);
        _decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        for (Object o : _stack.toArray()) {
            IMercuryPage page = (IMercuryPage) o;
            page.localeChanged();
            FendaDexApp.this.setChanged();
            FendaDexApp.this.notifyObservers("LOCALECHANGED");
        }

    }

    /**
     * Keeps the missing package bundle warning to one log line per app instance.
     */
    boolean _missingPackageResourceReported = false;
    /**
     * Lookup order: the subclass package's MercuryStringResourceEx if it holds the key, then
     * FendaDex.MercuryStringResource, then resources/MercuryStringResourceEx. With no
     * match it returns "key:" plus the key, for example "key:BusyMessageInstrumentUpgrading".
     */
    public String getLocalizedStringForKey(String key) {

        // see if we can find a key in a package specific string table.
        // if not, try the default string table, then the extended one.
        ResourceBundle rbPackage = null;
        ResourceBundle rb = null;
        ResourceBundle rbEx = null;
        String s;
        try {
            // getClass() gives the runtime subclass, so each instrument package can carry its own
            // bundle; a missing one is allowed.
            rbPackage = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".MercuryStringResourceEx", locale());
        } catch (MissingResourceException e) {
            if (!_missingPackageResourceReported) {
                _logger.log(Level.WARNING, "PACKAGE SPECIFIC STRING RESOURCE WAS NOT FOUND. THIS MAY NOT BE A PROBLEM.");
                _missingPackageResourceReported = true;
            }
        }

        // These two lookups are outside any try, so if either base bundle is missing the
        // MissingResourceException reaches the caller. keySet() includes parent bundles, so a key
        // found only in a fallback locale of the package bundle still wins over the base bundle.
        rb = ResourceBundle.getBundle("FendaDex.MercuryStringResource", locale());
        rbEx = ResourceBundle.getBundle("resources/MercuryStringResourceEx", locale());
        try {
            if (rbPackage != null && rbPackage.keySet().contains(key)) {
                s = rbPackage.getString(key);
            } else {

                s = rb.getString(key);
            }

        } catch (MissingResourceException e) {
            try {
                s = rbEx.getString(key);
            } catch (MissingResourceException ee) {
                return "key:" + key;
            }
        }

        return s;
    }



    public Locale locale() {
        return _locale;
    }

    /**
     * parse() reads only the leading number, so "1.5abc" gives 1.5 in an English locale. Text with
     * no leading number gives -1.0, which callers cannot tell apart from an entered -1.
     */
    @Override
    public double localizedStringToDouble(String s) {
        try {
            Number number = _numberFormat.parse(s);
            return number.doubleValue();
        } catch (ParseException e) {
            _logger.log(Level.WARNING, "localizedStringToDouble: ParseException!");
            return -1.0d;
        }
    }

    /**
     * Same parsing as localizedStringToDouble(), narrowed to float, with -1.0f on failure.
     */
    public float localizedStringToFloat(String s) {
        try {
            Number number = _numberFormat.parse(s);
            return number.floatValue();
        } catch (ParseException e) {
            _logger.log(Level.WARNING, "localizedStringToFloat: ParseException!");
            return -1.0f;
        }
    }

    public char getLocalizedDecimalSeparator() {
        // The separator comes from the default-locale DecimalFormat, which matches the app locale
        // once setLocale() has run.
        return _decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
    }

    /**
     * A missing resource makes getResource() return null and the ImageIcon constructor throw
     * NullPointerException.
     */
    public ImageIcon getImageIconFromResources(String name) {
        return new ImageIcon(getClass().getResource("/resources/" + name));
    }

    /**
     * Reads three serialized objects in the order writeUserSignals() writes them: the list, the
     * instrument type and the file version. A different type or version clears the list, which
     * makes init() write defaults. A missing file or unknown class shows a caution alert; other
     * I/O errors clear the list silently. Objects of unexpected types raise ClassCastException,
     * which is not caught here.
     */
    public void readUserSignals() {

        try {
            FileInputStream f_in = new FileInputStream(_signalsDotDatPath);
            ObjectInputStream obj_in = new ObjectInputStream(f_in);

            _userSignals = new ArrayList<Integer>((ArrayList<Integer>) obj_in.readObject());
            String instrumentType = (String) obj_in.readObject();
            int signalsDotDatVersion = (int) obj_in.readObject();
            if (!instrumentType.equals(_mercuryInstrumentType) || signalsDotDatVersion != _signalsDotDatVersion) {
                _logger.log(Level.WARNING, "signals.dat file mismatch, using defaults!");
                _userSignals.clear();
            }

        } catch (FileNotFoundException | ClassNotFoundException e) {
            _logger.log(Level.WARNING, "signals.dat not found or could not be created!");
            alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.CAUTION, "Startup warning", "signals.dat not found or could not be created!");
        } catch (IOException e) {
            // might be the result of changing instrument type
            _logger.log(Level.WARNING, "exception parsing signals.dat, most likely instrument type not found.");
            _userSignals.clear();
        }

    }

    public void writeUserSignals() {

        try {
            // The working directory is printed for diagnosis; the file path itself comes from
            // _signalsDotDatPath.
            System.out.println(Paths.get("").toAbsolutePath().toString());
            System.out.println(System.getProperty("user.dir"));

            // Writes the list, the instrument type and the version as an Integer, matching the
            // read order and casts in readUserSignals(); changing one side means changing the
            // other and raising _signalsDotDatVersion.
            FileOutputStream f_out = new FileOutputStream(_signalsDotDatPath);
            ObjectOutputStream o_out = new ObjectOutputStream(f_out);
            o_out.writeObject(_userSignals);
            o_out.writeObject(_mercuryInstrumentType);
            o_out.writeObject((Integer) _signalsDotDatVersion);

        } catch (FileNotFoundException e) {
            System.out.println("FileNotFoundException in writeUserSignals - could not create signals.dat!");
            _logger.log(Level.SEVERE, "FileNotFoundException in writeUserSignals - could not create signals.dat!");
        } catch (IOException e) {
            System.out.println("IOException in writeUserSignals");
            _logger.log(Level.SEVERE, "IOException in writeUserSignals - error writing to signals.dat!");
        } catch (Exception e) {
            System.out.println("Exception in writeUserSignals");
            _logger.log(Level.SEVERE, "Exception in writeUserSignals!");
        }
    }

    /**
     * Prefers the installed message database under /opt/ta_bin and otherwise uses the copy bundled
     * in the jar. Each MessageInfo element becomes an entry keyed by its UniqueId in upper case,
     * so lookups must upper-case their ids; a repeated id replaces the earlier entry. Parse errors
     * are logged and leave whatever entries were already added.
     */
    public void readErrorsFile() {
        InputStream is = null;

        File f = new File("/opt/ta_bin/LogMessageDB_en-US.xml");
        if (f.exists()) {
            try (InputStream a = new FileInputStream("/opt/ta_bin/LogMessageDB_en-US.xml");) {
                _logger.log(Level.INFO, "sourcing /opt/ta_bin/LogMessageDB_en-US.xml for node errors and syslog");
                is = new FileInputStream("/opt/ta_bin/LogMessageDB_en-US.xml");
            } catch (IOException e) {
                _logger.log(Level.SEVERE, "ERROR READING (SYSLOG) ERRORS FILE!", e);
            }
        } else {
            _logger.log(Level.INFO, "sourcing resource (resources/misc/LogMessageDB_en-US.xml) for node errors and syslog");
            is = FendaDexApp.class.getClassLoader().getResourceAsStream("resources/misc/LogMessageDB_en-US.xml");
        }
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or load external DTDs
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);

            // optional, but recommended
            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName("MessageInfo");

            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;

                    String uniqueId, formattedMessage;

                    // Only the first UniqueId and FormattedMessage are used; an element lacking
                    // either makes item(0) null and throws NullPointerException, which the catch
                    // below does not cover.
                    uniqueId = eElement.getElementsByTagName("UniqueId").item(0).getTextContent();
                    formattedMessage = eElement.getElementsByTagName("FormattedMessage").item(0).getTextContent();
                    ArrayList<String> params = new ArrayList<String>();

                    NodeList paramsNodeList = eElement.getElementsByTagName("MessageParameters");

                    paramsNodeList.getLength();

                    // getElementsByTagName searches all descendants, so every string element
                    // inside the MessageInfo becomes a parameter, in document order.
                    NodeList strings = eElement.getElementsByTagName("string");

                    if (strings.getLength() > 0) {
                        for (int index = 0; index < strings.getLength(); index++) {
                            Node pNode = strings.item(index);
                            if (pNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element pElement = (Element) pNode;
                                params.add(pElement.getTextContent());
                            }
                        }
                    }

                    uniqueId = uniqueId.toUpperCase();

                    _errorDictionary.put(uniqueId, new MercuryNodeErrorEntry(uniqueId, formattedMessage, params));
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException | DOMException e) {
            _logger.log(Level.SEVERE, "ERROR PARSING (SYSLOG) ERRORS FILE: " + e.getLocalizedMessage());
        }
    }

    /**
     * Searches from the bottom of the stack, so with two pages of one role the older one is
     * returned. MercuryPageRoleEnum.None returns null at once; a page whose role() is null throws
     * at equals().
     */
    public IMercuryPage find(MercuryPageRoleEnum role) {

        if (role == MercuryPageRoleEnum.None) {
            return null;
        }

        IMercuryPage found = null;
        for (IMercuryPage page : _stack) {
            if (page.role().equals(role)) {
                found = page;
                break;
            }
        }

        return found;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change what
     * writeUserSignals() saves.
     */
    public ArrayList userSignals() {
        return _userSignals;
    }

    /**
     * Empty hooks; supportedSignals() passes them a copy, so an override can append signals
     * without changing _supportedSignals.
     */
    public void addLicenseSignals(ArrayList<Integer> supportedSignals) {

    }

    public void addDynamicSignals(ArrayList<Integer> supportedSignals) {

    }

    /**
     * Builds a new list each call: the base signals, then license signals, then dynamic ones, in
     * the order the hooks add them.
     */
    public ArrayList<Integer> supportedSignals() {
        ArrayList<Integer> signals = new ArrayList<Integer>(_supportedSignals);
        addLicenseSignals(signals);
        addDynamicSignals(signals);

        return signals;
    }

    /**
     * One property per node, keyed by the node role's description; an offline node reports
     * "unknown", and two nodes with the same description leave only the later value.
     */
    public Properties versions() {
        Properties versions = new Properties();
        for (IMercuryNode node : this.instrument().nodes()) {
            if (node.isOnline()) {
                versions.setProperty(node.role().getDescription(), node.version().toString());
            } else {
                versions.setProperty(node.role().getDescription(), "unknown");
            }
        }

        return versions;
    }

    /**
     * Holds one key, "Modulated Enabled", set to Yes or No, or Unknown when the cortex is offline;
     * without a cortex the result is empty.
     */
    public Properties options() {
        Properties options = new Properties();

        if (instrument().cortex() != null) {
            Boolean isModulatedEnabled = instrument().cortex().isModulatedEnabled();
            if (instrument().cortex().isOnline()) {
                options.setProperty("Modulated Enabled", isModulatedEnabled ? "Yes" : "No");
            } else {
                options.setProperty("Modulated Enabled", "Unknown");
            }
        }
        return options;
    }

    public ArrayList<MercuryAutosamplerCalibrationEnum> supportedAutosamplerCalibrations() {
        return _supportedAutosamplerCalibrations;
    }

    /**
     * _mfe is replaced on every showKeyboard() call. _passwordMfe is created once, so the layout
     * chosen by the first showPasswordKeyboard() call stays for later calls whatever isSmLayout
     * they pass.
     */
    MercuryFieldEditor _mfe = new MercuryFieldEditor(true); // KEYBOARD, or PASSWORD KEYBOARD
    MercuryFieldEditor _passwordMfe = null; // PASSWORD KEYPAD

    public void showKeyboard(String text, String defaultValue, IMercuryEventReturnStringDelegate delegate) {
        _mfe = new MercuryFieldEditor(true);
        _mfe.ShowPage(text, defaultValue, delegate, "");
    }

    public void showKeyboard(String text, String defaultValue, IMercuryEventReturnStringDelegate delegate, String disabledText) {
        _mfe = new MercuryFieldEditor(true);
        _mfe.ShowPage(text, defaultValue, delegate, disabledText);
    }

    public void showPasswordKeyboard(IMercuryAction<char[]> action, boolean isSmLayout) {
        if (_passwordMfe == null) {
            _passwordMfe = new MercuryFieldEditor(isSmLayout); // SM size
        }
        _passwordMfe.ShowPasswordPage(action);
    }

    public boolean showNumericKeypad(boolean needsDecimalSeparator, javax.swing.text.JTextComponent ct) {
            MercuryNumericKeypadDialog mnkpd = getMercuryNumericKeypad();
            return mnkpd.Show(needsDecimalSeparator, ct);
    }

    /**
     * SM apps use the small keypad, which takes a number of decimal places: true becomes 20 places
     * and false becomes 0.
     */
    public boolean showNumericKeypad(boolean needsDecimalSeparator, javax.swing.text.JTextComponent ct, double minimum, double maximum) {
        if(getAppSize() == MercuryAppSize.SM)
            return showNumericKeypadSm(needsDecimalSeparator ? 20 : 0,ct,minimum, maximum);

        MercuryNumericKeypadDialog mnkpd = getMercuryNumericKeypad();
           return mnkpd.Show(needsDecimalSeparator, ct, minimum, maximum);
      }

    public boolean showNumericKeypadTma(boolean needsDecimalSeparator, javax.swing.text.JTextComponent ct, double minimum, double maximum) {
        MercuryNumericKeypadDialog mnkpd = getMercuryNumericKeypadTma();
        return mnkpd.Show(needsDecimalSeparator, ct, minimum, maximum);
    }

    /**
     * Passes the decimal place count straight to the normal-size keypad, whatever getAppSize()
     * returns.
     */
    public boolean showNumericKeypad(int numberOfDecimalPlaces, javax.swing.text.JTextComponent ct, double minimum, double maximum) {
        MercuryNumericKeypadDialog mnkpd = getMercuryNumericKeypad();
        return mnkpd.Show(numberOfDecimalPlaces, ct, minimum, maximum);
    }

    public boolean showNumericKeypadSm(int numberOfDecimalPlaces, javax.swing.text.JTextComponent ct, double minimum, double maximum) {
        MercuryNumericKeypadDialogSm mnkpd = getMercuryNumericKeypadSm();
        return mnkpd.Show(numberOfDecimalPlaces, ct, minimum, maximum);
    }
    
    /**
     * Counts as activity by restarting the screensaver countdown. The dialog is built now but
     * packed and shown on a later event, so this returns at once without an answer. Sizes other
     * than NM and SM get the normal alert.
     */
    public void alert(String title, String message) {

        startTimer(MercuryGlobalSettings.settings().screensaverIntervalH(), MercuryGlobalSettings.settings().screensaverIntervalM(),
                MercuryGlobalSettings.settings().screensaverIntervalS());

        JDialog alert = null;
        switch(getAppSize()) {
            case NM:
                alert = new MercuryAlert(mainFrame(), MercuryAlert.MercuryAlertType.OK, title, message, MercuryAlert.MercuryAlertProperty.INFO);
                break;
            case SM:
                alert = new MercuryAlertSm(mainFrame(), MercuryAlert.MercuryAlertType.OK, title, message, MercuryAlert.MercuryAlertProperty.INFO);
                break;

            default:
                alert = new MercuryAlert(mainFrame(), MercuryAlert.MercuryAlertType.OK, title, message, MercuryAlert.MercuryAlertProperty.INFO);

        }

        final JDialog fAlert = alert;

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                fAlert.pack();
                fAlert.setVisible(true);
            }
        });
    }

    /**
     * Shown from the calling thread, and answer() is read as soon as setVisible(true) returns. For
     * sizes other than NM and SM the type and property arguments are replaced with OK and INFO.
     * Unlike the two-argument alert, it does not restart the screensaver countdown.
     */
    public MercuryAlert.MercuryAlertAnswer alert(final MercuryAlert.MercuryAlertType type, final MercuryAlert.MercuryAlertProperty info, final String title, final String message) {
        IMercuryAlert alert = null;

        switch(getAppSize()) {
            case NM:
                alert = new MercuryAlert(mainFrame(), type, title, message, info);
                break;
            case SM:
                alert = new MercuryAlertSm(mainFrame(), type, title, message, info);
                break;

            default:
                alert = new MercuryAlert(mainFrame(), MercuryAlert.MercuryAlertType.OK, title, message, MercuryAlert.MercuryAlertProperty.INFO);

        }

        ((JDialog)alert).pack();
        ((JDialog)alert).setVisible(true);
        return alert.answer();
    }

    JDialog _waitDialog = null;
    /**
     * The blank cursor is the default arrow in debug builds or with show.mouse set to true, and
     * invisible otherwise.
     */
    public void showWait(Boolean on) {
        if (on) {
            mainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        } else {
            mainFrame().setCursor(_blankCursor);
        }
    }
    /**
     * Only switches the cursor; the delegate is ignored and no dialog is shown.
     */
    public void showBusyX(Boolean on, IMercuryAction delegate) {
        showWait(on);
    }

    /**
     * _waitDialog is shared with showBusyMessage(). While one is up, a second "on" call does
     * nothing, so the first dialog's icon or text stays. The dialog is APPLICATION_MODAL, so
     * setVisible(true) does not return until an "off" call from another event or thread disposes
     * it. An "off" call from another thread runs on the event thread, so it also closes a dialog
     * that the event thread has yet to show.
     */
    public void showBusy(Boolean on, IMercuryAction delegate) {
        if (!on && !EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    showBusy(on, delegate);
                }
            });
            return;
        }
        // On the event thread both on and off calls restart the screensaver countdown.
        startTimer(MercuryGlobalSettings.settings().screensaverIntervalH(), MercuryGlobalSettings.settings().screensaverIntervalM(),
                MercuryGlobalSettings.settings().screensaverIntervalS());
        showWait(on);
        if (on) {
            if (_waitDialog == null) {
                _waitDialog = new JDialog(mainFrame(), Dialog.ModalityType.APPLICATION_MODAL);
                _waitDialog.setTitle("Please wait!");
                URL url = null;
                // A missing image makes getResource() return null and ImageIcon throw; the catch
                // below leaves the label without an icon rather than failing.
                url = getClass().getResource("/resources/" + getLargeStopName());
                Icon icon = null;
                try {
                    icon = new ImageIcon(url);
                } catch (Exception e) {
                }
                JLabel label = new JLabel();
                label.setIcon(icon);
                label.setCursor(_blankCursor);

                JPanel panel = new JPanel(new java.awt.BorderLayout());
                // The panel is a Large square, 252 by 252 pixels with the default sizes.
                panel.setPreferredSize(new Dimension(getLargeStopValue(), getLargeStopValue()));
                panel.setOpaque(false);
                panel.setCursor(_blankCursor);

                // clicking the stop button calls the delegate
                label.addMouseListener(new MouseInputAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        System.out.println("SHOWBUSY clicked!");
                        if (delegate != null) {
                            delegate.action(true);
                        }
                    }

                    @Override
                    public void mousePressed(MouseEvent e) {
                        System.out.println("SHOWBUSY pressed!");
                    }

                });
                panel.add(label);
                _waitDialog.setUndecorated(true);
                label.setOpaque(false);
                _waitDialog.add(panel);
                _waitDialog.pack();
                _waitDialog.setLocationRelativeTo(mainFrame());
                // On TMA models, when the LengthUtilitiesPage tab is showing, the dialog moves 400
                // pixels right and 50 down from its centred spot.
                if(isTMA() || isTMARH()) {
                    IMercuryPage currentPage = _stack.peek();
                    if (currentPage instanceof MercuryTabbedPage) {
                        MercuryPageRoleEnum role = ((MercuryTabbedPage) currentPage).getCurrentPageRole();
                        if (role == MercuryPageRoleEnum.LengthUtilitiesPage) {
                            Point location = _waitDialog.getLocation();
                            _waitDialog.setLocation(location.x + 400, location.y + 50);
                        }
                    }
                }
                _waitDialog.setVisible(true);
            }
        } else {
            if (!on) {
                if (_waitDialog != null) {
                    _waitDialog.dispose();
                }
                _waitDialog = null;
            }
        }

    }

    /**
     * Shares _waitDialog with showBusy() and follows its on/off and threading rules, but leaves
     * the cursor alone and adds a text area. A null message with on false closes it, as the
     * upgrade observer in init() does.
     */
    public void showBusyMessage(String message, Boolean on, IMercuryAction delegate) {
        if (!on && !EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    showBusyMessage(message, on, delegate);
                }
            });
            return;
        }
        startTimer(MercuryGlobalSettings.settings().screensaverIntervalH(), MercuryGlobalSettings.settings().screensaverIntervalM(),
                MercuryGlobalSettings.settings().screensaverIntervalS());

        if (on) {
            if (_waitDialog == null) {
                _waitDialog = new JDialog(mainFrame(), Dialog.ModalityType.APPLICATION_MODAL);
                _waitDialog.setTitle("Please wait!");
                _waitDialog.getRootPane().setBorder(javax.swing.BorderFactory.createRaisedSoftBevelBorder());
                URL url = null;
                url = getClass().getResource("/resources/" + getSmallStopName());
                Icon icon = null;
                try {
                    icon = new ImageIcon(url);
                } catch (Exception e) {
                }
                JLabel label = new JLabel();
                label.setIcon(icon);
                label.setPreferredSize(new Dimension(getSmallStopValue(), getSmallStopValue()));

                JTextArea messageTextArea = new JTextArea();
                // With the default Small size of 144 the panel is 432 by 144 pixels: the stop icon
                // 144 square on the left and the text 288 wide on the right, in 16-point text for
                // SM apps and 25-point otherwise.
                int _textSize = getAppSize() == MercuryAppSize.SM ? 16 : 25;
                messageTextArea.setFont(new Font(this.fontRequired(), Font.BOLD, _textSize));
                messageTextArea.setCursor(_blankCursor);
                messageTextArea.setLineWrap(true);
                messageTextArea.setWrapStyleWord(true);
                messageTextArea.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
                messageTextArea.setEditable(false);
                messageTextArea.setHighlighter(null);
                messageTextArea.setText(message);
                messageTextArea.setPreferredSize(new Dimension(getSmallStopValue()*2, getSmallStopValue()));

                JPanel panel = new JPanel(new java.awt.BorderLayout());
                panel.setPreferredSize(new Dimension(getSmallStopValue()*3, getSmallStopValue()));
                panel.setCursor(_blankCursor);
                panel.setBackground(Color.white);

                // clicking the stop button calls the delegate
                label.addMouseListener(new MouseInputAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        System.out.println("SHOWBUSY clicked!");
                        if (delegate != null) {
                            delegate.action(true);
                        }
                    }

                    @Override
                    public void mousePressed(MouseEvent e) {
                        System.out.println("SHOWBUSY pressed!");
                    }

                });
                panel.add(label, BorderLayout.WEST);

                panel.add(messageTextArea, BorderLayout.EAST);
                _waitDialog.setUndecorated(true);
                _waitDialog.add(panel);
                _waitDialog.pack();
                _waitDialog.setLocationRelativeTo(mainFrame());
                _waitDialog.setVisible(true);
            }
        } else {
            if (!on) {
                if (_waitDialog != null) {
                    _waitDialog.dispose();
                }
                _waitDialog = null;
            }
        }

    }

    /**
     * Matches Locale.toString() exactly, so only a bare "zh" or "ja" selects SimSun or the Han
     * font; "zh_CN" falls to Tahoma. SimSun is available because extractBundledFont() registers
     * it.
     */
    public String fontRequired() {

        switch(this.locale().toString()){
            case "zh":
                return "SimSun";
            case "ja":
                return "source Han Serif";
            default:
                return "Tahoma";
        }
    }

    /**
     * Forwards to the delegate; the default delegate set in the constructor ignores it.
     */
    public void setEnableFunction(final String function, final Boolean enabled) {
        _delegate.setEnableFunction(function, enabled);
    }

    /**
     * Keeps _currentPage and the delegate in step; next(), back() and goTo() end here.
     */
    private void setCurrentPage(IMercuryPage page) {
        _currentPage = page;
        _delegate.currentPage(page);
    }

    @Override
    public IMercuryPage currentPage() {
        return _currentPage;
    }

    /**
     * Called from the timer thread, so the alert is built and started on the event thread; it is
     * kept in sa so cancelTimer() can stop it.
     */
    private void showScreensaver() {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {

                sa = getScreenSaverAlert();
                sa.start();
            }
        });
    }

    /**
     * Overridable factory; the default alert's dismiss action restarts the countdown, so the
     * screensaver returns after the next idle interval.
     */
    protected IMercuryScreensaverAlert getScreenSaverAlert() {
        IMercuryApp app = this;
        return new MercuryScreensaverExAlert(app, new IMercuryAction() {

            @Override
            public void action(Object arg) {

                Logger.getLogger("DefaultLogger").log(Level.SEVERE, "MercuryScreensaverExAlert:  action to dismiss");
                startTimer(MercuryGlobalSettings.settings().screensaverIntervalH(), MercuryGlobalSettings.settings().screensaverIntervalM(),
                        MercuryGlobalSettings.settings().screensaverIntervalS());

            }
        });
    }

    /**
     * Converts the interval to milliseconds: 0 h, 5 min, 30 s gives 330000. Any pending task is
     * cancelled first, and a new task is made each time because a cancelled TimerTask cannot be
     * scheduled again. The one-shot task is scheduled only when the settings enable the
     * screensaver and appScreensaverEnabled() agrees; the interval is saved to the settings either
     * way. A negative total makes Timer.schedule throw IllegalArgumentException.
     */
    public void startTimer(long hours, long minutes, long seconds) {

        long interval = (hours * 60 * 60 * 1000) + (minutes * 60 * 1000) + (seconds * 1000);

        if (_timer == null) {
            _timer = new Timer();
        }

        if (_timerTask != null) {
            _timerTask.cancel();
        }

        if (MercuryGlobalSettings.settings().screensaverDisposition() == true) {
            if (appScreensaverEnabled()) {
                // _id grows by one for every scheduled task, so each pending task has its own
                // number.
                _timerTask = new MercuryTimerTask(_id++);
                MercuryTimerTask mTimerTask = _timerTask;
                mTimerTask.runner(new Runnable() {

                    @Override
                    public void run() {
                        showScreensaver();
                    }
                });
                _timer.schedule(_timerTask, interval);
            }
        }

        MercuryGlobalSettings.settings().setScreensaverInterval(hours, minutes, seconds);

    }
    // Screensaver alert
    // Override if an app does not want to run the screensaver.

    protected boolean appScreensaverEnabled() {

        return true;
    }

    /**
     * runner() must be set before the task is scheduled, since run() calls it without a null
     * check; startTimer() sets it first.
     */
    class MercuryTimerTask extends TimerTask {

        int _id;
        Runnable _runner;

        public MercuryTimerTask(int id) {
            _id = id;
        }

        public void runner(Runnable runner) {
            _runner = runner;
        }

        @Override
        public void run() {
            _runner.run();
        }

        public int id() {
            return _id;
        }
    }
    int _id = 0;

    /**
     * Stops a running screensaver and restarts the countdown; touched() calls it on every touch.
     */
    protected void cancelTimer() {

        if (sa != null) {
            sa.stop();
            sa = null;
        }
        startTimer(MercuryGlobalSettings.settings().screensaverIntervalH(), MercuryGlobalSettings.settings().screensaverIntervalM(),
                MercuryGlobalSettings.settings().screensaverIntervalS());

    }
    private IMercuryScreensaverAlert sa;

    public void touched() {

        cancelTimer();
    }

    /**
     * Defaults for apps without an autosampler or autoloader; subclasses with one override these.
     */
    @Override
   public boolean supportsAnAutosampler() {
        return false;
   }

    @Override
    public boolean supportsAnAutoloader() {
        return false;
    }

    /**
     * Counts processes matching "Inst" with pgrep; when the first output line is "0" it starts
     * ./Inst from /opt/ta_bin through bash with sudo. pgrep matches the pattern anywhere in a
     * process name, so any name containing Inst counts as running. No output makes line null, and
     * that exception, like all others, is only printed; the started process is not waited for.
     */
    @Override
    public void restartInstIfNotRunning() {
        try {
            Process p = Runtime.getRuntime().exec("pgrep -c Inst");
            BufferedReader input =
                                new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = input.readLine();
            if(line.equals("0")) {

                p = Runtime.getRuntime().exec("pgrep Inst");
                input =
                                new BufferedReader(new InputStreamReader(p.getInputStream()));
                System.out.println(input.readLine());

                String[] inst = {"/bin/bash", "-c", "echo \"SUDO_PASSWORD\"| sudo -S ./Inst"};
                p = Runtime.getRuntime().exec(inst, null, new File("/opt/ta_bin"));
                input =
                                new BufferedReader(new InputStreamReader(p.getInputStream()));
                System.out.println(input.readLine());
            }
        } catch (Exception err) {
            System.out.println(err);
        }

    }

    /**
     * Filled by readErrorsFile() during init(); because the field starts as an empty map,
     * errorDictionary() reloads only if the field has been set to null.
     */
    HashMap<String, MercuryNodeErrorEntry> _errorDictionary = new HashMap();

    // READ ERROR XML FILE
    @Override
    public HashMap<String, MercuryNodeErrorEntry> errorDictionary() {
        if (_errorDictionary == null) {
            _errorDictionary = new HashMap();
            readErrorsFile();
        }
        return _errorDictionary;
    }

/**
 * Loads every image in a resource directory into a map keyed by file name, such as "run.png". From
 * a jar it opens the jar as a zip file system and reads each entry as a class resource; from a
 * plain directory it reads the files directly. Any exception ends the scan and returns the icons
 * read so far, so a missing directory gives an empty map.
 */
public Map<String,Icon> readIconMap(String type) {

    Map<String,Icon> _packageClassResourceIcons = new HashMap();

    try {

        // type resolves relative to the runtime subclass's package unless it starts with "/"; a
        // missing resource returns null and ends the scan.
        URI uri = getClass().getResource(type).toURI();

        if (uri.getScheme().contains("jar")) {
            Logger.getLogger("DefaultLogger").log(Level.INFO , "JAR CONDITION", "");
            URL jar = FendaDexApp.class.getProtectionDomain().getCodeSource().getLocation();
            Logger.getLogger("DefaultLogger").log(Level.INFO , "JAR CONDITION 2 " + jar.getFile(), "");
            Logger.getLogger("DefaultLogger").log(Level.INFO , "JAR CONDITION 2 " + jar.toString(), "");

            Path jarFile = null;

            // The jar location URL becomes a path by stripping the scheme: "file:/C:/app.jar"
            // becomes "C:/app.jar", and "file:/opt/app.jar" becomes "/opt/app.jar". A location
            // with neither prefix leaves jarFile null, which ends the scan at the next line.
            if (jar.toString().startsWith("file:/C:")) {
                jarFile = Paths.get(jar.toString().substring("file:/".length()));
            }else
            if (jar.toString().startsWith("file:")) {
                jarFile = Paths.get(jar.toString().substring("file:".length()));
            }

            Logger.getLogger("DefaultLogger").log(Level.INFO , "JAR CONDITION 22 " + jarFile.getFileName(), "");

            FileSystem fs = FileSystems.newFileSystem(jarFile, (ClassLoader) null);
            DirectoryStream<Path> directoryStream = Files.newDirectoryStream(fs.getPath(type));
            Logger.getLogger("DefaultLogger").log(Level.INFO , "JAR CONDITION 3", "");
            for (Path p : directoryStream) {
                    InputStream is = FendaDexApp.class.getResourceAsStream(p.toString());
                    Image image = javax.imageio.ImageIO.read(is);
                    _packageClassResourceIcons.put(p.getFileName().toString(), new ImageIcon(image));
                    Logger.getLogger("DefaultLogger").log(Level.INFO , "JAR CONDITION 4", "");
                    Logger.getLogger("DefaultLogger").log(Level.INFO , p.toString(), "");
            }
        } else {
            Logger.getLogger("DefaultLogger").log(Level.INFO , "IDE CONDITION", "");

            Path path = Paths.get(uri);

                DirectoryStream<Path> directoryStream = Files.newDirectoryStream(path);

                for (Path p : directoryStream) {

                    InputStream is = new FileInputStream(p.toFile());
                    Image image = javax.imageio.ImageIO.read(is);
                    _packageClassResourceIcons.put(p.getFileName().toString(), new ImageIcon(image));

                    Logger.getLogger("DefaultLogger").log(Level.INFO , p.toString(), "");
                }

        }
    }catch (Exception e) {
        System.out.println(e.getLocalizedMessage());
    }

    Logger.getLogger("DefaultLogger").log(Level.INFO , "read " + _packageClassResourceIcons.size() + " icons", "");

    return _packageClassResourceIcons;
}
}
