/*
 * Loads and saves the screensaver settings behind the page. getReadyForDisplay reads the global
 * settings on the caller's thread and pushes them to the view. The toggle and update methods
 * disable the view before submitting work to a shared pool, and the task re-enables the view in
 * finally on a worker thread. A toggle stores the on/off state and writes the settings. An update
 * checks the total interval and either starts the instrument app's timer or raises an alert.
 */
package JaltaRen.UserInterface.Pages.AresSettings;

import FendaDex.MercuryAlert;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresSettingsPageController extends BaseController<IAresSettingsPage> implements IAresSettingsPageController {
    private final ILogger logger;
    /**
     * Holds the last loaded or toggled on/off state; getReadyForDisplay and toggle tasks on worker
     * threads both write it.
     */
    private boolean isEnable = true;

    public AresSettingsPageController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger) {
        super(aresLink, instrument, exceptionManager);

        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    @Override
    public void getReadyForDisplay() {
        try {
            getView().setPageEnabled(false);

            isEnable = getAresLink().getGlobalSettings().screensaverDisposition();

            long hour = getAresLink().getGlobalSettings().screensaverIntervalH();
            long minute = getAresLink().getGlobalSettings().screensaverIntervalM();
            long second = getAresLink().getGlobalSettings().screensaverIntervalS();

            getView().setScreenSaverEnableFromSettings(isEnable);
            getView().setScreenSaverTime(hour, minute, second);
        } catch (Exception ex) {
            getExceptionManager().handleException(ex);
        } finally {
            // The view is re-enabled even when reading the settings fails, and this call comes
            // after the switch update, so the time fields follow the loaded state.
            getView().setPageEnabled(true);
        }
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing) {
                // Only the flags change, so closing leaves any submitted tasks and the shared pool
                // untouched.
                return;
            }
            isClosing = true;

            //nothing to release on close
            closed = true;
            isClosing = false;
        }
    }
    /**
     * Static, so all controller instances share one pool; a cached pool starts threads on demand
     * and reuses idle ones.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    @Override
    public Future updateScreenSaverTimeAsync(final long hour, final long minute, final long second) {
        // The view is disabled on the caller's thread before submission, so it is locked before
        // the task can start; the task's finally block undoes this.
        getView().setPageEnabled(false);

        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.info(String.format("Setting screensaver timeout, hours: %d, minutes: %d, seconds: %d", hour, minute, second));

                    // The total is in seconds: 0:00:04 gives 4, which is below 5, so an alert
                    // shows and no timer starts. 0:00:05 gives 5 and starts the timer, and 2:00:00
                    // gives 7200. Negative parts can pull the total down; for example, 0, 1, -60
                    // gives 0.
                    if (hour * 60 * 60 + minute * 60 + second < 5) {
                        getInstrument().app().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.INFO,
                                "Screensaver Interval Error", "Screensaver interval cannot be less than 5 seconds.");
                    } else {
                        getInstrument().app().startTimer(hour, minute, second);
                    }
                } 
                catch (NumberFormatException e){
                    getInstrument().app().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR,
                                 "Number formatting error!", "Please type numbers only!");
                    // The return still runs the finally block, so the view is re-enabled on this
                    // path too.
                    return;
                }
                catch (Exception ex) {
                    getExceptionManager().handleException(ex, "Setting screensaver timeout failed");
                } finally {
                    getView().setPageEnabled(true);
                }
            }
        });
    }

    @Override
    public Future toggleScreenSaverAsync(final boolean isOn) {
        getView().setPageEnabled(false);

        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.info(String.format("Setting screensaver ON? - " + isOn));
                    // This is recorded before the write, so it keeps the requested state even if
                    // saving fails.
                    isEnable = isOn;

                    getAresLink().getGlobalSettings().setScreensaverDisposition(isOn);
                    // setScreensaverDisposition changes the value and writeSettings persists it; a
                    // failure in either goes to the exception manager, and the view is still
                    // re-enabled.
                    getAresLink().getGlobalSettings().writeSettings();
                    
                } catch (Exception ex) {
                    getExceptionManager().handleException(ex, "Setting screensaver ON/OFF  failed");
                } finally {
                    getView().setPageEnabled(true);
                }
            }
        });
    }
}
