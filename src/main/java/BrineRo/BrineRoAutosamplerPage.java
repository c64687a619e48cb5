/*
 * Builds the autosampler menu page with three buttons (calibration, load/unload utilities, reset)
 * and keeps their enabled state in step with the instrument. aboutToOpen registers the page as an
 * observer of the instrument, its autosampler and its cortex. It also caches the cortex and the
 * autosampler cast to ISACortex and ISAAutosampler. The calibration flow and update both rely on
 * those two fields, so aboutToOpen must run before either. The calibration button either opens the
 * calibrations page at once or first unloads a loaded pan and finishes in the callback field,
 * while update turns observer notifications into enable changes posted to the Swing event queue.
 */
package BrineRo;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryMenuButton;
import FendaDex.MercuryMenuPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

public class BrineRoAutosamplerPage extends MercuryMenuPage {

    /**
     * Set once in aboutToOpen from the instrument's cortex and autosampler and null until then;
     * the calibration flow and the cortex branch of update read them.
     */
    private ISACortex _saCortex;
    private ISAAutosampler _saAutosampler;

    /**
     * Kept as fields so update can change their enabled state later; they stay null until
     * aboutToOpen builds them.
     */
    MercuryMenuButton _autoSamplerCalibrationButton;
    MercuryMenuButton _utilitiesButton;
    MercuryMenuButton _resetAutosamplerButton;

    /**
     * Only registers the page under the AutosamplerPage role; buttons and observers are set up
     * later in aboutToOpen.
     */
    public BrineRoAutosamplerPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.AutosamplerPage);
    }

    @Override
    public void aboutToOpen()
    {
        // Registering on all three sources lets update react to procedure status, autosampler
        // heartbeats and cortex notifications; the casts below throw ClassCastException if the
        // instrument supplies other cortex or autosampler types.
        getApp().instrument().addObserver(this);
        getApp().instrument().autoSampler().addObserver(this);

        _saCortex = (ISACortex)getApp().instrument().cortex();
        _saAutosampler = (ISAAutosampler)getApp().instrument().autoSampler();

        _saCortex.addObserver(this);

        this.setLayout(1, 3);

        //
        // The autosampler calibrations button.
        //
        _autoSamplerCalibrationButton = new MercuryMenuButton();
        _autoSamplerCalibrationButton.setLabelPosition("North");
        _autoSamplerCalibrationButton.setText(getApp().getLocalizedStringForKey("CALIBRATION"));
        _autoSamplerCalibrationButton.setButtonIcons("/resources/autosamp.png", "/resources/autosamp_pressed.png", "/resources/autosamp_disabled.png");
        // Defers to openCalibrationsPage, which may unload a pan before the calibrations page
        // appears.
        _autoSamplerCalibrationButton.setAction(new IMercuryAction<MercuryMenuButton>()
        {
            public void action (MercuryMenuButton me)
            {
                openCalibrationsPage();
            }
        });
        this.addButton(_autoSamplerCalibrationButton);


        //
        // The Autosampler utilities button.
        //
        _utilitiesButton = new MercuryMenuButton();
        _utilitiesButton.setLabelPosition("North");
        _utilitiesButton.setText(getApp().getLocalizedStringForKey("LOAD/UNLOAD"));
        _utilitiesButton.setButtonIcons("/resources/TGA-load-unload.png", "/resources/TGA-load-unload-pressed.png", "/resources/TGA-load-unload-dis.png");
        _utilitiesButton.setAction(new IMercuryAction<MercuryMenuButton>()
        {
            public void action(MercuryMenuButton b)
            {
            	// Opens the utilities page directly; unlike the calibration button, no pan check
            	// is made first.
            	getApp().next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);
            }
        });
        this.addButton(_utilitiesButton);
        
        //
        // Reset AutoSampler
        //
        _resetAutosamplerButton = new MercuryMenuButton();
        _resetAutosamplerButton.setLabelPosition("North");
        _resetAutosamplerButton.setText(getApp().getLocalizedStringForKey("RESET"));
        _resetAutosamplerButton.setButtonIcons("/resources/TGA-reset.png", "/resources/TGA reset-pressed.png", "/resources/TGA-reset-dis.png");

        // Reads the procedure state at press time; when it is IDLE the || short-circuits and no
        // dialog is shown, otherwise the reset only goes ahead on a YES answer.
        IMercuryAction buttonAction = new IMercuryAction<MercuryMenuButton>()
        {
            public void action(MercuryMenuButton me)
            {
            	ProcedureStatusData status = getApp().instrument().procedureStatus().get();
            	ISAAutosampler autosampler = (ISAAutosampler)getApp().instrument().autoSampler();
            	
                // Only ask for confirmation when a procedure is running.
                if (status.runState == ProcedureRunState.IDLE
                        || getApp().alert(MercuryAlert.MercuryAlertType.YESNO, 
                                          MercuryAlert.MercuryAlertProperty.QUESTION,
                                          getApp().getLocalizedStringForKey("TestInProgress"),
                                          getApp().getLocalizedStringForKey("ResetWarning")) == MercuryAlert.MercuryAlertAnswer.YES)
                {
                    // Completion handler for the motor reset: it ignores the Boolean result and
                    // only hides the busy indicator, so success and failure end the same way.
                    IMercuryAction action = new IMercuryAction<Boolean>() {
                        public void action(Boolean b)
                        {
                            getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
                        }
                    };
                    
                    // The busy indicator is shown after the reset request is sent and is hidden
                    // again by the completion handler above.
                    autosampler.resetAllMotors(action);
                    getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                }
            }
        };

        _resetAutosamplerButton.setAction(buttonAction);

        this.addButton(_resetAutosamplerButton);
    }

    /**
     * Completion handler for the pan unload started by _unloadPanForCalibrationMode. On success it
     * opens the calibrations page with the supported list, filtered by tray type as in
     * openCalibrationsPage.
     */
    private final IMercuryAction<Boolean> callback = new IMercuryAction<Boolean>()
    {
        public void action(Boolean success) {
            if (success) {
                System.out.println("Unload Pan Done");
                // Copied into a new ArrayList so removeAll edits only this page's list; with tray
                // type TwentyFive both punch calibrations stay, with any other tray both are
                // dropped.
                List<MercuryAutosamplerCalibrationEnum> calibrations = new ArrayList<MercuryAutosamplerCalibrationEnum>(getApp().supportedAutosamplerCalibrations());
                if (_saAutosampler.getTrayType() != BrineRoAutosampler.PanTrayType.TwentyFive)
                {
                    calibrations.removeAll(Arrays.asList(MercuryAutosamplerCalibrationEnum.PUNCHLOWERPOSITION,
                                                         MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION));
                }
                getApp().next(MercuryPageRoleEnum.AutosamplerCalibrationsPage, calibrations);
            } else {
                System.out.println("Unload Pan Failed.");
                MercuryAlert.MercuryAlertProperty alertType;

                // The last status code picks between an info alert for a user stop and an error
                // alert for any other code.
                int errCode = _saCortex.getLastStatusCode();
                String message;

                // 306: the user stopped the motion.
                if (errCode == 306) {
                    message = getApp().getLocalizedStringForKey("UserStoppedMsg");
                    alertType = MercuryAlert.MercuryAlertProperty.INFO;
                } else {
                    alertType = MercuryAlert.MercuryAlertProperty.ERROR;
                    message = getApp().getLocalizedStringForKey("PanUnloadFailedMessageAutoSampler");
                }

                getApp().alert(MercuryAlert.MercuryAlertType.OK,
                                        alertType,
                                        getApp().getLocalizedStringForKey("PanUnloadFailedCaption"),
                                        message);
            }

            // Runs on both outcomes, closing the busy indicator opened in
            // _unloadPanForCalibrationMode.
            instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
        }
    };

    /**
     * Starts an unload only when the cortex reports a pan id above zero; for 0 or any negative id
     * nothing is sent, no busy indicator appears and the calibrations page is not opened.
     */
    private void _unloadPanForCalibrationMode()
    {
        int panId = _saCortex.getLoadedPanId();

        if (panId > 0)
        {
            // The shared callback field takes over once the unload completes, whether it succeeds
            // or fails.
            _saCortex.setPanLoadUnload(false, -1, callback);

            // Start busy animation.
            instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
        }
    }

    /**
     * Chooses the calibration flow from the cortex's pan state: a loaded pan with id -1 gives an
     * unrecognised-pan alert, a loaded pan with any other id is unloaded first, and no pan opens
     * the calibrations page directly.
     */
    private void openCalibrationsPage()
    {
        // The request is sent before the state is read; the getters below return whatever the
        // cortex holds at that moment.
        _saCortex.requestLoadedPanId();
        
        if (_saCortex.getPanIsLoaded())
        {
            int loadedPanId = _saCortex.getLoadedPanId();
            System.out.println("_saAutosampler.getPanIsLoaded() = TRUE; panId = " + loadedPanId);
            if (loadedPanId == -1)
            {
                instrument().app().alert(MercuryAlert.MercuryAlertType.OK,
                                         MercuryAlert.MercuryAlertProperty.ERROR,
                                         getApp().getLocalizedStringForKey("UnrecognizedPanErrorCaption"),
                                         getApp().getLocalizedStringForKey("UnrecognizedPanErrorMsg"));

                // A second id request follows the alert; the page stays where it is and nothing
                // else happens on this press.
                _saCortex.requestLoadedPanId();
            }
            else
            {
                _unloadPanForCalibrationMode();
            }
        }
        else
        {
            System.out.println("_saCortex.getPanIsLoaded() = FALSE");
            List<MercuryAutosamplerCalibrationEnum> calibrations = new ArrayList<MercuryAutosamplerCalibrationEnum>(getApp().supportedAutosamplerCalibrations());

            if (_saAutosampler.getTrayType() != BrineRoAutosampler.PanTrayType.TwentyFive)
            {
                // Need to REMOVE these calibrations if the TrayType is not 25.
                calibrations.removeAll(Arrays.asList(MercuryAutosamplerCalibrationEnum.PUNCHLOWERPOSITION,
                                                     MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION));
            }

            getApp().next(MercuryPageRoleEnum.AutosamplerCalibrationsPage, calibrations);
        }
    }

    /**
     * Handles notifications from the three observed sources. The branches are separate if
     * statements, so an object matching more than one type runs each matching branch. Each branch
     * computes its values on the notifying thread and posts only the setEnabled calls.
     */
    public void update(Observable o, Object arg)
    {
        if (o instanceof IMercuryInstrument)
        {
            // Only ProcedureStatusChanged events are handled here; a null status or an offline
            // autosampler leaves the buttons unchanged.
            if (arg != MercuryInstrument.MercuryEventType.ProcedureStatusChanged)
            {
                 return;
            }

            final ProcedureStatusData status = getApp().instrument().procedureStatus().get();

            if (status == null)
            {
                return;
            }

            if (!getApp().instrument().autoSampler().isOnline())
            {
                return;
            }

            // Example: runState IDLE enables all three buttons; TEST disables calibration and
            // reset but keeps utilities enabled; any other state disables all three.
            final boolean enabled = (status.runState == ProcedureRunState.IDLE);

            Runnable action = new Runnable()
            {
                public void run()
                {
                    _autoSamplerCalibrationButton.setEnabled(enabled);
                    _resetAutosamplerButton.setEnabled(enabled);
                    _utilitiesButton.setEnabled(enabled || status.runState == ProcedureRunState.TEST);
                }
            };

            // invokeLater runs the Runnable on the event dispatch thread, where Swing components
            // are to be changed.
            EventQueue.invokeLater(action);
        }
        if (o instanceof IMercuryAutosampler)
        {
            // Only HEARTBEAT notifications matter, and this branch touches only the calibration
            // button: online and IDLE enables it, anything else disables it.
            if (!arg.equals("HEARTBEAT"))
            {
                return;
            }

            IMercuryAutosampler autosampler = (IMercuryAutosampler)o;
            ProcedureStatusData status = getApp().instrument().procedureStatus().get();

            if (status == null)
            {
                return;
            }

            final boolean enabled = (autosampler.isOnline() && status.runState == ProcedureRunState.IDLE);

            Runnable action = new Runnable()
            {
                public void run()
                {
                    _autoSamplerCalibrationButton.setEnabled(enabled);
                }
            };

            EventQueue.invokeLater(action);
        }
        if (o instanceof ISACortex)
        {
            ISACortex cortex = (ISACortex)o;
            ProcedureStatusData status = getApp().instrument().procedureStatus().get();

            // Any cortex notification enables the buttons only in normal operation mode and, once
            // the procedure status is known, only in the run states the instrument branch allows.
            final boolean normal = cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation);
            // Example: normal mode with a null status gives enabled true, so the || in
            // utilitiesEnabled short-circuits before status.runState is read; outside normal mode
            // all three flags are false whatever the status.
            final boolean enabled = normal && (status == null || status.runState == ProcedureRunState.IDLE);
            final boolean utilitiesEnabled = enabled || (normal && status.runState == ProcedureRunState.TEST);

            Runnable action = new Runnable()
            {
                public void run()
                {
                    _autoSamplerCalibrationButton.setEnabled(enabled);
                    _resetAutosamplerButton.setEnabled(enabled);
                    _utilitiesButton.setEnabled(utilitiesEnabled);
                }
            };

            EventQueue.invokeLater(action);
        }
    }
}
