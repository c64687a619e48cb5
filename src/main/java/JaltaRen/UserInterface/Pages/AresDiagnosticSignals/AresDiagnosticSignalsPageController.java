/*
 * Feeds the diagnostic signals page. It first reads the temperature and pressure maps once, only
 * to learn the signal names, and has the view build a panel for each name. Then it starts a Timer
 * task that re-reads both maps and pushes every value to the view by name. Each read waits on its
 * future with get(), so getReadyForDisplay blocks its caller until both initial reads finish.
 * close cancels the timer once.
 */
package JaltaRen.UserInterface.Pages.AresDiagnosticSignals;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class AresDiagnosticSignalsPageController
        extends BaseController<IAresDiagnosticSignalsPage>
        implements IAresDiagnosticSignalsPageController{

    private final ILogger logger;

    /**
     * The polling task runs on this Timer's thread. After close cancels it, scheduling again
     * throws IllegalStateException, which the catch in getReadyForDisplay hands to the exception
     * manager.
     */
    Timer timer = new Timer();

    public AresDiagnosticSignalsPageController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger) {
        super(aresLink, instrument, exceptionManager);

        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    @Override
    public void getReadyForDisplay() {
        try {
            // The page is disabled while loading; finally re-enables it whether or not loading
            // failed.
            getView().setPageEnabled(false);

            //Load the initial list of temperature
            Map<String,Float> temperatures  = getAresLink().getTemperaturesCommmandAsync(true).get();
            Map<String,Float> pressures  = getAresLink().getPressuresCommmandAsync(true).get();
            ArrayList<String> temperatureNamesList = new ArrayList<String>();
            ArrayList<String> pressureeNamesList = new ArrayList<String>();
            // Names are copied in the maps' key iteration order, and that order decides the order
            // of the panels on the page.
            for(String eachTemp: temperatures.keySet())
            {
                temperatureNamesList.add(eachTemp);

            }
             for(String eachPress: pressures.keySet())
            {
                pressureeNamesList.add(eachPress);

            }
            getView().initializeTemperatures(temperatureNamesList);
            getView().initializePressures(pressureeNamesList);
            // schedule with a period is fixed-delay: the first round runs at once, and each later
            // round starts 250 ms after the previous one actually started.
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {

                            // Each round catches every exception, because an exception thrown out
                            // of a TimerTask would end the Timer thread and stop all later
                            // refreshes. A failed temperature read also skips the pressure update
                            // for that round.
                            try {
                                Map<String,Float> temperatures  = getAresLink().getTemperaturesCommmandAsync(true).get();
                                for(Map.Entry<String,Float> entry: temperatures.entrySet()){

                                        getView().setTemperatureValue(entry.getKey(), entry.getValue());
                                }
                                Map<String,Float> pressures  = getAresLink().getPressuresCommmandAsync(true).get();
                                for(Map.Entry<String,Float> entry: pressures.entrySet()){

                                    getView().setPressureValue(entry.getKey(), entry.getValue());
                                }
                            }catch(InterruptedException ex) {
                                //Exception when timer closed. Expected.
                                logger.error("Timer interrupter for status page. Expected.", ex);
                            } catch (Exception ex) {
                                //Exception might occur if the timer closed but the timer thread is processing the event and try to access a disposed object
                                getExceptionManager().handleException(ex,"Getting temperatures list failed");
                            }
                        }}
                    , 0, 250);

        }catch (Exception ex) {
            getExceptionManager().handleException(ex);
        } finally {
            getView().setPageEnabled(true); //Once disabled use this method to enable
        }
    }

    /**
     * The same once-only close guard as the page uses, so the timer is cancelled a single time.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing)
                return;

            isClosing = true;
            try {
                timer.cancel();
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
}
