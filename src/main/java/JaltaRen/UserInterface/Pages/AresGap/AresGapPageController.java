package JaltaRen.UserInterface.Pages.AresGap;

import JaltaRen.Services.AresLink.Enums.GeometryTypeEnum;
import JaltaRen.Services.AresLink.Enums.SampleLoadingActionEnum;
import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.DataModels.GeometryChangeStatus;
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

// This class implements the functionality of the Gap page
public class AresGapPageController extends BaseController<IAresGapPage> implements IAresGapPageController
{
    ///<summary>The executor service used to run gap commands</summary>
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    ///<summary>Signifies that the gap is idle</summary>
    public static final int GAP_IS_IDLE = 0;
    ///<summary>Signifies that the gap is on hold</summary>
    public static final int GAP_IS_HOLD = 528;
    ///<summary>
    ///The gap status value indicating that no operation is in progress
    ///</summary>
    public static final int GAP_STATUS_IDLE = 0;
    ///<summary>
    ///The gap status value indicating that the gap is in Hold
    ///</summary>
    public static final int GAP_STATUS_HOLD = 9;

    ///<summary>The logger</summary>
    private final ILogger logger;

    // Event handlers for the Instrument events
    ///<summary>Handles gap set value changed events</summary>
    private final IEventHandler<IAresInstrument, Double> gapSetValueChangedHandler;
    ///<summary>Handles gap unit changed events</summary>
    private final IEventHandler<IAresInstrument, String> gapUnitChangedHandler;
    ///<summary>Handles geometry list changed events</summary>
    private final IEventHandler<IAresInstrument, GeometryChangeStatus> geometryListChangedHandler;
    ///<summary>Handles running state changed events</summary>
    private final IEventHandler<IAresInstrument, String> runningStateChangedHandler;
    ///<summary>Handles gap operational state changed events</summary>
    private final IEventHandler<IAresInstrument, String> gapOpStateChangedHandler;
    ///<summary>Handles gap status changed events</summary>
    private final IEventHandler<IAresInstrument, String> gapStatusChangedHandler;

    ///<summary>
    ///This decimal formatter is used for formatting the textbox gap value
    ///</summary>
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.###");

    ///<summary>The numeric value of the gap</summary>
    private Double gapValue = Double.NaN;
    ///<summary>The units for the gap</summary>
    private String gapUnit = "";
    ///<summary>
    ///The formatted string representing the gap value
    ///</summary>
    private String formattedGapValue = "";

    ///<summary>The GeometryTypeEnum currently selected</summary>
    private volatile GeometryTypeEnum geometryType;

    ///<summary>
    ///Records if a test is currently running, null if unknown
    ///</summary>
    private volatile Boolean isTestRunning = null;
    ///<summary>
    ///Records if the gap is being operated, null if unknown
    ///</summary>
    private volatile Boolean isGapOperating = null;
    ///<summary>
    ///Records if the gap status indicates a busy state, null if unknown
    ///</summary>
    private volatile Boolean isGapStatusBusy = null;
    ///<summary>Synchronization object for instrument busy state tracking</summary>
    private final Object lockObject = new Object();

    /**
     * Builds the six instrument event handlers but does not register them; getReadyForDisplay adds
     * them and close removes them. Throws if logger is null.
     */
    public AresGapPageController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger)
    {
        super(aresLink, instrument, exceptionManager);
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        gapSetValueChangedHandler = new IEventHandler<IAresInstrument, Double>() {  
            
            @Override
            public void handleEvent(IAresInstrument source, Double newGapValue) {
                logger.info("Entering, newGapValue: %d, gapValue: %d", newGapValue, gapValue);

                // Double.equals compares exact bits and treats NaN as equal to NaN, so the initial
                // NaN differs from any real reading and only a changed value is reformatted.
                if (!gapValue.equals(newGapValue))
                {
                    gapValue = newGapValue;
                    // The "#.###" pattern keeps at most three decimals and drops trailing zeros,
                    // e.g. 1.2500 shows as "1.25" and 0.12345 as "0.123".
                    formattedGapValue = decimalFormat.format(gapValue);
                    getView().setGapValue(formattedGapValue);
                }
            }
        };

        gapUnitChangedHandler = new IEventHandler<IAresInstrument, String>() {

            @Override
            public void handleEvent(IAresInstrument source, String newGapUnit) {
                logger.info("Entering, newGapUnit: %s, gapUnit: %s", newGapUnit, gapUnit);

                // gapUnit starts as "", so the first non-empty unit always reaches the view.
                if (!gapUnit.equals(newGapUnit))
                {
                    gapUnit = newGapUnit;
                    getView().setGapUnits(gapUnit);
                }
            }
        };

        geometryListChangedHandler = new IEventHandler<IAresInstrument, GeometryChangeStatus>() {
            @Override
            public void handleEvent(IAresInstrument source, GeometryChangeStatus geometryChangeStatus) {
                try
                {
                    logger.info("Entering, geometryChangeStatus: %s", geometryChangeStatus);

                    // A null geometryChangeStatus throws here and is passed to the exception
                    // manager below.
                    List<String> geometryList = geometryChangeStatus.getGeometryList();

                    // Use defensive programming to be safe
                    if (geometryList == null)
                    {
                        // A null list leaves geometryType and the view unchanged.
                        logger.warning("Geometry list received is null");
                        return;
                    }

                    // Step through the list in order to write a log entry
                    for (String eachGeometry : geometryList) {
                        // The list is only logged; the selected type is fetched from the link
                        // below, not taken from the list.
                        logger.info(eachGeometry);
                    }

                    // Update the geometry type state and the UI display
                    geometryType = getAresLink().getSelectedGeometryTypeCommandAsync().get();

                    // get() above blocks this event thread until the link answers; if it fails,
                    // the view is not updated.
                    logger.info("geometryType: %s", geometryType);
                    getView().setGeometryType(geometryType);
                }
                catch (Exception ex)
                {
                    getExceptionManager().handleException(ex, "Geometry list event handler failed");
                }
            }
        };

        runningStateChangedHandler = new IEventHandler<IAresInstrument, String>() {

            @Override
            public void handleEvent(IAresInstrument source, String runningState) {
                logger.info("Entering, runningState: %s", runningState);

                // Only the exact, case-sensitive string "Run" counts as running; null and every
                // other state count as not running.
                boolean value = (runningState != null) && runningState.equals("Run");
                // The lock makes the update of one flag and the busy result over all three flags
                // atomic against the other handlers and updateViewState.
                synchronized (lockObject) {
                    // The view is touched only on the first report, while the stored flag is still
                    // null, or when the value changes.
                    if (isTestRunning == null || value != isTestRunning.booleanValue())
                    {
                        isTestRunning = value;
                        getView().setPageEnabled(!isInstrumentBusy(isTestRunning, isGapOperating, isGapStatusBusy, logger));
                    }
                }
            }
        };

        gapOpStateChangedHandler = new IEventHandler<IAresInstrument, String>() {

            @Override
            public void handleEvent(IAresInstrument source, String gapOp) {
                logger.info("Entering, gapOp: %s", gapOp);

                // A null or non-numeric gapOp makes parseInt throw before the lock is taken, so
                // the stored state stays as it was.
                int gapOpBits = Integer.parseInt(gapOp);
                // Any code other than GAP_IS_IDLE and GAP_IS_HOLD counts as a gap operation in
                // progress.
                boolean value = (gapOpBits != GAP_IS_IDLE && gapOpBits != GAP_IS_HOLD);
                synchronized (lockObject) {
                    if (isGapOperating == null || value != isGapOperating.booleanValue())
                    {
                        isGapOperating = value;
                        getView().setPageEnabled(!isInstrumentBusy(isTestRunning, isGapOperating, isGapStatusBusy, logger));
                    }
                }
            }
        };

        gapStatusChangedHandler = new IEventHandler<IAresInstrument, String>() {

            @Override
            public void handleEvent(IAresInstrument source, String gapStatus) {
                logger.info("Entering, gapStatus: %s", gapStatus);

                // A null or non-numeric gapStatus throws here, leaving isGapStatusBusy unchanged.
                int gapStatusBit = Integer.parseInt(gapStatus);
                // Any status other than GAP_STATUS_IDLE and GAP_STATUS_HOLD counts as busy.
                boolean value = (gapStatusBit != GAP_STATUS_IDLE && gapStatusBit != GAP_STATUS_HOLD);
                synchronized (lockObject) {
                    if (isGapStatusBusy == null || value != isGapStatusBusy.booleanValue())
                    {
                        isGapStatusBusy = value;
                        getView().setPageEnabled(!isInstrumentBusy(isTestRunning, isGapOperating, isGapStatusBusy, logger));
                    }
                }
            }
        };
    }

    ///<summary>
    ///Determines if the Instrument is busy with a currently running test or gap operation.
    ///An argument that is null counts as not busy.
    ///</summary>
    ///<param name="isTestRunning">null==unknown, true==yes, false==no</param>
    ///<param name="isGapOperating">null==unknown, true==yes, false==no</param>
    ///<param name="isGapStatusBusy">
    ///null==unknown, true==busy, false==not busy
    ///</param>
    ///<returns>
    ///true if the Instrument is busy, false otherwise.
    ///</returns>
    public static boolean isInstrumentBusy(Boolean isTestRunning, Boolean isGapOperating, Boolean isGapStatusBusy, ILogger logger)
    {
        // Busy if any one flag is true; null counts like false. For example, (null, false, true)
        // gives true, and all three null gives false, which enables the page.
        final boolean isBusy = (isTestRunning != null && isTestRunning.equals(true))
                            || (isGapOperating != null && (isGapOperating.equals(true)))
                            || (isGapStatusBusy != null && (isGapStatusBusy.equals(true)));
        logger.info("isTestRunning: %s, isGapOperating: %s, isGapStatusBusy: %s, isBusy: %b",
            isTestRunning == null ? "<null>" : isTestRunning.toString(),
            isGapOperating == null ? "<null>" : isGapOperating.toString(),
            isGapStatusBusy == null ? "<null>" : isGapStatusBusy.toString(),
            isBusy);
        return isBusy;
    }

    // Synchronously implements instructions to execute when displaying the Gap page
    @Override
    public void getReadyForDisplay()
    {
        // Disables the page first, then shows the gap value, units and geometry type, registers
        // the handlers, and finally sets the enabled state from the running state. Any failure is
        // reported and the page is enabled.
        try
        {
            logger.info("Entering");

            // Assume for now that the gap is busy until we get state info from the instrument
            getView().setPageEnabled(false);

            // Get the gap's values from the instrument
            gapUnit = getInstrument().getGapUnits();
            // The value string from the instrument is shown as is; gapValue and formattedGapValue
            // only change through the set-value event.
            getView().setGapValue(getInstrument().getGapValue());
            getView().setGapUnits(gapUnit);

            // Initialize the geometryType state by getting the current value from
            // the Instrument.
            geometryType = getAresLink().getSelectedGeometryTypeCommandAsync().get();
            getView().setGeometryType(geometryType);

            // Add the Gap page's event handlers to the Instrument
            getInstrument().getGapSetValueChanged().addEventHandler(gapSetValueChangedHandler);
            getInstrument().getGapUnitChanged().addEventHandler(gapUnitChangedHandler);
            getInstrument().getGeometryListChanged().addEventHandler(geometryListChangedHandler);
            getInstrument().getRunningStateChanged().addEventHandler(runningStateChangedHandler);
            getInstrument().getGapOpStateChanged().addEventHandler(gapOpStateChangedHandler);
            getInstrument().getGapStatusChanged().addEventHandler(gapStatusChangedHandler);

            // Get initial state - try to get it directly first
            String currentState = getCurrentRunningState();
            // The handlers are registered before this read, so a running-state event that arrives
            // in between is not lost. If no state can be read, an isTestRunning already set by
            // such an event is used instead.
            if (currentState != null)
            {
                // Going through the handler keeps isTestRunning and the view in step by using the
                // same comparison and lock.
                runningStateChangedHandler.handleEvent(getInstrument(), currentState);
            }
            else if (isTestRunning != null)
            {
                // Use isTestRunning to determine state if directly obtained state is unavailable
                String stateToUse = isTestRunning ? "Run" : "Idle";
                runningStateChangedHandler.handleEvent(getInstrument(), stateToUse);
            }
            else
            {
                // Final fallback: assume idle state to enable the page
                getView().setPageEnabled(true);
            }

            logger.info("Exiting");
        }
        catch (Exception ex)
        {
            // Reports the failure, then enables the page so it is not left disabled by the first
            // step.
            getExceptionManager().handleException(ex);

            // Assume the instrument is idle
            getView().setPageEnabled(true);
        }
    }

    ///<summary>
    ///Gets the current running state from the instrument if available
    ///</summary>
    ///<returns>The current running state, or null if not available</returns>
    private String getCurrentRunningState()
    {
        // Tries the instrument's running state first, then a "RunState" entry in the realtime
        // signals. An empty state counts as absent, but the signal's value is returned even if
        // null or empty. Returns null when nothing is found or a call throws.
        try
        {
            // Try to get the running state from the instrument's current state
            final String state = getInstrument().getRunningState();
            if (state != null && !state.isEmpty())
            {
                return state;
            }

            // Fallback: try to get from realtime signals 
            RealtimeSignalsStatus signals = getInstrument().getRealTimeSignals();
            if (signals != null && signals.getSignals() != null)
            {
                for (SignalObject signal : signals.getSignals())
                {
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
            logger.warning("Failed to get current running state", ex);
            return null;
        }
    }

    ///<summary>
    ///Sets the gap action asynchronously
    ///</summary>
    @Override
    public Future setGapActionAsync(final Float gap)
    {
        // The page is disabled before submitting, so no second command can be started from the
        // page while this one runs.
        logger.info("Entering, gap: %f", gap);
        getView().setPageEnabled(false);

        // Runs on the shared cached pool, so get() blocks a worker thread, not the caller. Errors
        // go to the exception manager, so the returned Future completes normally and its get()
        // gives null.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // A gap rejected by MathHelper.validateFloat sends no command, but the finally
                    // block still refreshes the view.
                    if(MathHelper.validateFloat(gap))
                    {
                            getAresLink().setGapActionCommandAsync(gap).get();
                    }
                    else
                    {
                            logger.warning("Invalid gap value was entered, " + "setGapActionCommand was not sent");
                    }
                }
                catch (final Exception ex)
                {
                    getExceptionManager().handleException(ex, "Set gap action failed");
                }
                finally
                {
                    // Restores the page from the tracked busy state after success or failure; if
                    // an event has reported the instrument busy, the page stays disabled.
                    updateViewState();
                    logger.info("Exiting");
                }

            }
        });
    }

    ///<summary>
    ///Zeroes the gap asynchronously
    ///</summary>
    @Override
    public Future zeroGapActionAsync()
    {
        // Same pattern as setGapActionAsync: the page is disabled now and restored by
        // updateViewState in the finally block.
        logger.info("Entering");
        getView().setPageEnabled(false);

        return executorService.submit( new Runnable() {
            @Override
            public void run() {
                try
                {
                    getAresLink().zeroGapActionCommandAsync().get();
                }
                catch(final Exception ex)
                {
                    getExceptionManager().handleException(ex, "Zero gap action command failed");
                }
                finally
                {
                    updateViewState();
                    logger.info("Exiting");
                }
            }
        });
    }

    ///<summary>
    ///Runs the trim gap action asynchronously
    ///</summary>
    @Override
    public Future trimGapActionAsync()
    {
        // Same pattern as zeroGapActionAsync, sending the Trim sample loading action.
        logger.info("Entering");
        getView().setPageEnabled(false);

        return executorService.submit( new Runnable() {
            @Override
            public void run() {
                try
                {
                    getAresLink().sampleLoadingActionCommandAsync(SampleLoadingActionEnum.Trim).get();
                }
                catch(final Exception ex)
                {
                    getExceptionManager().handleException(ex, "Trim gap action command failed");
                }
                finally
                {
                    updateViewState();
                    logger.info("Exiting");
                }
            }
        });
    }

    ///<summary>
    ///Runs the loading gap action asynchronously
    ///</summary>
    @Override
    public Future loadingGapActionAsync()
    {
        // Same pattern as zeroGapActionAsync, sending the Loading sample loading action.
        logger.info("Entering");
        getView().setPageEnabled(false);

        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try
                {
                    getAresLink().sampleLoadingActionCommandAsync(SampleLoadingActionEnum.Loading).get();

                }
                catch(final Exception ex)
                {
                    getExceptionManager().handleException(ex, "Loading gap action command failed");
                }
                finally
                {
                    updateViewState();
                    logger.info("Exiting");
                }
            }
        });
    }

    ///<summary>
    ///Runs the geometry gap action asynchronously
    ///</summary>
    @Override
    public Future geometryGapActionAsync()
    {
        // Same pattern as zeroGapActionAsync, sending the Geometry sample loading action.
        logger.info("Entering");
        getView().setPageEnabled(false);

        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try
                {
                    getAresLink().sampleLoadingActionCommandAsync(SampleLoadingActionEnum.Geometry).get();


                }
                catch(final Exception ex)
                {
                    getExceptionManager().handleException(ex, "Loading gap action command failed");
                }
                finally
                {
                    updateViewState();
                    logger.info("Exiting");
                }
            }
        });
    }

    ///<summary>
    ///Moves to top asynchronously
    ///</summary>
    @Override
    public Future sendToTopActionAsync()
    {
        // Same pattern as zeroGapActionAsync, sending the send-to-top command.
        logger.info("Entering");
        getView().setPageEnabled(false);

        return executorService.submit( new Runnable() {
            @Override
            public void run() {
                try
                {
                    getAresLink().sendToTopActionCommandAsync().get();
                }
                catch(final Exception ex)
                {
                    getExceptionManager().handleException(ex, "Send to top action command failed");
                }
                finally
                {
                    updateViewState();
                    logger.info("Exiting");
                }
            }
        });
    }

    ///<summary>
    ///Stops the gap operation asynchronously
    ///</summary>
    @Override
    public Future stopActionAsync()
    {
        // Same pattern as zeroGapActionAsync; this page is also disabled while the stop command
        // runs.
        logger.info("Entering");
        getView().setPageEnabled(false);

        return executorService.submit( new Runnable() {
            @Override
            public void run() {
                try
                {
                    getAresLink().stopGapActionCommandAsync().get();
                }
                catch(final Exception ex)
                {
                    getExceptionManager().handleException(ex, "Stop gap action command failed");
                }
                finally
                {
                    updateViewState();
                    logger.info("Exiting");
                }
            }
        });
    }

    ///<summary>
    ///Updates the view state based on current instrument state
    ///</summary>
    private void updateViewState()
    {
        GeometryTypeEnum localGeometryType;
        boolean isBusy;
        
        // Geometry type and busy flags are read together under the lock so they come from one
        // consistent moment. The view calls happen after the lock is released.
        synchronized (lockObject) {
            localGeometryType = geometryType;
            isBusy = isInstrumentBusy(isTestRunning, isGapOperating, isGapStatusBusy, logger);
        }
        
        getView().setGeometryType(localGeometryType);
        getView().setPageEnabled(!isBusy);
    }

    // State used so that close() removes the event handlers only once
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    ///<summary>
    ///Removes the event handlers from the Instrument.
    ///</summary>
    @Override
    public void close() throws Exception
    {
        // Only the first call removes the handlers; later or concurrent calls return at once.
        synchronized (synchronizer) 
        {
            if (closed || isClosing) 
            {
                return;
            }

            isClosing = true;

            try 
            {
                // Remove the event handlers...
                getInstrument().getGapSetValueChanged().removeEventHandler(gapSetValueChangedHandler);
                getInstrument().getGapUnitChanged().removeEventHandler(gapUnitChangedHandler);
                getInstrument().getGeometryListChanged().removeEventHandler(geometryListChangedHandler);
                getInstrument().getRunningStateChanged().removeEventHandler(runningStateChangedHandler);
                getInstrument().getGapOpStateChanged().removeEventHandler(gapOpStateChangedHandler);
                getInstrument().getGapStatusChanged().removeEventHandler(gapStatusChangedHandler);
            } 
            finally 
            {
                // Set in finally, so if a removal throws, later calls do not retry and the
                // handlers after the failing one stay registered.
                closed = true;
                isClosing = false;
            }
        }
    }
}
