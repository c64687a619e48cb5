/*
 * Mirrors the instrument's torque, velocity, motor-lock and geometry state into the speed page,
 * and disables the page while the instrument is busy. The constructor only builds the event
 * handlers. getReadyForDisplay fills the view from current values, registers the handlers, then
 * works out the running state. close unregisters the same handler instances once. Three busy flags
 * are shared by the gap and running-state handlers and combined by isInstrumentBusy. Each motor
 * command disables the page, runs on a shared thread pool and re-enables the page when it ends.
 */
package JaltaRen.UserInterface.Pages.AresSpeed;

import JaltaRen.Services.AresLink.Enums.GeometryTypeEnum;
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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresSpeedPageController extends BaseController<IAresSpeedPage> implements IAresSpeedPageController {
    private final ILogger logger;

    /**
     * Each handler is kept in a final field so that close can pass removeEventHandler the same
     * objects that getReadyForDisplay registered.
     */
    private final IEventHandler<IAresInstrument, GeometryChangeStatus> geometryListChangedHandler;
    private final IEventHandler<IAresInstrument,String> torqueValueChangedHandler;
    private final IEventHandler<IAresInstrument,String> torqueUnitChangedHandler;
    private final IEventHandler<IAresInstrument,String> velocityValueChangedHandler;
    private final IEventHandler<IAresInstrument,String> velocityUnitChangedHandler;
    private final IEventHandler<IAresInstrument,String> gapOpStateChangedHandler;
    private final IEventHandler<IAresInstrument,String> motorStateChangedHandler;

    /**
     * These two handlers, together with gapOpStateChangedHandler, update the busy flags that
     * decide whether the page is enabled.
     */
    private final IEventHandler<IAresInstrument,String> gapStatusChangedHandler;
    private final IEventHandler<IAresInstrument, String> runningStateChangedHandler;

    /**
     * Static, so all controller instances share one cached pool, which creates threads on demand
     * for the motor commands.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    // State management for instrument busy status
    // null = unknown, true = running, false = not running
    private volatile Boolean isTestRunning = null;
    /**
     * Set from the gap-operation event: any nonzero value means busy.
     */
    private boolean isGapOperating = false;
    /**
     * Set from the gap-status event with the same nonzero-means-busy rule.
     */
    private boolean isGapStatusBusy = false;

    public AresSpeedPageController(
            IAresLinkWrapper aresLink,
            IAresInstrument instrument,
            IExceptionManager exceptionManager,
            ILogger logger) {
        super(aresLink, instrument, exceptionManager);
        // Handlers are created here but receive no events until getReadyForDisplay registers them.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        geometryListChangedHandler = new IEventHandler<IAresInstrument, GeometryChangeStatus>() {
            @Override
            public void handleEvent(IAresInstrument source, GeometryChangeStatus geometryListStatus) {
                try {
                    AresSpeedPageController.this.logger.info("Geometry list change event handler captured new geometry list");
                    // The geometry is queried again rather than read from the event payload, and
                    // get() blocks the thread that delivered the event until the command
                    // completes.
                    GeometryTypeEnum currentGeometry = AresSpeedPageController.this.getAresLink().getSelectedGeometryTypeCommandAsync().get();
                    // Linear geometries label the button "Align"; every other value, including
                    // null, gives "Home".
                    if (AresSpeedPageController.this.isGetGeometryLinear(currentGeometry)) {
                        getView().setHomeButtonType("Align");
                    } else {
                        getView().setHomeButtonType("Home");
                    }
                } catch (Exception ex) {
                    // Catching here keeps a failed query from propagating back into the
                    // instrument's event dispatch.
                    getExceptionManager().handleException(ex, "Geometry list event handler failed");
                }
            }
        };

        torqueValueChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String newTorqueValue) {
                // The value is passed through as the instrument formatted it; the unit arrives as
                // a separate event.
                getView().setTorqueValue(newTorqueValue);
            }
        };

        torqueUnitChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String newTorqueUnit) {
                getView().setTorqueUnit(newTorqueUnit);
            }
        };

        velocityValueChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String newVelocityValue) {
                getView().setVelocityValue(newVelocityValue);
            }
        };

        velocityUnitChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String newVelocityUnit) {
                getView().setVelocityUnit(newVelocityUnit);
            }
        };

        gapOpStateChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String gapOp) {
                // A non-numeric value makes parseInt throw NumberFormatException before the flag
                // changes.
                int gapOpBit = Integer.parseInt(gapOp);
                // For example, "0" clears the flag and "2" sets it.
                isGapOperating = gapOpBit != 0;
                // The page state is recomputed from all three flags, so clearing this flag alone
                // does not enable the page while a test is running.
                getView().setPageEnabled(!isInstrumentBusy(isTestRunning, isGapOperating, isGapStatusBusy));
            }
        };

        motorStateChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String motorState) {
                int motorStateBit = Integer.parseInt(motorState);
                // Only exactly 1 counts as locked; "0" or "2" both show as unlocked.
                getView().setMotorLock(motorStateBit == 1);
            }
        };

        gapStatusChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String gapStatus) {
                int gapStatusBit = Integer.parseInt(gapStatus);
                // Same rule as the gap-operation flag: "0" means idle, anything else means busy.
                isGapStatusBusy = gapStatusBit != 0;
                getView().setPageEnabled(!isInstrumentBusy(isTestRunning, isGapOperating, isGapStatusBusy));
            }
        };

        runningStateChangedHandler = new IEventHandler<IAresInstrument, String>() {
            @Override
            public void handleEvent(IAresInstrument source, String runningState) {
                // Only the exact string "Run" counts as running, so null, "Idle" or "run" all give
                // false. After the first event the flag is never null again.
                isTestRunning = runningState != null && runningState.equals("Run");
                getView().setPageEnabled(!isInstrumentBusy(isTestRunning, isGapOperating, isGapStatusBusy));
            }
        };
    }

    /**
     * The parameters shadow the fields, and callers pass the fields. A null running state counts
     * as not running, so (null, false, false) means not busy and (true, false, false) means busy.
     */
    private boolean isInstrumentBusy(Boolean isTestRunning, boolean isGapOperating, boolean isGapStatusBusy) {
        return (isTestRunning != null && isTestRunning) || isGapOperating || isGapStatusBusy;
    }

    @Override
    public void getReadyForDisplay() {
        try {
            // Start disabled - will be enabled after state is determined
            getView().setPageEnabled(false);
            // Current values are pushed first so the page shows real readings before the first
            // change event arrives.
            getView().setTorqueValue(getInstrument().getTorqueValue());
            getView().setTorqueUnit(getInstrument().getTorqueUnits());
            getView().setVelocityValue(getInstrument().getVelocityValue());
            getView().setVelocityUnit(getInstrument().getVelocityUnits());
            // Blocks the calling thread until the motor-lock query completes.
            getView().setMotorLock(getAresLink().getMotorLockedStateCommandAsync().get());

            GeometryTypeEnum currentGeometry = getAresLink().getSelectedGeometryTypeCommandAsync().get();
            // Same Align/Home rule as the geometry-list handler.
            if(isGetGeometryLinear(currentGeometry)) getView().setHomeButtonType("Align");
            else getView().setHomeButtonType("Home");

            // Add event handlers BEFORE checking state
            getInstrument().getGeometryListChanged().addEventHandler(geometryListChangedHandler);
            getInstrument().getTorqueValueChanged().addEventHandler(torqueValueChangedHandler);
            getInstrument().getTorqueUnitChanged().addEventHandler(torqueUnitChangedHandler);
            getInstrument().getVelocityValueChanged().addEventHandler(velocityValueChangedHandler);
            getInstrument().getVelocityUnitChanged().addEventHandler(velocityUnitChangedHandler);
            getInstrument().getGapOpStateChanged().addEventHandler(gapOpStateChangedHandler);
            getInstrument().getGapStatusChanged().addEventHandler(gapStatusChangedHandler);
            getInstrument().getMotorStateChanged().addEventHandler(motorStateChangedHandler);
            getInstrument().getRunningStateChanged().addEventHandler(runningStateChangedHandler);

            // Check if we already have a running state - if so, handle it immediately
            String currentState = getCurrentRunningState();
            // A known state is replayed through the handler so the gap flags are combined in the
            // same way as for a live event; for example, "Run" disables the page.
            if (currentState != null) {
                runningStateChangedHandler.handleEvent(getInstrument(), currentState);
            } else if (isTestRunning != null) {
                // We have state from a previous source, use it
                String stateToUse = isTestRunning
                    ? "Run"
                    : "Idle";
                // A cached flag is turned back into a state string; since only "Run" counts as
                // running, "Idle" simply stands for false.
                runningStateChangedHandler.handleEvent(getInstrument(), stateToUse);
            } else {
                // No state available yet - enable the page; the handler will update it if state arrives later
                getView().setPageEnabled(true);
            }
        } catch (Exception ex) {
            // The page is enabled even if a busy flag is set; a later gap or running-state event
            // recalculates it.
            getExceptionManager().handleException(ex);
            // On error, enable page so user isn't stuck
            getView().setPageEnabled(true);
        }
    }

    /**
     * Gets the current running state from the instrument.
     * First tries the dedicated getter, then falls back to RealtimeSignals.
     * @return the current state string, or null if unavailable
     */
    private String getCurrentRunningState() {
        try {
            // Try the direct getter first
            String state = getInstrument().getRunningState();
            // An empty string is treated like null and falls through to the realtime signals.
            if (state != null && !state.isEmpty()) {
                return state;
            }

            // Fall back to RealtimeSignals if the direct getter returns null or empty
            RealtimeSignalsStatus signals = getInstrument().getRealTimeSignals();
            if (signals != null && signals.getSignals() != null) {
                for (SignalObject signal : signals.getSignals()) {
                    // The first signal named "RunState" wins, and its value is returned even if it
                    // is null or empty.
                    if (signal != null && "RunState".equals(signal.getName())) {
                        return signal.getValue();
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are only logged; returning null makes getReadyForDisplay treat the state as
            // unknown.
            logger.warning("Failed to get current running state", ex);
        }
        return null;
    }

    /**
     * Returns true for exactly eleven geometry types and false for all others, including null.
     */
    private boolean isGetGeometryLinear(GeometryTypeEnum geometryType){
        return
                geometryType == GeometryTypeEnum.GM_TENCYLN ||
                        geometryType == GeometryTypeEnum.GM_TENRECT ||
                        geometryType == GeometryTypeEnum.GM_3PTBEND ||
                        geometryType == GeometryTypeEnum.GM_SHEARSAND ||
                        geometryType == GeometryTypeEnum.GM_TENRECTOSP ||
                        geometryType == GeometryTypeEnum.GM_SPECIALE ||
                        geometryType == GeometryTypeEnum.GM_SHEARSANDCYL ||
                        geometryType == GeometryTypeEnum.GM_DUALCANT ||
                        geometryType == GeometryTypeEnum.GM_SINGLECANT ||
                        geometryType == GeometryTypeEnum.GM_1PTBEND ||
                        geometryType == GeometryTypeEnum.GM_2PTBEND;
    }

    /**
     * closed makes close idempotent; isClosing is set only while the synchronized block runs.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            // A second call, or a call made after a failed close, returns at once without touching
            // the handlers.
            if (closed || isClosing) return;
            isClosing = true;
            try {
                getInstrument().getGeometryListChanged().removeEventHandler(geometryListChangedHandler);
                getInstrument().getTorqueValueChanged().removeEventHandler(torqueValueChangedHandler);
                getInstrument().getTorqueUnitChanged().removeEventHandler(torqueUnitChangedHandler);
                getInstrument().getVelocityValueChanged().removeEventHandler(velocityValueChangedHandler);
                getInstrument().getVelocityUnitChanged().removeEventHandler(velocityUnitChangedHandler);
                getInstrument().getGapOpStateChanged().removeEventHandler(gapOpStateChangedHandler);
                getInstrument().getGapStatusChanged().removeEventHandler(gapStatusChangedHandler);
                getInstrument().getMotorStateChanged().removeEventHandler(motorStateChangedHandler);
                getInstrument().getRunningStateChanged().removeEventHandler(runningStateChangedHandler);
            }
            finally {
                // Runs even when a removal throws, so the controller counts as closed and the
                // exception still propagates to the caller; any handlers not yet removed stay
                // registered.
                closed = true;
                isClosing = false;
            }
        }
    }

    @Override
    public Future motorLockActionAsync(boolean isLock) {
        // Disabled on the caller's thread before submitting, so the user cannot start a second
        // command while this one is queued.
        getView().setPageEnabled(false);
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try{
                // Blocks the pool thread until the command finishes; an ExecutionException or
                // InterruptedException from get() goes to the exception manager.
                getAresLink().motorLockActionCommandAsync(isLock).get();
                }catch(Exception ex){
                    getExceptionManager().handleException(ex, "Motor lock action failed");
                }finally {
                    logger.info("Motor lock action completed ");
                    // The page is re-enabled from the pool thread whether the command succeeded or
                    // failed, without checking the busy flags.
                    getView().setPageEnabled(true);
                }
            }
        });
    }

    @Override
    public Future motorZeroActionAsync(boolean isAlign) {
        getView().setPageEnabled(false);
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    // isAlign is passed to the command unchanged; the disable, block and re-enable
                    // steps match motorLockActionAsync.
                    getAresLink().motorZeroActionCommandAsync(isAlign).get();
                }catch (Exception ex){
                    getExceptionManager().handleException(ex, "Motor zero action failed");
                }finally{
                    logger.info("Motor zero action completed ");
                    getView().setPageEnabled(true);
                }
            }
        });
    }

    @Override
    public Future motorRateActionAsync(Float rate) {
        getView().setPageEnabled(false);
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    // rate is forwarded as given; the returned Future yields null once the finally
                    // block has run.
                    getAresLink().motorRateActionCommandAsync(rate).get();
                }catch (Exception ex){
                    getExceptionManager().handleException(ex, "Motor rate action failed");
                }finally {
                    logger.info("Motor rate action completed ");
                    getView().setPageEnabled(true);
                }
            }
        });
    }
}
