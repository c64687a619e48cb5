/*
 * Connects the axial force page to the instrument and the link service. getReadyForDisplay seeds
 * the view from the instrument and subscribes three handlers, for the set value, the unit and the
 * running state. The set-value and unit handlers cache the last value and push only changes to the
 * view, while the running-state handler locks the page whenever the state is "Run". User actions
 * disable the page and run link commands on a shared thread pool, then re-enable the page when the
 * command finishes. close unsubscribes the handlers once.
 */
package JaltaRen.UserInterface.Pages.AresAxialForce;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.DataModels.RealtimeSignalsStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;
import Shared.MathHelper;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresAxialForcePageController extends BaseController<IAresAxialForcePage> implements IAresAxialForcePageController {

    private final ILogger logger;

    /**
     * Handlers are kept in fields so that close can remove the same instances it registered.
     */
    private final IEventHandler<IAresInstrument, Double> axialForceSetValueChangedHandler;
    private final IEventHandler<IAresInstrument, String> axialForceUnitChangedHandler;
    private final IEventHandler<IAresInstrument, String> runningStateChangedHandler;

    // UI variables
    private Double forceValue = Double.NaN;
    private String forceUnit = "";


    /**
     * Formats with up to three decimals and no trailing zeros. For example, 12.34567 becomes
     * "12.346" and 2.0 becomes "2".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.###");
    /**
     * Static, so every controller instance shares one cached pool.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    private String formattedForceValue = "";

    /**
     * Stays null until a running state has been seen. It is volatile because event threads write
     * it and getReadyForDisplay reads it.
     */
    private volatile Boolean isTestRunning = null;

    public AresAxialForcePageController(IAresLinkWrapper aresLink, final IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger) {
        super(aresLink, instrument, exceptionManager);
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        axialForceSetValueChangedHandler = new IEventHandler<IAresInstrument, Double>() {
            @Override
            public void handleEvent(IAresInstrument source, Double newForceValue) {
                if (!forceValue.equals(newForceValue))
                {
                    forceValue = newForceValue;
                    formattedForceValue = decimalFormat.format(forceValue);
                    getView().setForceValue(formattedForceValue);
                }
            }
        };

        axialForceUnitChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String newForceUnit) {
                if (!forceUnit.equals(newForceUnit))
                {
                    forceUnit = newForceUnit;
                    getView().setForceUnits(forceUnit);
                }
            }
        };

        runningStateChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String runningState) {
                logger.info("Entering, runningState: %s", runningState);
                // Only the exact string "Run" locks the page; "Idle", any other value or null
                // enables it.
                isTestRunning = (runningState != null) && (runningState.equals("Run"));
                getView().setPageEnabled(!isTestRunning);
            }
        };
    }

    @Override
    public void getReadyForDisplay()
    {
        try
        {
            // Locked first so that nothing can be submitted before the running state is known.
            getView().setPageEnabled(false);
            forceUnit = getInstrument().getForceUnits();
            // The instrument's value is passed through as is, without decimalFormat, and the
            // forceValue cache is not updated.
            getView().setForceValue(getInstrument().getForceValue());
            getView().setForceUnits(forceUnit);

            // Handlers are registered before the state is read, so a change that arrives
            // afterwards still reaches the view.
            getInstrument().getAxialForceSetValueChanged().addEventHandler(axialForceSetValueChangedHandler);
            getInstrument().getAxialForceUnitChanged().addEventHandler(axialForceUnitChangedHandler);
            getInstrument().getRunningStateChanged().addEventHandler(runningStateChangedHandler);

            // Explicitly get current running state
            String currentState = getCurrentRunningState();
            // Falls back in order: the live state, then the cached flag mapped to "Run" or "Idle",
            // then simply enabling the page.
            if (currentState != null)
            {
                // Force handler call with current state
                runningStateChangedHandler.handleEvent(getInstrument(), currentState);
            }
            else if (isTestRunning != null)
            {
                // we have a cached running status, use it
                String stateToUse = isTestRunning ? "Run" : "Idle";
                runningStateChangedHandler.handleEvent(getInstrument(), stateToUse);
            }
            else
            {
                // If we can't get the state, enable the page and let normal event handling take over
                getView().setPageEnabled(true);
            }
        }
        catch (Exception ex) {
            // The page is enabled on error so that it is not left locked.
            getExceptionManager().handleException(ex);
            // if there was an error and we can't get the running state, enable the page
            getView().setPageEnabled(true);
        }
    }

    private String getCurrentRunningState()
    {
        try
        {
            // Direct from instrument property
            String state = getInstrument().getRunningState();
            // An empty state counts as missing and falls through to the signal scan.
            if (state != null && !state.isEmpty())
            {
                return state;
            }

            // RealTimeSignals collection
            RealtimeSignalsStatus signals = getInstrument().getRealTimeSignals();
            if (signals != null && signals.getSignals() != null)
            {
                for (SignalObject signal : signals.getSignals())
                {
                    // The first "RunState" signal wins. Its value is returned even if it is null,
                    // and in that case the caller falls back.
                    if (signal != null && "RunState".equals(signal.getName()))
                    {
                        return signal.getValue();
                    }
                }
            }

            return null;
        }
        catch (Exception ex)
        {
            // Failures are logged and null is returned, so getReadyForDisplay uses its fallbacks.
            logger.warning("Failed to get current running state", ex);
            return null;
        }
    }


    @Override
    public Future setAxialForceActionAsync (final Float force){
        // disable page
        getView().setPageEnabled(false);

        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //validate input
                    if (MathHelper.validateFloat(force)) {
                        // get() blocks the pool thread until the link command finishes, so the
                        // finally block runs only after completion.
                        getAresLink().setAxialForceActionCommandAsync(force).get();
                    } else logger.warning( "Invalid force value was entered, setAxialForceActionCommand was not sent" );

                } catch (Exception ex) {
                    getExceptionManager().handleException(ex, "Set axial force action failed");
                } finally {
                    logger.info("Setting axial force action completed ");
                    getView().setPageEnabled(true);
                }
            }
        });

    }

    @Override
    public Future stopActionAsync (){
        // disable page
        getView().setPageEnabled(false);

        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Call stopGapActionCommandAsync to stop the axial force action
                    getAresLink().stopGapActionCommandAsync().get();
                } catch (Exception ex) {
                    getExceptionManager().handleException(ex, "Stop gap action command failed");
                } finally {
                    logger.info("Stop gap action command completed ");
                    getView().setPageEnabled(true);
                }
            }
        });

    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        synchronized (synchronizer)
        {
            // The same once-only guard as the page's close.
            if (closed || isClosing)
            {
                return;
            }

            isClosing = true;

            try
            {
                // Remove event handlers
                getInstrument().getAxialForceSetValueChanged().removeEventHandler(axialForceSetValueChangedHandler);
                getInstrument().getAxialForceUnitChanged().removeEventHandler(axialForceUnitChangedHandler);
                getInstrument().getRunningStateChanged().removeEventHandler(runningStateChangedHandler);
            }
            finally
            {
                // Set even when removal throws, so close is not attempted again.
                closed = true;
                isClosing = false;
            }
        }
    }

}
