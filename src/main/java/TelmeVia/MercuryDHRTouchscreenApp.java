/*
 * Builds the DHR touchscreen application on top of FendaDexApp and connects it to the instrument's
 * message traffic. The constructor creates one message object per instrument message kind around
 * instrument(). init() registers an observer on each of them; each observer either queues dialog
 * work on the Swing event thread or updates a cached field and re-notifies this app's own
 * observers with a tag such as "MethodChanged". init() also sends one-off mailbox requests whose
 * parseMessage overrides decode binary payloads into those same cached fields. Getters return the
 * cache only while masterConnected() is true and otherwise fall back to defaults. A switch-mode
 * handshake between classic and rheoguide modes is guarded by a shared lock, and its replies go
 * out on their own threads.
 */
package TelmeVia;

import Dcr.UserInterface.IDcrTouchscreenApp;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryReturnValuesyDelegate;
import FendaDex.IMercuryScreensaverAlert;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAlertSm;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryGlassPane;
import FendaDex.MercuryGlobalSettings;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryMainFrameSm;
import FendaDex.MercuryModelType;
import FendaDex.MercuryNotificationMessageBoxSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTAMessageBoxSm;
import FendaDex.FendaDexApp;
import FendaDex.MercuryValue;

import ElveDor.RheoGuideFactory;

import TelmeVia.BlocklyForms.DHRActionDialog;
import TelmeVia.BlocklyForms.DHRInputDialog;
import TelmeVia.BlocklyForms.DHRInputSampleInfoDialog;
import TelmeVia.DHRCommands.DHRBlocklyActionRequiredMessage;
import TelmeVia.DHRCommands.DHRBlocklyInputButtonPairDisplayAction;
import TelmeVia.DHRCommands.DHRBlocklyInputButtonPairDisplayMessage;
import TelmeVia.DHRCommands.DHRBlocklyInputFormSingleDisplayAction;
import TelmeVia.DHRCommands.DHRBlocklyInputFormSingleDisplayMessage;
import TelmeVia.DHRCommands.DHRBlocklyInputSampleInfoDisplayAction;
import TelmeVia.DHRCommands.DHRBlocklyInputSampleInfoDisplayMessage;
import TelmeVia.DHRCommands.DHRCalibrationAction;
import TelmeVia.DHRCommands.DHRCalibrationInstructionMessage;
import TelmeVia.DHRCommands.DHRFastTrackPageDisplayMessage;
import TelmeVia.DHRCommands.DHRGapSettingStatusDisplayMessage;
import TelmeVia.DHRCommands.DHRGeometryInfoMessage;
import TelmeVia.DHRCommands.DHRInstKeyedOptionsMessage;
import TelmeVia.DHRCommands.DHRInstValueSetBySenderAction;
import TelmeVia.DHRCommands.DHRInstValueSetBySenderMessage;
import TelmeVia.DHRCommands.DHRMailboxGenericGet;
import TelmeVia.DHRCommands.DHRMasterInfoMessage;
import TelmeVia.DHRCommands.DHRMethodMessage;
import TelmeVia.DHRCommands.DHRNotificationDisplayAction;
import TelmeVia.DHRCommands.DHRNotificationDisplayMessage;
import TelmeVia.DHRCommands.DHRRealTimeStatusMessage;
import TelmeVia.DHRCommands.DHRRequestId;
import TelmeVia.DHRCommands.DHRSampleInfoMessage;
import TelmeVia.DHRCommands.DHRSwitchModeInitiatorAction;
import TelmeVia.DHRCommands.DHRSwitchModeInitiatorActionStatus;
import TelmeVia.DHRCommands.DHRSwitchModeReplierAction;
import TelmeVia.DHRCommands.DHRTAMessageBoxDisplayAction;
import TelmeVia.DHRCommands.DHRTAMessageBoxDisplayMessage;
import TelmeVia.DHRCommands.DHRTouchscreenAppVersionAction;
import TelmeVia.DHRCommands.DHRTriosRealTimeSignalsMessage;
import TelmeVia.DHRCommands.DHRWarningDisplayAction;
import TelmeVia.DHRCommands.DHRWarningDisplayMessage;
import TelmeVia.DHRCommands.DHRYesNoFormDisplayAction;
import TelmeVia.DHRCommands.DHRYesNoFormDisplayMessage;
import TelmeVia.DHRStatus.LCRMeterStatus;
import TelmeVia.RheoGuideSwitchMode.MercuryTimedMessageBox;
import TelmeVia.RheoGuideSwitchMode.RheoGuideSwitchModeDialog;

import com.smardec.mousegestures.MouseGesturesListener;

import java.awt.EventQueue;
import java.awt.event.MouseListener;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * DHR Touchscreen Application class
 */
public class MercuryDHRTouchscreenApp extends FendaDexApp implements IMercuryDHRTouchscreenApp {

    /**
     * Each public message object is built in the constructor around instrument(). init() registers
     * exactly one observer on each of them, so a message that arrives before init() runs reaches
     * no observer belonging to this class.
     */
    public DHRRealTimeStatusMessage RealTimeStatus;
    public DHRWarningDisplayMessage WarningDisplay;
    public DHRTriosRealTimeSignalsMessage TriosSignals;
    public DHRTAMessageBoxDisplayMessage TAMessageDisplay;
    public DHRNotificationDisplayMessage NotificationDisplay;
    public DHRGapSettingStatusDisplayMessage GapSettingStatus;
    public DHRMethodMessage Methods;
    public DHRSampleInfoMessage SampleInfo;
    public DHRGeometryInfoMessage GeometryInfo;
    public DHRMasterInfoMessage MasterInfo;
    public DHRCalibrationInstructionMessage CalibrationInstruction;
    public DHRInstValueSetBySenderMessage InstValueSetMessage;
    public DHRBlocklyInputFormSingleDisplayMessage BlocklyInputFormSingleDisplay;
    public DHRBlocklyInputButtonPairDisplayMessage BlocklyInputButtonPairDisplay;
    public DHRBlocklyActionRequiredMessage BlocklyActionRequiredDisplay;
    public DHRBlocklyInputSampleInfoDisplayMessage BlockyInputSampleInfoDisplay;
    public DHRFastTrackPageDisplayMessage FastTrackPageDisplay;
    public DHRInstKeyedOptionsMessage KeyedOptions;
    public DHRYesNoFormDisplayMessage YesNoForm;
    /**
     * Carries switch-mode requests from the instrument side. Its observer in init() decodes them
     * and answers through sendSwitchModeReplierActionCommand.
     */
    public DHRSwitchModeInitiatorActionStatus switchModeInitiator;

    /**
     * Cached instrument state. The fields are volatile, so a write made in an observer or mailbox
     * callback is visible to readers on other threads, such as getters called from the Swing event
     * thread.
     */
    private volatile DHRDisplayMethod _dhrMethod;
    private volatile String _runningStepId;
    private volatile List<String> _sampleInfo;
    private volatile List<String> _geometryInfo;
    /**
     * Has no initializer, so it stays null until a real-time status arrives, either from the
     * mailbox request or from the RealTimeStatus observer.
     */
    private volatile MercuryDHRRealTimeStatus _realTimeStatus;
    private volatile TriosRealTimeSignals _triosSignals;
    /**
     * Set through setMasterType when master info arrives. It is set back to Unknown directly when
     * a master-info payload fails to parse.
     */
    private volatile MasterType masterType = MasterType.Unknown;
    /**
     * Cleared and refilled from an options bitmask on each master-info update, and cleared when
     * the instrument goes offline. getInstalledOptions hands out a copy.
     */
    private final List<String> masterInstalledOptions = new ArrayList<String>();
    private volatile String masterVersion = "";
    private final CalibrationType _calType = CalibrationType.None;
    /**
     * Maps each keyed-option bit value to its latest expiration date. The mailbox parse clears and
     * refills this map in place, while the KeyedOptions observer replaces the reference with the
     * message's own map. getKeyedOptions copies it.
     */
    private volatile Map<Long, Date> _keyedOptionsExpirationDates = new HashMap<Long, Date>();
    /**
     * Starts at -1 and is set from geometry info, either from the mailbox payload at version 2 or
     * later, or from index 3 of an observed geometry list. It feeds the DHRGeometryType checks.
     */
    private volatile int _geometryType = -1;
    /**
     * Replaced by each real-time status message, which carries the meter status in element 3.
     */
    private volatile LCRMeterStatus _lcrMeterStatus = LCRMeterStatus.NOT_AVAILABLE;

    /**
     * Public motor state. The constructor sets it to Auto and unlocked; nothing else in this class
     * reads or writes it.
     */
    public MotorMode motorMode;
    public boolean motorLocked;
    /**
     * Holds two elements, lower then upper. The RealTimeStatus observer overwrites them in place.
     * The defaults are static constants declared at the end of the class, and because they are
     * static they are set before any instance initializer runs.
     */
    private final float[] _temperatureRange = {DefaultTemperatureLowerLimit, DefaultTemperatureUpperLimit};

    /**
     * The logger is looked up by the name "DefaultLogger", and other spots in this class fetch the
     * same logger by that name.
     */
    private static final Logger _logger = Logger.getLogger("DefaultLogger");

    /**
     * The WarningDisplay observer shows and hides this alert, and its callback answers the
     * instrument when the alert is dismissed.
     */
    MercuryValue<MercuryAlertSm> av;
    /**
     * TAMessageDisplay messages show and dismiss this box, and its callback forwards the user's
     * answer.
     */
    MercuryValue<MercuryTAMessageBoxSm> taMessageBox;
    /**
     * NotificationDisplay messages add entries to this box or change its display state. It is also
     * closed when the instrument goes offline.
     */
    MercuryValue<MercuryNotificationMessageBoxSm> notificationMessageBox;
    /**
     * Shows the gap-setting-status alert on request and is closed when the instrument goes
     * offline.
     */
    MercuryValue<MercuryDHRAlertSm> alert;
    /**
     * Built in the constructor. CalibrationInstruction messages fill it, and its callback sends
     * the chosen calibration parameters.
     */
    MercuryDHRCalibrationDialog calDialog;
    /**
     * These dialogs are created on first show and then reused. Each close method checks for null,
     * so closing before the first show does nothing.
     */
    DHRInputDialog _inputDialog;
    /**
     * The input-button-pair request and the action-required request both show their pages through
     * this one dialog. Either close call therefore closes whichever page it is currently showing.
     */
    DHRActionDialog _actionDialog;
    DHRInputSampleInfoDialog _inputSampleInfoDialog;
    DHRYesNoDialog _yesNoDialog;
    DHRFastTrackDialog fastTrackDialog;

    /**
     * Hold the most recent switch-mode request from the switchModeInitiator observer. The prompt
     * callback reads these fields, not copies of them, when the user answers.
     */
    private volatile SwitchModeCommandTypeEnum commandType;
    private volatile UUID instanceId;
    private volatile SwitchModeEnum mode;
    private volatile SwitchModeRespondEnum respond;
    /**
     * Read and written under synchronizer. The constructor starts it in classic mode.
     */
    private volatile SwitchModeEnum currentTouchscreenMode;
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * The number of seconds handed to MercuryTimedMessageBox as the countdown for the switch-mode
     * prompt.
     */
    private static final int SWITCH_MODE_TIMEOUT_SEC = 43;
    /**
     * Stays null until initRheoGuideApp succeeds. getParent, setMode and the forceSwitchMode
     * branch check it for null before using it.
     */
    private IDcrTouchscreenApp rheoGuideApp;
    /**
     * Fixed at construction: true only when the instrument's model type is BcmDCR.
     */
    private final boolean isDcr;
    /**
     * Lock guarding currentTouchscreenMode. Java monitors are reentrant, so setMode can take it
     * again while a caller already holds it.
     */
    private final Object synchronizer = new Object();

    /**
     * Creates the rheoguide application through RheoGuideFactory, passing the instrument, the
     * given frame and the blank cursor. On any exception it logs the error and shows an error
     * dialog over _mainFrame. rheoGuideApp then stays null, so getParent keeps returning
     * _mainFrame.
     */
    @Override
    public void initRheoGuideApp(JFrame mainFrame) {
        try {
            rheoGuideApp = RheoGuideFactory.createRheoGuideApplication(instrument(), mainFrame, getBlankCursor());
        } catch (Exception ex) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE,
                    "MercuryDHRTouchscreenApp.initDcrApp()", ex.toString());
            JOptionPane.showMessageDialog(_mainFrame,
                    String.format("An unrecoverable error occured attempting to start the DCR "
                            + "Touchscreen application.\n\nError: %s\n\n", ex),
                    "Error  * REPLACE ME WITH AN APPROPRIATE DIALOG!!! *", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Prefers the rheoguide application's own main frame and falls back to _mainFrame when there
     * is no rheoguide application or it reports no frame. Switch-mode dialogs use the result as
     * their parent.
     */
    private JFrame getParent() {
        JFrame parent = null;
        if (rheoGuideApp != null) {
            parent = rheoGuideApp.getDcrMainFrame();
        }

        return parent == null ? _mainFrame : parent;
    }

    @Override
    public void switchMode(SwitchModeEnum targetMode) {
        // Passes this app, the target mode and the current parent frame to a new switch-mode
        // dialog. The dialog object is kept on top and not stored anywhere.
        RheoGuideSwitchModeDialog dialog =
                new RheoGuideSwitchModeDialog(MercuryDHRTouchscreenApp.this, targetMode, getParent());
        dialog.setAlwaysOnTop(true);
    }

    /**
     * Decoded by ordinal through MasterType.values()[n]: 0 is Unknown, 1 is Trios and 2 is
     * FastTrack. Reordering these constants changes how master info is read, and an index outside
     * 0..2 throws.
     */
    public enum MasterType {
        Unknown,
        Trios,
        FastTrack
    }

    /**
     * Creates one message object for each instrument message kind and the dialogs and alert
     * wrappers that observers use later. No observers or callbacks are attached here; init() does
     * that.
     */
    public MercuryDHRTouchscreenApp() {
        super(new MercuryDHRPageFactory(), new MercuryDHRInstrument(), "DHR");
        RealTimeStatus = new DHRRealTimeStatusMessage(instrument());
        WarningDisplay = new DHRWarningDisplayMessage(instrument());
        TAMessageDisplay = new DHRTAMessageBoxDisplayMessage(instrument());
        NotificationDisplay = new DHRNotificationDisplayMessage(instrument());
        TriosSignals = new DHRTriosRealTimeSignalsMessage(instrument());
        GapSettingStatus = new DHRGapSettingStatusDisplayMessage(instrument());
        Methods = new DHRMethodMessage(instrument());
        SampleInfo = new DHRSampleInfoMessage(instrument());
        GeometryInfo = new DHRGeometryInfoMessage(instrument());
        MasterInfo = new DHRMasterInfoMessage(instrument());
        CalibrationInstruction = new DHRCalibrationInstructionMessage(instrument());
        switchModeInitiator = new DHRSwitchModeInitiatorActionStatus(instrument());
        // The alert is created with the OK button type and fixed title and text strings, so a
        // warning shows the same text every time.
        av = new MercuryValue<MercuryAlertSm>(new MercuryAlertSm(_mainFrame, MercuryAlert.MercuryAlertType.OK,
                "alert from trios", "trios has something to say!"));
        taMessageBox = new MercuryValue<MercuryTAMessageBoxSm>(new MercuryTAMessageBoxSm(_mainFrame));
        notificationMessageBox = new MercuryValue<MercuryNotificationMessageBoxSm>(
                new MercuryNotificationMessageBoxSm(_mainFrame));
        alert = new MercuryValue<MercuryDHRAlertSm>(new MercuryDHRAlertSm(_mainFrame, this));
        calDialog = new MercuryDHRCalibrationDialog(_mainFrame, this);
        InstValueSetMessage = new DHRInstValueSetBySenderMessage(instrument());
        BlocklyInputFormSingleDisplay = new DHRBlocklyInputFormSingleDisplayMessage(instrument());
        BlocklyInputButtonPairDisplay = new DHRBlocklyInputButtonPairDisplayMessage(instrument());
        BlockyInputSampleInfoDisplay = new DHRBlocklyInputSampleInfoDisplayMessage(instrument());
        BlocklyActionRequiredDisplay = new DHRBlocklyActionRequiredMessage(instrument());
        FastTrackPageDisplay = new DHRFastTrackPageDisplayMessage(instrument());
        KeyedOptions = new DHRInstKeyedOptionsMessage(instrument());
        YesNoForm = new DHRYesNoFormDisplayMessage(instrument());
        motorMode = MotorMode.Auto;
        motorLocked = false;
        // The initial mode is written under the same lock the switch-mode code uses.
        synchronized (synchronizer) {
            currentTouchscreenMode = SwitchModeEnum.classic;
        }
        // The model type is checked once here, and IsDcr() returns this stored result.
        this.isDcr = instrument().cortex().modelType() == MercuryModelType.BcmDCR;
    }

    @Override
    public boolean IsDcr() {
        return isDcr;
    }

    /**
     * Sets the locale and signal lists, announces the app version, and attaches a callback or
     * observer to every message object. It then requests the initial method, sample, geometry,
     * status, master and keyed-option data from the mailbox and starts the screensaver timer. It
     * must run after the constructor, because it uses the objects the constructor builds.
     */
    @Override
    public void init() {
        _logger.log(Level.SEVERE, "init()");
        _locale = MercuryGlobalSettings.settings().locale();
        setLocale(_locale);
        _userSignals = new ArrayList<Integer>();
        _supportedSignals = new ArrayList<Integer>();
        _supportedAutosamplerCalibrations = new ArrayList<>();
        // Eight signals are registered as supported. The defaults added by setDefaultUserSignals
        // also include IdMRFlux.
        _supportedSignals.add(MercuryDhrSignalResource.SignalId.IdTemperature.ordinal());
        _supportedSignals.add(MercuryDhrSignalResource.SignalId.IdGap.ordinal());
        _supportedSignals.add(MercuryDhrSignalResource.SignalId.IdDisplacement.ordinal());
        _supportedSignals.add(MercuryDhrSignalResource.SignalId.IdNormalForce.ordinal());
        _supportedSignals.add(MercuryDhrSignalResource.SignalId.IdSpeed.ordinal());
        _supportedSignals.add(MercuryDhrSignalResource.SignalId.IdTorque.ordinal());
        _supportedSignals.add(MercuryDhrSignalResource.SignalId.IdViscosity.ordinal());
        _supportedSignals.add(MercuryDhrSignalResource.SignalId.IdHumidity.ordinal());
        setDefaultUserSignals();
        initMouseGestures();
        // Sends the app version once at start-up. setMasterType sends it again whenever a known
        // master type is reported.
        DHRTouchscreenAppVersionAction action = new DHRTouchscreenAppVersionAction(instrument());
        action.sendAction();

        // Whatever the user answers, dismissing the warning alert sends a DHRWarningDisplayAction
        // carrying false.
        av.value().setCallback(new IMercuryAction<MercuryAlert.MercuryAlertAnswer>() {
            @Override
            public void action(MercuryAlert.MercuryAlertAnswer t) {
                System.out.println("alert dismissed");
                DHRWarningDisplayAction action = new DHRWarningDisplayAction(instrument(), false);
                action.sendAction();
            }
        });

        // Forwards the numeric value of the user's answer to the instrument.
        taMessageBox.value().setCallback(new IMercuryAction<MercuryAlert.MercuryAlertAnswer>() {
            @Override
            public void action(MercuryAlert.MercuryAlertAnswer t) {
                System.out.println("messagebox dismissed");
                DHRTAMessageBoxDisplayAction action =
                        new DHRTAMessageBoxDisplayAction(instrument(), t.getValue());
                action.sendAction();
            }
        });

        // Forwards the numeric value of the notification box's new display state.
        notificationMessageBox.value().setCallback(new IMercuryAction<DHRNotificationDisplayMessage.DisplayState>() {
            @Override
            public void action(DHRNotificationDisplayMessage.DisplayState t) {
                System.out.println("Notification dismissed");
                DHRNotificationDisplayAction action =
                        new DHRNotificationDisplayAction(instrument(), t.getValue());
                action.sendAction();
            }
        });

        // The calibration dialog returns at least two integers; the first two become the
        // calibration action's two arguments.
        calDialog.setCallback(new IMercuryAction<int[]>() {

            @Override
            public void action(int[] parameters) {
                DHRCalibrationAction action = new DHRCalibrationAction(instrument(), parameters[0], parameters[1]);
                action.sendAction();
            }
        });

        // The argument is a Boolean. The visibility change is queued on the event dispatch thread,
        // where Swing components are meant to be changed.
        WarningDisplay.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                final boolean doDisplay = (boolean) arg;
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        av.value().setVisible(doDisplay);
                        System.out.println("after set visible");
                    }
                });
            }
        });

        // The argument is an Object array whose element 0 is the display state. ADD_NOTIFICATION
        // also reads a level, title and message from elements 1 to 3. Any other state is handed
        // straight to updateDisplay. The values are copied into final locals so the queued
        // Runnable sees this notification's data.
        NotificationDisplay.addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                final Object[] argList = (Object[]) arg;
                final DHRNotificationDisplayMessage.DisplayState state =
                        (DHRNotificationDisplayMessage.DisplayState) argList[0];
                if (state != DHRNotificationDisplayMessage.DisplayState.ADD_NOTIFICATION) {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            notificationMessageBox.value().updateDisplay(state);
                            System.out.println("after set visible");
                        }
                    });
                } else {
                    final MercuryAlert.MercuryAlertProperty level = (MercuryAlert.MercuryAlertProperty) argList[1];
                    final String title = (String) argList[2];
                    final String message = (String) argList[3];
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            notificationMessageBox.value().addMessage(level, title, message);
                            System.out.println("after set visible");
                        }
                    });
                }
            }
        });

        // Element 0 is an int state. Zero or any positive value dismisses the box. A negative
        // value opens it, and element 1 indexes MercuryAlertType.values() to choose the buttons:
        // 0, for example, picks the first constant. Elements 2 and 3 give the title and message.
        TAMessageDisplay.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                final Object[] argList = (Object[]) arg;
                int state = (int) argList[0];
                if (state >= 0) {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            taMessageBox.value().dismiss();
                        }
                    });
                } else {
                    final int buttons = (int) argList[1];
                    final String title = (String) argList[2];
                    final String message = (String) argList[3];
                    final String content = (String) argList[4];
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            taMessageBox.value().display(MercuryAlert.MercuryAlertType.values()[buttons],
                                    title, message);
                        }
                    });
                }
            }
        });

        // true opens the gap-setting-status alert and false closes whichever alert is showing.
        GapSettingStatus.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                final boolean displayForm = (boolean) arg;
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (displayForm) {
                            alert.value().display(MercuryDHRAlertSm.MercuryDHRAlertType.GapSettingStatus);
                        } else {
                            alert.value().close();
                        }
                    }
                });
            }
        });

        // The argument array is calibration type, geometry type, calibration time and tare gap, in
        // that order. After display, tweakButtons receives whether the cached status is
        // StatusIdle. The RealTimeStatus observer repeats this step whenever a status arrives
        // while the dialog is showing.
        CalibrationInstruction.addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                if (o instanceof DHRCalibrationInstructionMessage) {
                    final Object[] message = (Object[]) arg;
                    final CalibrationType calType = (CalibrationType) message[0];
                    final CalibrationGeomType geomType = (CalibrationGeomType) message[1];
                    final int calTime = (int) message[2];
                    final int tareGap = (int) message[3];
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            calDialog.display(calType, geomType, calTime, tareGap);
                            if (calDialog.isShowing()) {
                                calDialog.tweakButtons(_realTimeStatus == MercuryDHRRealTimeStatus.StatusIdle);
                            }
                        }
                    });
                }
            }
        });

        // A positive state closes the single-input dialog. Zero or a negative state opens it with
        // element 1 as the current value, element 2 as the input mode, and elements 3 and 4 as the
        // title and prompt. The user's result comes back as values[0], a state, and values[1], the
        // text, and is sent as a DHRBlocklyInputFormSingleDisplayAction.
        BlocklyInputFormSingleDisplay.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                Object[] argList = (Object[]) arg;
                final int state = (int) argList[0];
                if (state > 0) {
                    //close input dialog
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            closeInputDialog();
                        }
                    });
                } else {
                    final String returnString = (String) argList[1];
                    final int inputMode = (int) argList[2];
                    final String title = (String) argList[3];
                    final String prompt = (String) argList[4];
                    //open a dialog page
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            showInputDialog(title, prompt, returnString, inputMode, new IMercuryReturnValuesyDelegate() {
                                @Override
                                public void processValues(Object[] values) {
                                    final int state = (int) values[0];
                                    final String returnString = (String) values[1];
                                    DHRBlocklyInputFormSingleDisplayAction action =
                                            new DHRBlocklyInputFormSingleDisplayAction(instrument(), state, returnString);
                                    action.sendAction();
                                }
                            });
                        }
                    });
                }
            }
        });

        // A positive state closes the button-pair page. Otherwise the page opens with elements 2
        // to 5 as title, prompt and the two button labels. The reply sends the incoming state
        // captured here, which is zero or negative, together with the selection the dialog returns
        // in values[0].
        BlocklyInputButtonPairDisplay.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                Object[] argList = (Object[]) arg;
                final int state = (int) argList[0];
                if (state > 0) {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            closeInputButtonDialog();
                        }
                    });
                } else {
                    final int buttonSelection = (int) argList[1];
                    final String title = (String) argList[2];
                    final String prompt = (String) argList[3];
                    final String button1Text = (String) argList[4];
                    final String button2Text = (String) argList[5];
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            showInputButtonDialog(title, prompt, button1Text, button2Text, new IMercuryReturnValuesyDelegate() {
                                @Override
                                public void processValues(Object[] values) {
                                    final int returnSelection = (int) values[0];
                                    DHRBlocklyInputButtonPairDisplayAction action =
                                            new DHRBlocklyInputButtonPairDisplayAction(instrument(),
                                                    state, returnSelection);
                                    action.sendAction();
                                }
                            });
                        }
                    });
                }
            }
        });

        // The title and message are read before the branch, so the array must have three elements
        // even when the message asks for a close. The page shows only an OK button and has no
        // delegate, so it sends nothing back.
        BlocklyActionRequiredDisplay.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                Object[] argList = (Object[]) arg;
                final int state = (int) argList[0];
                final String title = (String) argList[1];
                final String message = (String) argList[2];
                if (state > 0) {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            closeActionDialog();
                        }
                    });
                } else {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            showActionDialog(title, message);
                        }
                    });
                }
            }
        });

        // Only element 0 matters here: a positive value closes the sample-info form and any other
        // value opens it. The form's own delegate sends the entered values.
        BlockyInputSampleInfoDisplay.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                Object[] argList = (Object[]) arg;
                final int state = (int) argList[0];
                if (state > 0) {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            closeInputSampleInfoDialog();
                        }
                    });
                } else {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            showInputSampleInfoDialog();
                        }
                    });
                }
            }
        });

        // Elements 2 and 3 are boolean arrays of at least four entries. Their last two entries are
        // swapped before display, so an incoming {a, b, c, d} reaches the dialog as {a, b, d, c}.
        // Element 4 decides whether the temperature prompt shows, and element 5 is the temperature
        // as a double.
        FastTrackPageDisplay.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                Object[] argList = (Object[]) arg;
                final String title = (String) argList[0];
                final String text = (String) argList[1];
                final boolean[] buttonsVisibleTmp = (boolean[]) argList[2];
                final boolean[] buttonsVisible
                        = new boolean[]{buttonsVisibleTmp[0], buttonsVisibleTmp[1],
                                        buttonsVisibleTmp[3], buttonsVisibleTmp[2]};
                final boolean[] buttonsEnabledTmp = (boolean[]) argList[3];
                final boolean[] buttonsEnabled
                        = new boolean[]{buttonsEnabledTmp[0], buttonsEnabledTmp[1],
                                        buttonsEnabledTmp[3], buttonsEnabledTmp[2]};

                final boolean showTemperaturePrompt = (boolean) argList[4];
                final double temperature = (double) argList[5];
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        showFastTrackDialog(title, text, buttonsVisible, buttonsEnabled, showTemperaturePrompt, temperature);
                    }
                });
            }
        });

        // Inside these anonymous observers, setChanged and notifyObservers resolve to this app, so
        // the app's own observers receive the tag string. Here the cached map is replaced by the
        // message's map rather than merged into it.
        KeyedOptions.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                _keyedOptionsExpirationDates = (Map<Long, Date>) arg;
                setChanged();
                notifyObservers("KeyedOptionsChanged");
            }
        });

        // A state of 0 opens the yes/no page with a fixed "Do not display again" checkbox label;
        // any other state closes the page. The reply carries the answer's numeric value and
        // whether the checkbox was ticked.
        YesNoForm.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                Object[] argList = (Object[]) arg;
                int state = (int) argList[0];
                final boolean showPage = (state == 0);
                final boolean doNotDisplayAgain = (boolean) argList[1];
                final String title = (String) argList[2];
                final String message = (String) argList[3];
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (showPage) {
                            System.out.println("Showing dialog.");
                            showYesNoDialog(title, message, "Do not display again", doNotDisplayAgain, new IMercuryReturnValuesyDelegate() {
                                @Override
                                public void processValues(Object[] values) {
                                    MercuryAlert.MercuryAlertAnswer state = (MercuryAlert.MercuryAlertAnswer) values[0];
                                    boolean doNotDisplay = (boolean) values[1];
                                    DHRYesNoFormDisplayAction action =
                                            new DHRYesNoFormDisplayAction(instrument(), state.getValue(), doNotDisplay);
                                    action.sendAction();
                                }
                            });
                        } else {
                            closeYesNoDialog();
                        }
                    }
                });
            }
        });

        // The array carries command type, request UUID and requested mode, and these are stored in
        // the shared fields. Any exception, such as a wrongly shaped array or a null entry, is
        // logged and no reply is sent.
        switchModeInitiator.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (o instanceof DHRSwitchModeInitiatorActionStatus) {
                    try {
                        Object[] message = (Object[]) arg;
                        commandType = (SwitchModeCommandTypeEnum) message[0];
                        instanceId = (UUID) message[1];
                        mode = (SwitchModeEnum) message[2];

                        _logger.log(Level.INFO,
                                "DHR switch mode initiator action status command type : {0}",
                                commandType.toString());
                        _logger.log(Level.INFO,
                                "DHR switch mode initiator action status instance id : {0}",
                                instanceId.toString());
                        _logger.log(Level.INFO,
                                "DHR switch mode initiator action status mode: {0}",
                                mode.toString());

                        // For switchMode the user is prompted only when the requested mode differs
                        // from the current one. A request for the mode already in use is answered
                        // accepted straight away.
                        switch (commandType) {
                            case switchMode:
                                synchronized (synchronizer) {
                                    if (!currentTouchscreenMode.equals(mode)) {
                                        EventQueue.invokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The timed message box receives the answer
                                                // callback, a title built from a localized template
                                                // and the localized name of the requested mode, the
                                                // countdown text, the timeout in seconds, and the
                                                // parent frame.
                                                new MercuryTimedMessageBox(new IMercuryAction<MercuryAlert.MercuryAlertAnswer>() {
                                                    @Override
                                                    public void action(MercuryAlert.MercuryAlertAnswer alertAnswer) {
                                                        try {
                                                            _logger.log(Level.INFO,
                                                                    "User pressed {0} for switch mode prompt",
                                                                    alertAnswer.toString());
                                                            // The reply starts as failedToSwitch. OK turns it
                                                            // into accepted and CANCEL into rejected, so any
                                                            // other answer is reported as failedToSwitch.
                                                            SwitchModeRespondEnum respond
                                                            = SwitchModeRespondEnum.failedToSwitch;
                                                            switch (alertAnswer) {
                                                                case OK:
                                                                    respond = SwitchModeRespondEnum.accepted;
                                                                    break;
                                                                case CANCEL:
                                                                    respond = SwitchModeRespondEnum.rejected;
                                                                    break;
                                                            }

                                                            if (respond == SwitchModeRespondEnum.accepted) {
                                                                try {
                                                                    synchronized (synchronizer) {
                                                                        _logger.log(Level.INFO,
                                                                                "User agreed to switch to new requested mode: {0}",
                                                                                mode.toString());
                                                                        // The mode is flipped from the current one rather
                                                                        // than set to the requested mode; with only two
                                                                        // modes the result is the same. The call to setMode
                                                                        // takes synchronizer again, which works because the
                                                                        // lock is reentrant.
                                                                        switch (currentTouchscreenMode) {
                                                                            case classic:
                                                                                _logger.log(Level.INFO,
                                                                                        "Switching to Rheoguide mode");
                                                                                setMode(SwitchModeEnum.rheoguide);
                                                                                break;
                                                                            case rheoguide:
                                                                                _logger.log(Level.INFO,
                                                                                        "Switching to classic mode");
                                                                                setMode(SwitchModeEnum.classic);
                                                                                rheoGuideApp.close();
                                                                                break;
                                                                        }
                                                                    }
                                                                } catch (Exception ex) {
                                                                    // Any exception raised while switching changes the
                                                                    // reply to failedToSwitch, so the instrument still
                                                                    // receives an answer.
                                                                    _logger.log(Level.SEVERE,
                                                                            "Failed to switch from classic to rheoguide mode {0}",
                                                                            ex.toString());
                                                                    respond = SwitchModeRespondEnum.failedToSwitch;
                                                                }
                                                            }

                                                            _logger.log(Level.INFO, "Sending switch mode replier action");
                                                            _logger.log(Level.INFO, String.format("Command Type : %s, instanceId : %s, switch mode : %s, respond : %s",
                                                                    commandType.toString(),
                                                                    instanceId.toString(),
                                                                    mode.toString(),
                                                                    respond.toString()));
                                                            // Each answered prompt sends exactly one reply,
                                                            // carrying the request's type, id and mode together
                                                            // with the outcome.
                                                            sendSwitchModeReplierActionCommand(commandType, instanceId, mode, respond);
                                                        } catch (Exception ex) {
                                                            _logger.log(Level.SEVERE,
                                                                    "Exception caught while getting input from user on Switch Mode prompt: {0}",
                                                                    ex.toString());
                                                        }
                                                    }
                                                }, String.format(getLocalizedStringForKey("RheoGuideSwitchModeTriosRequestTitleTemplate"), getLocalizedStringForKey(mode.getLoalizedStringKey())),
                                                        getLocalizedStringForKey("RheoGuideSwitchModeTriosRequestCountDownTextTemplate"),
                                                        SWITCH_MODE_TIMEOUT_SEC, getParent());
                                            }
                                        });

                                    } else {
                                        _logger.log(Level.INFO, "Already in desired mode, sending replier action command");
                                        sendSwitchModeReplierActionCommand(commandType, instanceId, mode, SwitchModeRespondEnum.accepted);
                                    }
                                }
                                break;
                            // For a currentMode query, a reply is sent only when both sides agree
                            // on the mode. When they differ, nothing is sent.
                            case currentMode:
                                synchronized (synchronizer) {
                                    _logger.log(Level.INFO, "Current trios mode : {0}", mode.toString());
                                    _logger.log(Level.INFO, "Current touchscreen mode : {0}", currentTouchscreenMode.toString());
                                    if (currentTouchscreenMode.equals(mode)) {
                                        _logger.log(Level.INFO, "Sending switch mode replier action");
                                        _logger.log(Level.INFO, String.format("Command Type : %s, instanceId : %s, switch mode : %s, respond : %s",
                                                commandType.toString(),
                                                instanceId.toString(),
                                                mode.toString(),
                                                SwitchModeRespondEnum.accepted));
                                        sendSwitchModeReplierActionCommand(commandType, instanceId, mode, SwitchModeRespondEnum.accepted);
                                    }
                                }
                                break;
                            // A forced switch skips the prompt: it changes the mode, closes any
                            // existing rheoguide application when the target is not rheoguide, and
                            // replies accepted. setMode takes the lock itself.
                            case forceSwitchMode:
                                setMode(mode);
                                if (mode != SwitchModeEnum.rheoguide && rheoGuideApp != null) {
                                    rheoGuideApp.close();
                                }
                                sendSwitchModeReplierActionCommand(commandType, instanceId, mode, SwitchModeRespondEnum.accepted);
                                break;
                        }
                    } catch (Exception ex) {
                        _logger.log(Level.SEVERE,
                                "Exception caught while getting switch mode action status from trios: {0}",
                                ex.toString());
                    }
                }
            }
        });

        ((MercuryDHRInstrument) instrument()).updateMasterConnectionStatus();

        // Request the initial information from the mailbox
        MercuryGenericGet get = new DHRMailboxGenericGet(instrument(), DHRRequestId.DHRGetMethodCommand.getValue(),
                new MercuryCommandCompletionAdapter(this, DHRRequestId.DHRGetMethodCommand.getDescription())) {

            // Payload layout: an int step count, a byte that is 1 when the last step is included,
            // an int start index, and the running step's UUID as two longs. After that, each step
            // is a UUID as two longs, an int byte length and that many UTF-8 bytes of summary.
            // With a count of 2, for example, two such records are read. A fresh method is
            // assigned first, so a parse failure leaves whatever steps were read before it.
            @Override
            public void parseMessage(ByteBuffer bb) {
                _dhrMethod = new DHRDisplayMethod();

                // An empty payload leaves the method empty
                if (bb.remaining() > 0) {
                    try {
                        int stepsIncluded = bb.getInt();
                        _dhrMethod.SetLastStepIncluded(bb.get() == (byte) 1);
                        _dhrMethod.SetStartIndex(bb.getInt());
                        // Read running step
                        UUID runningStepId = new UUID(bb.getLong(), bb.getLong());
                        _dhrMethod.setRunningStepId(runningStepId.toString());

                        for (int i = 0; i < stepsIncluded; i++) {
                            UUID uuid = new UUID(bb.getLong(), bb.getLong());
                            int summaryLength = bb.getInt();
                            byte[] byteArray = new byte[summaryLength];
                            bb.get(byteArray);
                            String summary = new String(byteArray, Charset.forName("UTF-8"));
                            _dhrMethod.AddStep(uuid.toString(), summary);
                        }
                    } catch (Exception e) {
                        System.out.println("Invalid method read from mailbox!");
                        _logger.log(Level.WARNING, "App init: Invalid method read from mailbox");
                    }
                }
            }
        };
        // Sends the request. The override above decodes the reply into _dhrMethod.
        get.get();

        get = new DHRMailboxGenericGet(instrument(), DHRRequestId.DHRGetSampleInfoCommand.getValue(),
                new MercuryCommandCompletionAdapter(this, DHRRequestId.DHRGetSampleInfoCommand.getDescription())) {

            // A payload of four bytes or fewer yields two empty strings. Otherwise the payload
            // holds two length-prefixed UTF-8 strings: an int 5 followed by five bytes, for
            // example, gives the name, and the operator follows in the same form. On a parse
            // failure the list keeps only the entries added before it.
            @Override
            public void parseMessage(ByteBuffer bb) {
                _sampleInfo = new ArrayList<String>();

                // A payload of at most one number carries no sample info; use empty defaults
                if (bb.remaining() <= 4) {
                    _sampleInfo.add("");
                    _sampleInfo.add("");
                    return;
                }

                try {
                    int length = bb.getInt();
                    byte[] byteArray = new byte[length];
                    bb.get(byteArray);
                    String name = new String(byteArray, Charset.forName("UTF-8"));
                    _sampleInfo.add(name);
                    length = bb.getInt();
                    byteArray = new byte[length];
                    bb.get(byteArray);
                    String operator = new String(byteArray, Charset.forName("UTF-8"));
                    _sampleInfo.add(operator);
                } catch (Exception e) {
                    System.out.println("Invalid sample info read from mailbox!");
                    _logger.log(Level.WARNING, "App init: Invalid sample info read from mailbox");
                }
            }
        };
        get.get();

        get = new DHRMailboxGenericGet(instrument(), DHRRequestId.DHRGetGeometryInfoCommand.getValue(),
                new MercuryCommandCompletionAdapter(this, DHRRequestId.DHRGetGeometryInfoCommand.getDescription())) {

            // Both gaps are doubles scaled by 1e6 and formatted to two decimals, so a raw 0.001
            // becomes "1000.00 µm". At mailbox version 2 or later, the geometry type and alignment
            // position are read as ints next; at earlier versions _geometryType keeps its previous
            // value and the alignment position stays at Integer.MIN_VALUE. The remaining bytes are
            // the UTF-8 name.
            @Override
            public void parseMessage(ByteBuffer bb) {
                _geometryInfo = new ArrayList<String>();
                // A payload of at most one number carries no geometry info; use empty defaults
                if (bb.remaining() <= 4) {
                    // The defaults keep the same five-entry shape as a parsed payload (gap,
                    // loading gap, name, type, alignment), so index 3 still parses as an int.
                    _geometryInfo.add("");
                    _geometryInfo.add("");
                    _geometryInfo.add("");
                    _geometryInfo.add(Integer.toString(-1));
                    _geometryInfo.add(Integer.toString(Integer.MIN_VALUE));
                    return;
                }
                try {
                    double gap = bb.getDouble();
                    String gapStr = String.format("%.2f \u00b5m", gap * 1e6);
                    _geometryInfo.add(gapStr);
                    double loadingGap = bb.getDouble();
                    String loadingGapString = String.format("%.2f um", loadingGap * 1e6);
                    _geometryInfo.add(loadingGapString);

                    int alignmentPosition = Integer.MIN_VALUE;
                    // Only mailbox version >= 2 can support alignment position and geometry type ID
                    if (mailboxVersion >= 2) {
                        _geometryType = bb.getInt();
                        alignmentPosition = bb.getInt();
                    }
                    byte[] byteArray = new byte[bb.remaining()];
                    bb.get(byteArray);
                    String name = new String(byteArray, Charset.forName("UTF-8"));
                    // Entries are added in the order gap, loading gap, name, type, alignment, so
                    // the GeometryInfo observer's get(3) finds the type.
                    _geometryInfo.add(name);
                    _geometryInfo.add(Integer.toString(_geometryType));
                    _geometryInfo.add(Integer.toString(alignmentPosition));
                } catch (Exception e) {
                    System.out.println("Invalid geometry info read from mailbox!");
                    _logger.log(Level.WARNING, "App init: Invalid geometry info read from mailbox");
                }
            }
        };
        get.get();

        get = new DHRMailboxGenericGet(instrument(), DHRRequestId.DHRGetRealTimeStatusCommand.getValue(),
                new MercuryCommandCompletionAdapter(this, DHRRequestId.DHRGetRealTimeStatusCommand.getDescription())) {

            // Reads one int and maps it to a status through getEnumValue, then tells this app's
            // observers that the status changed.
            @Override
            public void parseMessage(ByteBuffer bb) {
                int displayStatus = bb.getInt();
                _realTimeStatus = MercuryDHRRealTimeStatus.getEnumValue(displayStatus);
                setChanged();
                notifyObservers("RealTimeStatusChanged");
            }
        };
        get.get();

        get = new DHRMailboxGenericGet(instrument(), DHRRequestId.DHRGetMasterInfoCommand.getValue(),
                new MercuryCommandCompletionAdapter(this, DHRRequestId.DHRGetMasterInfoCommand.getDescription())) {

            // The first int indexes MasterType; 1, for example, gives Trios. The second is a
            // bitmask in which bit i adds masterKeyedOptions[i], so 0b101 adds entries 0 and 2. A
            // major version of -1 means the other three parts are not read and stay -1, giving
            // "-1.-1.-1.-1". A failure resets the type and version, but not options already added.
            @Override
            public void parseMessage(ByteBuffer bb) {
                try {
                    setMasterType(MasterType.values()[bb.getInt()]);
                    int installedOptions = bb.getInt();
                    masterInstalledOptions.clear();
                    for (int i = 0; i < DHRMasterInfoMessage.masterKeyedOptions.length; i++) {
                        if ((installedOptions & (1 << i)) != 0) {
                            masterInstalledOptions.add(DHRMasterInfoMessage.masterKeyedOptions[i]);
                        }
                    }
                    int major = -1, minor = -1, build = -1, revision = -1;
                    major = bb.getInt();
                    if (major != -1) {
                        minor = bb.getInt();
                        build = bb.getInt();
                        revision = bb.getInt();
                    }
                    masterVersion = String.format("%d.%d.%d.%d", major, minor, build, revision);
                    setChanged();
                    notifyObservers("MasterInfoChanged");
                } catch (Exception e) {
                    masterType = MasterType.Unknown;
                    masterVersion = "";
                    System.out.println("Invalid master info read from mailbox!");
                    _logger.log(Level.WARNING, "App init: Invalid master info read from mailbox");
                }
            }
        };
        get.get();

        get = new DHRMailboxGenericGet(instrument(), DHRRequestId.DHRGetInstKeyedOptionsCommand.getValue(),
                new MercuryCommandCompletionAdapter(this, DHRRequestId.DHRGetInstKeyedOptionsCommand.getDescription())) {

            // Layout: an int count; when the count is positive, a length-prefixed serial string
            // that is read only to move past it; then count pairs of longs, each a key bitmask and
            // a date that cSharpDateTimeToDate converts. A known key matches when all of its bits
            // are set in the mask: 0b110 matches keys 0b010 and 0b100 but not 0b001.
            @Override
            public void parseMessage(ByteBuffer bb) {
                _keyedOptionsExpirationDates.clear();

                // Too short for an option count
                if (bb.remaining() < 4) {
                    return;
                }

                int count = bb.getInt();
                if (count > 0) {
                    int snStrLength = bb.getInt();
                    byte[] sn = new byte[snStrLength];
                    bb.get(sn);
                    // The post-decrement test runs the loop body exactly count times.
                    while ((count--) > 0) {
                        long keyValue = bb.getLong();
                        Date exDate = DHRInstKeyedOptionsMessage.cSharpDateTimeToDate(bb.getLong());
                        for (long key : DHRInstKeyedOptionsMessage.AllKeyedOptions.keySet()) {
                            if ((key & keyValue) == key) {
                                // When the same option appears in more than one entry, the later
                                // expiration date is kept.
                                if (!_keyedOptionsExpirationDates.containsKey(key)) {
                                    _keyedOptionsExpirationDates.put(key, exDate);
                                } else if (_keyedOptionsExpirationDates.get(key).compareTo(exDate) < 0) {
                                    _keyedOptionsExpirationDates.put(key, exDate);
                                }
                            }
                        }
                    }
                }
            }
        };
        get.get();

        // Watch for method changes
        Methods.addObserver(new Observer() {
            // The method object from the message replaces the cache wholesale, and observers get
            // "MethodChanged".
            public void update(Observable o, Object arg) {
                if (o instanceof DHRMethodMessage) {
                    _dhrMethod = (DHRDisplayMethod) arg;
                    setChanged();
                    notifyObservers("MethodChanged");
                }
            }
        });

        RealTimeStatus.addObserver(new Observer() {
            // The array holds the status int, the lower and upper temperature limits as floats,
            // and the LCR meter status int. Only a real change of status restarts the screensaver
            // timer with the configured hours, minutes and seconds. The limits are written into
            // the existing array, so any reference previously returned by temperatureRange() sees
            // the new values.
            public void update(Observable o, Object arg) {
                if (o instanceof DHRRealTimeStatusMessage) {
                    Object[] message = (Object[]) arg;
                    MercuryDHRRealTimeStatus prevStatus = _realTimeStatus;
                    _realTimeStatus = MercuryDHRRealTimeStatus.getEnumValue((int) message[0]);
                    if (calDialog.isShowing()) {
                        calDialog.tweakButtons(_realTimeStatus == MercuryDHRRealTimeStatus.StatusIdle);
                    }

                    if (prevStatus != _realTimeStatus) {
                        startTimer(MercuryGlobalSettings.settings().screensaverIntervalH(),
                                MercuryGlobalSettings.settings().screensaverIntervalM(),
                                MercuryGlobalSettings.settings().screensaverIntervalS());
                    }

                    _temperatureRange[0] = (float) message[1];
                    _temperatureRange[1] = (float) message[2];
                    _lcrMeterStatus = LCRMeterStatus.getEnumValue((int) message[3]);

                    setChanged();
                    notifyObservers("RealTimeStatusChanged");
                }
            }
        });

        // Watch for Sample Name and Operator changes
        SampleInfo.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                if (o instanceof DHRSampleInfoMessage) {
                    // The message's own list becomes the cache, and sampleInfo() hands out copies
                    // of it.
                    _sampleInfo = (List<String>) arg;
                    setChanged();
                    notifyObservers("SampleInfoChanged");
                }
            }
        });

        // Watch for geometry info changes
        GeometryInfo.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                if (o instanceof DHRGeometryInfoMessage) {
                    // Index 3 of the list must hold an integer string, and it is parsed back into
                    // _geometryType so the geometry checks follow the observed geometry.
                    _geometryInfo = (List<String>) arg;
                    _geometryType = Integer.parseInt(_geometryInfo.get(3));
                    setChanged();
                    notifyObservers("GeometryChanged");
                }
            }
        });

        TriosSignals.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                if (o instanceof DHRTriosRealTimeSignalsMessage) {
                    // Wraps the raw signal array so that chart code can look up signals by
                    // position.
                    _triosSignals = new TriosRealTimeSignals((TriosRealTimeSignal[]) arg);
                    setChanged();
                    notifyObservers("TriosSignalsChanged");
                }
            }
        });

        // Watch for master info changes
        MasterInfo.addObserver(new Observer() {
            // The int array is master type index, options bitmask, then major, minor, build and
            // revision. Unlike the mailbox decoder, all four version parts are formatted from the
            // array, whatever the major value is.
            public void update(Observable o, Object arg) {
                if (o instanceof DHRMasterInfoMessage) {
                    int[] info = (int[]) arg;
                    setMasterType(MasterType.values()[info[0]]);
                    int installedOptions = info[1];
                    masterInstalledOptions.clear();
                    for (int i = 0; i < DHRMasterInfoMessage.masterKeyedOptions.length; i++) {
                        if ((installedOptions & (1 << i)) != 0) {
                            masterInstalledOptions.add(DHRMasterInfoMessage.masterKeyedOptions[i]);
                        }
                    }
                    masterVersion = String.format("%d.%d.%d.%d", info[2], info[3], info[4], info[5]);
                    setChanged();
                    notifyObservers("MasterInfoChanged");
                }
            }
        });

        // Recieve msg from other senders
        InstValueSetMessage.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (o instanceof DHRInstValueSetBySenderMessage) {
                    List<DHRInstValueSetBySenderAction.SetItem> setItems =
                            (List<DHRInstValueSetBySenderAction.SetItem>) arg;
                    // setChanged is called before every notification, because Observable clears
                    // the changed flag on each notifyObservers call. Each item is therefore
                    // delivered to this app's observers as a separate notification.
                    for (DHRInstValueSetBySenderAction.SetItem item : setItems) {
                        setChanged();
                        notifyObservers(item);
                    }
                }
            }
        }
        );

        // Watch for instrument events
        instrument().addObserver(
                new Observer() {

            // When the online state changes, the screensaver timer is cancelled on the event
            // thread. The offline check runs on the notifying thread and is true when the master
            // is disconnected or the cached status is offline. The queued cleanup then clears the
            // installed options and closes the notification box, TA box, fast-track dialog, DHR
            // alert and warning alert.
            public void update(Observable o, Object arg) {
                if (o instanceof MercuryDHRInstrument) {
                    // When instrument connecting status changed, cancel the timer
                    Object obj = arg;
                    if (obj instanceof MercuryInstrument.MercuryEventType) {
                        if ((MercuryInstrument.MercuryEventType) obj == MercuryInstrument.MercuryEventType.IsOnlineChanged) {
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    cancelTimer();
                                }
                            });
                            // When offline, close all dialogs
                            if (realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline) {
                                EventQueue.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        masterInstalledOptions.clear();
                                        notificationMessageBox.value().updateDisplay(DHRNotificationDisplayMessage.DisplayState.CLOSE);
                                        taMessageBox.value().dismiss();
                                        closeFastTrackDialog();
                                        alert.value().close();
                                        av.value().setVisible(false);
                                    }
                                });
                            }
                        }
                    }
                }

                if (o instanceof MercuryDHRInstrument) {
                    Object obj = arg;
                    if (obj instanceof MercuryDHRInstrument.DHRInstEventType) {
                        // A power-off request opens the power-off dialog on the event thread.
                        if ((MercuryDHRInstrument.DHRInstEventType) obj == MercuryDHRInstrument.DHRInstEventType.PowerOffRequestReceived) {
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    handlePowerOffRequest();
                                }
                            });
                        }
                    }
                }
            }
        });

        // Starts the screensaver countdown from the configured interval once init() has finished
        // all its set-up.
        startTimer(MercuryGlobalSettings.settings().screensaverIntervalH(),
                MercuryGlobalSettings.settings().screensaverIntervalM(),
                MercuryGlobalSettings.settings().screensaverIntervalS());
    }

    /**
     * Each reply is sent on a new thread, so the caller returns without waiting for sendAction.
     * Some callers hold synchronizer or run on the event dispatch thread.
     */
    private void sendSwitchModeReplierActionCommand(final SwitchModeCommandTypeEnum cmdType,
            final UUID id,
            final SwitchModeEnum switchType,
            final SwitchModeRespondEnum response) {
        new Thread() {
            @Override
            public void run() {
                DHRSwitchModeReplierAction action = new DHRSwitchModeReplierAction(instrument(),
                        cmdType,
                        id,
                        switchType,
                        response);
                action.sendAction();
            }
        }.start();
    }

    /**
     * Sends a switch-mode request to the instrument on a new thread, in the same way that replies
     * are sent.
     */
    @Override
    public void sendSwitchModeInitatorActionCommand(final SwitchModeCommandTypeEnum cmdType,
            final UUID id,
            final SwitchModeEnum switchType) {
        new Thread() {
            @Override
            public void run() {
                DHRSwitchModeInitiatorAction action = new DHRSwitchModeInitiatorAction(instrument(),
                        cmdType,
                        id,
                        switchType);
                action.sendAction();
            }
        }.start();
    }

    /**
     * Does nothing if the mode is unchanged. Otherwise it records the mode and shows the main
     * frame only in classic mode. Rheoguide navigates to the DcrBasePanel page, and classic closes
     * any rheoguide application, logging any exception that close throws. All of this runs under
     * synchronizer.
     */
    @Override
    public void setMode(SwitchModeEnum mode) {
        synchronized (synchronizer) {
            if (currentTouchscreenMode == mode) {
                return;
            }
            currentTouchscreenMode = mode;
            _mainFrame.setVisible(mode == SwitchModeEnum.classic);
            if (mode == SwitchModeEnum.rheoguide) {
                next(MercuryPageRoleEnum.DcrBasePanel);
            } else {
                if (rheoGuideApp != null) {
                    try {
                        rheoGuideApp.close();
                    } catch (Exception ex) {
                        Logger.getLogger(MercuryDHRTouchscreenApp.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

    @Override
    public SwitchModeEnum getCurrentMode() {
        // Reads the volatile field without taking the lock, so the value returned may be replaced
        // by a switch that is in progress.
        return currentTouchscreenMode;
    }

    /**
     * Reports false when offline; otherwise it asks DHRGeometryType about the cached geometry
     * type.
     */
    public boolean isDMAGeometryInstalled() {
        if (realTimeStatus() != MercuryDHRRealTimeStatus.StatusOffline) {
            return DHRGeometryType.isDmaGeometry(_geometryType);
        } else {
            return false;
        }
    }

    /**
     * Unlike the DMA check, this one reports true when offline.
     */
    public boolean isGeometryRequringTrimGap() {
        if (realTimeStatus() != MercuryDHRRealTimeStatus.StatusOffline) {
            return DHRGeometryType.requiresTrimGap(_geometryType);
        } else {
            return true;
        }
    }

    /**
     * Also reports true when offline, so gap setting is allowed when no geometry type is known.
     */
    public boolean geometryAllowsSetGap() {
        if (realTimeStatus() != MercuryDHRRealTimeStatus.StatusOffline) {
            return DHRGeometryType.allowsSetGap(_geometryType);
        } else {
            return true;
        }
    }

    /**
     * Going to the alignment position is allowed only for a DMA geometry, which in turn requires
     * the instrument to be online.
     */
    public boolean canGoToAlignmentPosition() {
        return isDMAGeometryInstalled();
    }

    public boolean masterConnected() {
        return ((MercuryDHRInstrument) instrument()).masterConnected();
    }

    public DHRDisplayMethod methodsList() {
        // Returns an empty method rather than null when no method has been read or the master is
        // disconnected.
        return (_dhrMethod != null && masterConnected()) ? _dhrMethod : new DHRDisplayMethod();
    }

    /**
     * Reports offline whenever the master is disconnected. When connected, it returns the cache,
     * which is null until a status has arrived.
     */
    public MercuryDHRRealTimeStatus realTimeStatus() {
        if (masterConnected()) {
            return _realTimeStatus;
        } else {
            return MercuryDHRRealTimeStatus.StatusOffline;
        }
    }

    public LCRMeterStatus lcrMeterStatus() {
        if (masterConnected()) {
            return _lcrMeterStatus;
        } else {
            return LCRMeterStatus.NOT_AVAILABLE;
        }
    }

    /**
     * While connected it returns the live shared array rather than a copy. While disconnected it
     * returns a new array holding -160 and 600.
     */
    public float[] temperatureRange() {
        if (masterConnected()) {
            return _temperatureRange;
        } else {
            return new float[]{DefaultTemperatureLowerLimit, DefaultTemperatureUpperLimit};
        }
    }

    /**
     * When there is no cache or the master is disconnected, it replaces the cache with two empty
     * strings. A later reconnect therefore shows empties until new sample info arrives. Callers
     * get a copy.
     */
    public List<String> sampleInfo() {
        if (_sampleInfo == null || !masterConnected()) {
            _sampleInfo = new ArrayList<String>();
            _sampleInfo.add("");
            _sampleInfo.add("");
        }
        return new ArrayList<String>(_sampleInfo);
    }

    /**
     * Uses the same five-entry default as the mailbox decoder. _geometryType is not reset here, so
     * the geometry checks still use the last known type.
     */
    public List<String> geometryInfo() {
        if (_geometryInfo == null || !masterConnected()) {
            _geometryInfo = new ArrayList<String>();
            _geometryInfo.add("");
            _geometryInfo.add("");
            _geometryInfo.add("");
            _geometryInfo.add(Integer.toString(-1));
            _geometryInfo.add(Integer.toString(Integer.MIN_VALUE));
        }
        return new ArrayList<String>(_geometryInfo);
    }

    public TriosRealTimeSignals triosSignals() {
        if (_triosSignals == null || !masterConnected()) {
            // With no signals, or when disconnected, it returns a wrapper around null instead of
            // returning null.
            return new TriosRealTimeSignals(null);
        }
        return _triosSignals;
    }

    /**
     * All six stop-size overrides choose the SM variants of FendaDexApp.StopSize, matching the SM
     * size that getAppSize() reports.
     */
    @Override
    public int getSmallStopValue() {
        return FendaDexApp.StopSize.SmallSM.getValue();
    }

    @Override
    public int getMediumStopValue() {
        return FendaDexApp.StopSize.MediumSM.getValue();
    }

    @Override
    public int getLargeStopValue() {
        return FendaDexApp.StopSize.LargeSM.getValue();
    }

    @Override
    public String getSmallStopName() {
        return FendaDexApp.StopSize.SmallSM.getName();
    }

    @Override
    public String getMediumStopName() {
        return FendaDexApp.StopSize.MediumSM.getName();
    }

    @Override
    public String getLargeStopName() {
        return FendaDexApp.StopSize.LargeSM.getName();
    }

    /**
     * Adds nine signal ordinals to userSignals() without clearing it first; IdMRFlux is included
     * even though init() does not list it as supported.
     */
    @Override
    public void setDefaultUserSignals() {

        userSignals().add(Integer.valueOf(MercuryDhrSignalResource.SignalId.IdTemperature.ordinal()));
        userSignals().add(Integer.valueOf(MercuryDhrSignalResource.SignalId.IdTorque.ordinal()));
        userSignals().add(Integer.valueOf(MercuryDhrSignalResource.SignalId.IdSpeed.ordinal()));
        userSignals().add(Integer.valueOf(MercuryDhrSignalResource.SignalId.IdNormalForce.ordinal()));
        userSignals().add(Integer.valueOf(MercuryDhrSignalResource.SignalId.IdGap.ordinal()));
        userSignals().add(Integer.valueOf(MercuryDhrSignalResource.SignalId.IdViscosity.ordinal()));
        userSignals().add(Integer.valueOf(MercuryDhrSignalResource.SignalId.IdDisplacement.ordinal()));
        userSignals().add(Integer.valueOf(MercuryDhrSignalResource.SignalId.IdHumidity.ordinal()));
        userSignals().add(Integer.valueOf(MercuryDhrSignalResource.SignalId.IdMRFlux.ordinal()));
    }

    @Override
    public IMercuryApp.MercuryAppSize getAppSize() {
        return IMercuryApp.MercuryAppSize.SM;
    }

    @Override
    public JFrame mainFrame() {
        // The frame and the glass pane are each built only once. The glass pane is transparent but
        // visible, and addGlobalMouseListener depends on it, so mainFrame() must be called before
        // any mouse listener is added.
        if (_mainFrame == null) {
            JFrame aMainFrame = new MercuryMainFrameSm(this, topPanel(), bottomPanel());
            _mainFrame = aMainFrame;
        }
        if (_glassPane == null) {
            _glassPane = new MercuryGlassPane(_mainFrame.getContentPane(), this);
            _mainFrame.setGlassPane(_glassPane);
            _glassPane.setOpaque(false);
            _glassPane.setVisible(true);
        }
        return _mainFrame;
    }

    @Override
    public JPanel topPanel() {
        // Built on first use, with this app passed to the top panel.
        if (_topPanel == null) {
            _topPanel = new MercuryDHRTopPanel(this);
        }
        return _topPanel;
    }

    @Override
    public JPanel bottomPanel() {
        // Built on first use, with the button bar serving as the bottom panel.
        if (_bottomPanel == null) {
            _bottomPanel = new MercuryDHRButtonBar(this);
        }
        return _bottomPanel;
    }

    /**
     * Loads the signal resource bundle for the current locale and uses the first column of the
     * _contents row at that ordinal as the key. The ordinal must therefore be a valid row index.
     */
    @Override
    public String getLocalizedStringForSignalOrdinal(int signalOrdinal) {
        Locale currentLocale = locale();
        ResourceBundle rb
                = ResourceBundle.getBundle("TelmeVia.MercuryDhrSignalResource", currentLocale);
        return rb.getString((String) MercuryDhrSignalResource._contents[signalOrdinal][0]);
    }

    @Override
    public String unitsForSignalOrdinal(int signalOrdinal) {
        // Converts the ordinal to a signal and then looks up that signal's units.
        return MercuryDhrSignalResource.unitsFor(MercuryDhrSignalResource.signalFor(signalOrdinal));
    }

    @Override
    public int getDefaultChartXSignalOrdinal() {
        // The X axis defaults to the instrument's common time signal. The Y axis defaults to
        // ordinal 0.
        return instrument().commonTimeSignalOrdinal();
    }

    @Override
    public int getDefaultChartYSignalOrdinal() {
        return 0;
    }

    /**
     * The Trios chart X axis is always "Time" with an empty unit string.
     */
    public String[] getDefaultChartXTriosSignalNameAndUnit() {
        return new String[]{"Time", ""};
    }

    /**
     * Uses the name and unit of the first Trios signal, falling back to a pair of empty strings
     * when there are no signals or no first signal.
     */
    public String[] getDefaultChartYTriosSignalNameAndUnit() {
        if (_triosSignals != null) {
            TriosRealTimeSignal defaultSignal = _triosSignals.getSignalAt(0);
            if (defaultSignal != null) {
                return new String[]{defaultSignal.name, defaultSignal.unit};
            }
        }
        return new String[]{"", ""};
    }

    public MasterType getMasterType() {
        return masterType;
    }

    /**
     * Returns a copy, so callers cannot change the cached options.
     */
    public List<String> getInstalledOptions() {
        return new ArrayList<String>(masterInstalledOptions);
    }

    public String getMasterVersion() {
        return masterVersion;
    }

    public CalibrationType getCalType() {
        return _calType;
    }

    /**
     * Creates the input dialog on first use. The delegate receives the user's result.
     */
    public void showInputDialog(String title, String prompt,
            String current, int inputMode, IMercuryReturnValuesyDelegate delegate) {
        if (_inputDialog == null) {
            _inputDialog = new DHRInputDialog();
        }
        _inputDialog.ShowPage(title, prompt, current, inputMode, delegate);
    }

    public void closeInputDialog() {
        if (_inputDialog != null) {
            _inputDialog.ClosePage();
        }
    }

    /**
     * Shows the two-button page with both flags true and the caller's delegate.
     */
    public void showInputButtonDialog(String title, String prompt, String button1Text, String button2Text,
            IMercuryReturnValuesyDelegate delegate) {
        if (_actionDialog == null) {
            _actionDialog = new DHRActionDialog();
        }
        _actionDialog.ShowPage(title, prompt, button1Text, button2Text, true, true, delegate);
    }

    public void closeInputButtonDialog() {
        if (_actionDialog != null) {
            _actionDialog.ClosePage();
        }
    }

    /**
     * Reuses the action dialog with a single OK label, an empty second label, false as the second
     * flag and no delegate.
     */
    public void showActionDialog(String title, String message) {
        if (_actionDialog == null) {
            _actionDialog = new DHRActionDialog();
        }
        _actionDialog.ShowPage(title, message, "OK", "", true, false, null);
    }

    public void closeActionDialog() {
        if (_actionDialog != null) {
            _actionDialog.ClosePage();
        }
    }

    /**
     * The delegate receives a state and then the sample name, opt, project and notes, in that
     * order, and sends them all in one action. The qualified outer this is needed because the call
     * sits inside an anonymous class.
     */
    public void showInputSampleInfoDialog() {
        if (_inputSampleInfoDialog == null) {
            _inputSampleInfoDialog = new DHRInputSampleInfoDialog(this);
        }
        _inputSampleInfoDialog.ShowPage(new IMercuryReturnValuesyDelegate() {
            @Override
            public void processValues(Object[] values) {
                final int state = (int) values[0];
                final String sampleName = (String) values[1];
                final String opt = (String) values[2];
                final String project = (String) values[3];
                final String notes = (String) values[4];

                DHRBlocklyInputSampleInfoDisplayAction action = new DHRBlocklyInputSampleInfoDisplayAction(MercuryDHRTouchscreenApp.this.instrument(),
                        state, sampleName, opt, project, notes);
                action.sendAction();
            }
        });
    }

    public void closeInputSampleInfoDialog() {
        if (_inputSampleInfoDialog != null) {
            _inputSampleInfoDialog.ClosePage();
        }
    }

    /**
     * Any known master type resends the app version on a new thread, so the caller does not wait.
     * Unknown only records the type.
     */
    private void setMasterType(MasterType type) {
        masterType = type;
        if (type != MasterType.Unknown) {
            final DHRTouchscreenAppVersionAction action = new DHRTouchscreenAppVersionAction(instrument());
            Thread t = new Thread() {
                @Override
                public void run() {
                    action.sendAction();
                }
            };
            t.start();
        }
    }

    /**
     * Creates the yes/no dialog on first use and passes the checkbox label and its initial state.
     */
    public void showYesNoDialog(String title, String message, String checkBoxMessage,
            boolean doNotDisplayAgain, IMercuryReturnValuesyDelegate delegate) {
        if (_yesNoDialog == null) {
            _yesNoDialog = new DHRYesNoDialog();
        }
        _yesNoDialog.showPage(title, message, checkBoxMessage, doNotDisplayAgain, delegate);
    }

    public void closeYesNoDialog() {
        if (_yesNoDialog != null) {
            _yesNoDialog.ClosePage();
        }
    }

    /**
     * The arrays arrive here already reordered by the FastTrackPageDisplay observer.
     */
    public void showFastTrackDialog(String title, String message, boolean[] buttonsVisiblity,
            boolean[] buttonsEnabled,
            boolean showTemperature,
            double temperature) {
        if (fastTrackDialog == null) {
            fastTrackDialog = new DHRFastTrackDialog(this);
        }
        fastTrackDialog.showDialog(title, message, buttonsVisiblity, buttonsEnabled, showTemperature, temperature);
    }

    public void closeFastTrackDialog() {
        if (fastTrackDialog != null) {
            fastTrackDialog.CloseDialog();
        }
    }

    /**
     * Copies the current map, whichever map the cache refers to at the moment.
     */
    public Map<Long, Date> getKeyedOptions() {
        Map<Long, Date> result = new HashMap<Long, Date>();
        result.putAll(_keyedOptionsExpirationDates);
        return result;
    }

    @Override
    protected IMercuryScreensaverAlert getScreenSaverAlert() {
        final MercuryDHRTouchscreenApp fThis = this;

        // Dismissing the screensaver logs the event and restarts the countdown with the configured
        // interval.
        return new MercuryDHRScreensaverExAlert(fThis, new IMercuryAction() {

            @Override
            public void action(Object t) {
                Logger.getLogger("DefaultLogger").log(Level.SEVERE,
                        "MercuryScreensaverExAlert:  action to dismiss");
                startTimer(MercuryGlobalSettings.settings().screensaverIntervalH(),
                        MercuryGlobalSettings.settings().screensaverIntervalM(),
                        MercuryGlobalSettings.settings().screensaverIntervalS());
            }
        });
    }

    @Override
    protected boolean appScreensaverEnabled() {
        // The screensaver is allowed only while offline or idle. A connected app with no status
        // received yet gets null and therefore false.
        return realTimeStatus() == MercuryDHRRealTimeStatus.StatusOffline
                || realTimeStatus() == MercuryDHRRealTimeStatus.StatusIdle;
    }

    @Override
    public void setCombinedSystemTime() {
        // Do nothing
    }

    @Override
    public void getCombinedSystemTime() {
        // Do nothing
    }

    private void handlePowerOffRequest() {
        // The dialog is owned by _mainFrame and started right away. It runs only on the event
        // thread, through the instrument observer.
        MercuryDHRPowerOffDialog dialog = new MercuryDHRPowerOffDialog(_mainFrame, this);
        dialog.Start();
    }

    @Override
    public void addGlobalMouseListener(MouseListener mouseListener) {
        // Listeners are attached to the glass pane, which mainFrame() creates; it must have been
        // called before this.
        _glassPane.addMouseListener(mouseListener);
    }

    @Override
    public void removeGlobalMouseListener(MouseListener mouseListener) {
        _glassPane.removeMouseListener(mouseListener);
    }

    @Override
    public void addGlobalMouseGestureListener(MouseGesturesListener listener) {
        // Gesture listeners go to the shared mouseGestures object rather than to any one
        // component.
        mouseGestures.addMouseGesturesListener(listener);
    }

    @Override
    public void removeGlobalMouseGestureListener(MouseGesturesListener listener) {
        mouseGestures.removeMouseGesturesListener(listener);
    }

    /**
     * Used for the initial temperature range and for the fallback range returned while the master
     * is disconnected.
     */
    public static final float DefaultTemperatureLowerLimit = -160.0f;
    public static final float DefaultTemperatureUpperLimit = 600.0f;
}
