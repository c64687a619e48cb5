/*
 * Builds the autosampler menu with calibration, load/unload and reset buttons, whose enabled state
 * follows the procedure run state, the autosampler's online status and the cortex heartbeat.
 * aboutToOpen creates the buttons and registers the page as observer of the instrument,
 * autosampler and cortex, and aboutToRemove unregisters the same three. On an autoloader, the
 * load/unload button toggles the pan through a cortex callback behind a busy indicator and reports
 * failures through checkAutosamplerError; other loader types open the utilities page instead.
 * Reset asks for confirmation while a procedure is not idle. Autosampler and cortex notifications
 * change buttons through EventQueue.invokeLater, so the change runs on the GUI thread.
 */
package AlvaBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryNodeErrorEntry;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.EventQueue;
import java.util.Observable;

public class AlvaBexAutosamplerPage extends MercuryMenuPage {

    /**
     * Assigned in aboutToOpen; aboutToShow and update dereference them, so they rely on
     * aboutToOpen having run first.
     */
    MercuryMenuButton _autoSamplerCalibrationButton;
    MercuryMenuButton _utilitiesButton;
    MercuryMenuButton _resetAutosamplerButton;

    public AlvaBexAutosamplerPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.AutosamplerPage);
    }

    @Override
    public void aboutToOpen() {

        // Add a listener for application to be online
        getApp().instrument().addObserver(this);
        // Each of these three observables has its own branch in update, told apart by instanceof.
        getApp().instrument().autoSampler().addObserver(this);
        getApp().instrument().cortex().addObserver(this);

        setLayout(1, 3);

        // Autosampler Calibration
        _autoSamplerCalibrationButton  = new MercuryMenuButton();
        _autoSamplerCalibrationButton.setLabelPosition("North");
        _autoSamplerCalibrationButton.setText(getApp().getLocalizedStringForKey("CALIBRATION"));
        _autoSamplerCalibrationButton.setButtonIcons("/resources/autosamp.png",
                "/resources/autosamp_pressed.png", "/resources/autosamp_disabled.png");
        _autoSamplerCalibrationButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            public void action(MercuryMenuButton me) {
                getApp().next(MercuryPageRoleEnum.AutosamplerCalibrationsPage, getApp().supportedAutosamplerCalibrations());
            }
        });
        addButton(_autoSamplerCalibrationButton);

        _utilitiesButton = new MercuryMenuButton();
        _utilitiesButton.setLabelPosition("North");
        _utilitiesButton.setText(getApp().getLocalizedStringForKey("LOAD/UNLOAD"));
        _utilitiesButton.setButtonIcons("/resources/TGA-load-unload.png",
                "/resources/TGA-load-unload-pressed.png", "/resources/TGA-load-unload-dis.png");
        _utilitiesButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            public void action(MercuryMenuButton b) {

                ITGACortex cortex = (ITGACortex) getApp().instrument().cortex();
                // Only AutoLoader toggles the pan from here; any other loader type navigates to
                // the utilities page.
                if (cortex.getPCULoaderType() == AlvaBexLoaderType.AutoLoader) {

                    // Refresh the loaded pan id.
                    cortex.requestLoadedPanId();
                    // The id is read right after the request; -1 means an unrecognized pan, so the
                    // user must unload by hand, the id is requested again and no motion command is
                    // sent.
                    int loadedPanId = cortex.getLoadedPanId();
                    if (loadedPanId == -1) { // Unrecognized pan is loaded
                        getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR,
                        "Unrecognized Pan Error:",
                        "The currently loaded pan is not recognized.\n\nPlease unload the pan by hand and press the \"Ok\" button when you are done.");
                        cortex.requestLoadedPanId();

                        return;
                    } else {
                        final int _panId = cortex.getLoadedPanId();
                        // An id of 0 means the holder is empty, so the pan is loaded; any other
                        // id, such as 3, leads to an unload.
                        final boolean doLoad = (_panId == 0);

                        // The callback always clears the busy indicator; on failure it picks the
                        // load or unload message from doLoad and hands it to
                        // checkAutosamplerError, which may replace it with a dictionary message.
                        cortex.setPanLoadUnload(doLoad, 1,
                             new IMercuryAction<Boolean>() {
                                public void action(Boolean success) {
                                    int panId;
                                    String message;

                                    if (success) {
                                        System.out.println("Load Pan Done");
                                        assert _panId ==
                                            cortex.getLoadedPanId();
                                    } else if (doLoad) {
                                        System.out.println("Load Pan Failed.");
                                        message = getApp().getLocalizedStringForKey("PanLoadFailedMessageAutoLoader");
                                        checkAutosamplerError(getApp().getLocalizedStringForKey("PanLoadFailedCaption"),message);
                                    } else {
                                        System.out.println("Unload Pan Failed.");
                                        message = getApp().getLocalizedStringForKey("PanUnloadFailedMessageAutoLoader");
                                        checkAutosamplerError(getApp().getLocalizedStringForKey("PanUnloadFailedCaption"),message);
                                    }

                                    panId = cortex.getLoadedPanId();
                                    System.out.println("panId = _tgaCortex.getLoadedPanId() = "+ panId);

                                    // stop busy pop-up
                                    getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                                }
                        });

                        // The busy indicator is raised after the request is issued and cleared
                        // only by the callback above.
                        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                    }
                } else {
                    getApp().next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);
                }
            }
        });

        addButton(_utilitiesButton);

        _resetAutosamplerButton = new MercuryMenuButton();
        _resetAutosamplerButton.setLabelPosition("North");
        _resetAutosamplerButton.setText(getApp().getLocalizedStringForKey("RESET"));
        _resetAutosamplerButton.setButtonIcons("/resources/TGA-reset.png",
                "/resources/TGA reset-pressed.png", "/resources/TGA-reset-dis.png");

        _resetAutosamplerButton.setAction(new IMercuryAction<MercuryMenuButton>() {
            public void action(MercuryMenuButton me) {
                ProcedureStatusData status = getApp().instrument().procedureStatus().get();
                ITgaAutosampler tgaAS = (ITgaAutosampler) getApp().instrument().pcu();

                getApp();
                // While a procedure is not idle, motors reset only on a YES answer; NO leaves the
                // motors alone and shows no busy indicator.
                if (status.runState != ProcedureRunState.IDLE) {

                    if (getApp().alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION,
                            getApp().getLocalizedStringForKey("TestInProgress"),
                            getApp().getLocalizedStringForKey("ResetWarning")) == MercuryAlert.MercuryAlertAnswer.YES) {
                        tgaAS.resetAllMotors(new IMercuryAction<Boolean>() {
                            public void action(Boolean success) {
                                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                            }
                        });

                        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                    }
                } else {
                    // When idle, the reset starts at once; the callback clears the busy indicator
                    // whatever the result.
                    tgaAS.resetAllMotors(new IMercuryAction<Boolean>() {
                            public void action(Boolean success) {
                                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                            }
                        });

                        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                    }
            }
        });

        addButton(_resetAutosamplerButton);
    }

    @Override
    public void aboutToRemove() {
        // Remove listener as we are about to remove
        getApp().instrument().deleteObserver(this);
        getApp().instrument().autoSampler().deleteObserver(this);
        getApp().instrument().cortex().deleteObserver(this);
    }

    @Override
    public void aboutToShow() {
        // If the Autosampler is online then enable the buttons
        ITGACortex cortex = (ITGACortex)  getApp().instrument().cortex();
        ProcedureRunState runState =
                getApp().instrument().procedureStatus().get().runState;
        // All three conditions must hold to enable calibration and reset; the load/unload button
        // is not changed here.
        if ( (runState  == ProcedureRunState.IDLE) &&
                (getApp().instrument().autoSampler().isOnline()) &&
                (cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
        )
        {
            _autoSamplerCalibrationButton.setEnabled(true);
            _resetAutosamplerButton.setEnabled(true);
        }
        else {
            _autoSamplerCalibrationButton.setEnabled(false);
            _resetAutosamplerButton.setEnabled(false);
        }
        super.aboutToShow();
    }

    /**
     * Whether to alert depends on the cortex's last status code, but the message comes from the
     * autosampler's last status code. That code is mapped to a syslog key and formatted through
     * the error dictionary; a null key falls back to error_message.
     */
    public void checkAutosamplerError(String caption,String error_message) {
        ITGACortex cortex = (ITGACortex) getApp().instrument().cortex();
        int return_code = cortex.getLastStatusCode();
        MercuryAlert.MercuryAlertType message_type = MercuryAlert.MercuryAlertType.OK;
        MercuryAlert.MercuryAlertProperty sub_type = MercuryAlert.MercuryAlertProperty.ERROR;
        String errorMsg;
        // Some of the motion codes have no corresponding Alert type/dialogue
        switch (return_code) {
            case 306:
                // No alert dialogue
                break;
            default:
                // Every code except 306 shows an OK/ERROR alert with the given caption.
                IMercuryAutosampler autosampler = getApp().instrument().autoSampler();

                String keyName = getApp().instrument().autoSampler().responseStatusCodeToSyslogKey(autosampler.lastStatusCodeValue().value());
                if(keyName != null) {
                    MercuryNodeErrorEntry error = getApp().errorDictionary().get(keyName);
                    errorMsg = error.formattedMessage();
                }else {
                    errorMsg = error_message;
                }
                getApp().alert(message_type, sub_type, caption,errorMsg);
                break;

        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Receiving notifications from Instrument:
        if (o instanceof IMercuryInstrument) {
            // The argument is cast to an event type; only ProcedureStatusChanged is handled, and a
            // null status is ignored.
            MercuryInstrument.MercuryEventType eventType = (MercuryInstrument.MercuryEventType) arg;
            if (eventType == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
                ProcedureStatusData status = getApp().instrument().procedureStatus().get();
                if (status == null) return;

                // While the autosampler is offline, buttons keep their earlier state. Load/unload
                // stays usable in IDLE or TEST, while calibration and reset need IDLE.
                if (
                    getApp().instrument().autoSampler().isOnline() )
                {
                    _autoSamplerCalibrationButton.setEnabled(
                            (status.runState == ProcedureRunState.IDLE));
                    _resetAutosamplerButton.setEnabled(
                            (status.runState == ProcedureRunState.IDLE));
                    _utilitiesButton.setEnabled(
                       (status.runState == ProcedureRunState.IDLE) ||
                       (status.runState == ProcedureRunState.TEST) );
                }
            }
        }

        //Receiving notifications from Autosampler:
        if (o instanceof IMercuryAutosampler) {
            String notification = (String) arg;
            if (notification.equals("HEARTBEAT")) {

                // In case the notification came from a non-event thread,
                // ensure that the menu button state is changed in the GUI thread:
                final IMercuryAutosampler autosampler = (IMercuryAutosampler) o;
                // The status is read inside the runnable, so it reflects the moment the GUI thread
                // runs it, not the moment of the heartbeat.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {

                        ProcedureStatusData status =
                                getApp().instrument().procedureStatus().get();

                    // Only the calibration button follows autosampler heartbeats.
                    if (autosampler.isOnline() && status != null &&
                            (status.runState == ProcedureRunState.IDLE )
                    )
                    {
                        _autoSamplerCalibrationButton.setEnabled(true);
                    }
                    else {
                        _autoSamplerCalibrationButton.setEnabled(false);
                    }
                    }

                });
            }
        }

        // Update the buttons based on the Cortex heartbeat.
        if (o instanceof ITGACortex) {
            ITGACortex cortex = (ITGACortex) o;
            // Any cortex notification sets all three buttons from the heartbeat alone, even while
            // a procedure runs, so the handler that runs last decides the final button state.
            if ( !cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        _autoSamplerCalibrationButton.setEnabled(false);
                        _resetAutosamplerButton.setEnabled(false);
                        _utilitiesButton.setEnabled(false);
                    }
                });
            } else {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        _autoSamplerCalibrationButton.setEnabled(true);
                        _resetAutosamplerButton.setEnabled(true);
                        _utilitiesButton.setEnabled(true);
                    }
                });
            }
        }
    }

}
