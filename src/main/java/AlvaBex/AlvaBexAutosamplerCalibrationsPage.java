/*
 * Runs the pan-loader calibration list page. On opening it asks the cortex for the loaded pan id,
 * picks the title from the loader type, and registers as a cortex observer. Once shown, it starts
 * PCU position calibrations; if a recognized pan is loaded, it first unloads it on a worker thread
 * while a busy indicator shows, and an id of -1 raises an error and goes back instead. Choosing a
 * list entry opens a per-calibration page. On removal it homes motors on another thread, ends
 * calibrations and unregisters; while registered, a heartbeat reporting normal operation sends the
 * app to the autosampler page.
 */
package AlvaBex;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryPcu;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAutosamplerCalibrationsPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStopMotionCallbackDelegate;

import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.ResourceBundle;

public class AlvaBexAutosamplerCalibrationsPage extends MercuryAutosamplerCalibrationsPage {
    IMercuryApp _app;
    /**
     * Cast once in the constructor; several paths cast it again to AlvaBexCortex, so those paths
     * need the cortex to be that class.
     */
    ITGACortex _tgaCortex;

    public AlvaBexAutosamplerCalibrationsPage(IMercuryApp app, Object supportedCalibrations) {
        super(app, supportedCalibrations);
        _app = app;
        _tgaCortex = (ITGACortex) _app.instrument().cortex();
    }

    @Override
    public int workflowIdentifier() {
        return 1;
    }

    @Override
    public void aboutToOpen() {

        IMercuryPcu _pcu = (AlvaBexPcu)
                getApp().instrument().pcu();

		_pcu.getMercuryFurnaceType();

        ((AlvaBexCortex)_tgaCortex).requestLoadedPanId();

        // Distinguish between Autosampler & Autoloader
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");

        // Only AutoLoader gets the Autoloader title; every other value, including null, falls to
        // the Autosampler title.
        AlvaBexLoaderType loaderType = _tgaCortex.getPCULoaderType();
        if (loaderType == AlvaBexLoaderType.AutoLoader){
            _titleLabel.setText(bundle.getString("AutoloaderCalibrationPageTitle"));
        } else {
            _titleLabel.setText((bundle.getString("AutosamplerCalibrationPageTitle")));
        }

        // Paired with deleteObserver in aboutToRemove, so update only reacts while this page is
        // open.
        _tgaCortex.addObserver(this);
    }

    @Override
    public void postShow() {
        //  check if the pan is loaded.
        //	If the pan is loaded, unload it.
        if (_tgaCortex.getPanIsLoaded()){
            // A loaded pan with id -1 is treated as unrecognized: the user is alerted, the id is
            // requested again and the app goes back without starting calibrations.
            int panId = ((AlvaBexCortex)_tgaCortex).getLoadedPanId();
            System.out.println("_tgaCortex.getPanIsLoaded() = TRUE; panId = "+ panId);

            if (panId == -1) {
                instrument().app().alert(MercuryAlert.MercuryAlertType.OK,
                        MercuryAlert.MercuryAlertProperty.ERROR,
                        getApp().getLocalizedStringForKey("UnrecognizedPanErrorCaption"),
                        getApp().getLocalizedStringForKey("UnrecognizedPanErrorMsg"));
                ((AlvaBexCortex)_tgaCortex).requestLoadedPanId();
                getApp().back();
            } else {
                // Calibrations start before the unload, and the result is only printed, so the
                // unload runs whether it returned true or false.
                boolean success = _tgaCortex.beginPcuPositionCalibrations();
                System.out.println("beginPcuPositionCalibrations returned "+ success + "\nCalling unloadPanForCalibrationMode()");
                _unloadPanForCalibrationMode();
            }
        } else {
            System.out.println("_tgaCortex.getPanIsLoaded() = FALSE");
            // With no pan loaded, calibrations start directly, with no motion and no busy
            // indicator.
            _tgaCortex.beginPcuPositionCalibrations();
        }
    }

    private void _unloadPanForCalibrationMode() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                // The id is read again on the worker thread, and only a positive id triggers
                // motion; 0 or a negative id skips straight to clearing the busy indicator.
                int panId = _tgaCortex.getLoadedPanId();
                if (panId > 0) {
                    AlvaBexPcu pcu = (AlvaBexPcu) getApp().instrument().pcu();
                    boolean success;
                    success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET,
                            0);
                    // The short-circuit sends the unload for all motors only if the furnace reset
                    // returned true.
                    success = success && pcu.motorCommand(IMercuryAutosampler.Motor.ALL, AlvaBexPcu.MotorCommand.UNLOAD, panId);
                    _tgaCortex.requestLoadedPanId();
                    System.out.println(success);
                }
                instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
            }
        });
        t.start();
        instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
    }

    @Override
    public void aboutToRemove() {
        // Homing runs on its own thread, so endPcuPositionCalibrations and deleteObserver run
        // without waiting for it to finish.
        homeCalibrationMotors();
        _tgaCortex.endPcuPositionCalibrations();
        _tgaCortex.deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ITGACortex) {
            // Return to the autosampler page once the instrument is in normal operation.
            String notification = (String) arg;
            // The argument is cast to String, so the cortex must notify with String arguments;
            // only "HEARTBEAT" is examined.
            if (notification.equals("HEARTBEAT")) {
                if (_tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
                    getApp().goTo(MercuryPageRoleEnum.AutosamplerPage);
                }
            }
        }
    }

    @Override
    protected void _calibrationListMousePressed(MouseEvent evt) {
        // An empty list ignores the press.
        if (_calibrationList.getModel().getSize() == 0) return;
        int selected = _calibrationList.getSelectedIndex();

        // The new page receives both the chosen calibration and the full list.
        getApp().next(new AlvaBexAutosamplerCalibrationPage(getApp(),
                _supportedCalibrations.get(selected), _supportedCalibrations));
    }

    private void homeCalibrationMotors() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                boolean success = true;
                AlvaBexPcu pcu = (AlvaBexPcu) getApp().instrument().pcu();
                // Without a punch, success stays true, so the extend reset still runs; each later
                // reset runs only if every earlier one succeeded.
                if (pcu.PanPunchAvailable())
                    success = pcu.motorCommand(IMercuryAutosampler.Motor.PUNCH, AlvaBexPcu.MotorCommand.RESET,
                        0);
                success = success && pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET,
                        0);
                success = success && pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET,
                        0);

                instrument().app().showBusy(false, new MercuryStopMotionCallbackDelegate(instrument().app()));
            }
        });
        t.start();
        instrument().app().showBusy(true, new MercuryStopMotionCallbackDelegate(instrument().app()));
    }
}
