/*
 * Connects a transducer settings page to the instrument. Once the page is shown, it listens to
 * instrument events. Four of those events update busy and lock flags under lockObject, and the
 * page is enabled or disabled from them. Transducer status arrives as JSON and passes through the
 * static process* methods, which compare each raw field with the last text stored in an
 * AtomicReference and call the view only for fields that changed. User commands go through
 * safeRun, which refuses while the instrument is busy and otherwise runs the link command on a
 * shared thread pool with the page disabled. close removes the handlers that getReadyForDisplay
 * added.
 */
package JaltaRen.UserInterface.Pages.AresTransducer;

import Dcr.Shared.JsonHelper.JsonHelper;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.Shared.Constants.TorqueTransducerRange;
import JaltaRen.Shared.Constants.TransducerMode;
import JaltaRen.Shared.Constants.TransducerOverloadStatus;
import JaltaRen.Shared.Constants.TransducerType;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.DoubleHelper;
import Shared.EmptyCompletedFuture;
import Shared.EnumHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;
import Shared.TryParseResult;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public class AresTransducerPageController
        extends BaseController<IAresTransducerPage> implements IAresTransducerPageController
{
    /**
     * Static, so every controller instance shares one cached pool; threads are created on demand
     * and idle ones reused, so overlapping actions each get their own thread.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Gap operation codes that leave the page usable; any other parsed code marks the gap as
     * operating.
     */
    public static final int GAP_IS_IDLE = 0x0000;
    public static final int GAP_IS_HOLD = 0x0210;

    /**
     * Motor-state event value that means locked; any other integer is read as unlocked.
     */
    public static final int IS_MOTOR_LOCKED = 1;

    /**
     * Gap status values that do not count as busy; any other value sets isGapStatusBusy.
     */
    public static final int GAP_STATUS_IDLE = 0;
    public static final int GAP_STATUS_HOLD = 9;

    private final ILogger logger;
    /**
     * Handlers are kept in fields so close can pass removeEventHandler the same instances that
     * getReadyForDisplay registered.
     */
    private final IEventHandler<IAresInstrument, String> gapOpStateChangedHandler;
    private final IEventHandler<IAresInstrument, String> gapStatusChangedHandler;
    private final IEventHandler<IAresInstrument, String> runningStateChangedHandler;
    private final IEventHandler<IAresInstrument, String> motorStateChangedHandler;
    private final IEventHandler<IAresInstrument, String> transducerStatusChangedHandler;

    /**
     * Guards the four state flags below, so a handler updates one flag and computes idleness from
     * a consistent snapshot.
     */
    private final Object lockObject = new Object();

    /**
     * All start false, so the instrument counts as idle and unlocked until events report
     * otherwise.
     */
    private volatile boolean isTestRunning = false;
    private volatile boolean isGapOperating = false;
    private volatile boolean isGapStatusBusy = false;
    private volatile boolean isMotorLocked = false;

    /**
     * Last values reported for the normal transducer, kept as the raw text from the JSON (Boolean
     * for tare); null means nothing valid has been seen yet, so the first valid value always
     * counts as a change.
     */
    private final AtomicReference<Boolean> lastNormalTareAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastNormalUnitAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastNormalLowerLimitAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastNormalUpperLimitAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastNormalModeAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastNormalOverloadAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastNormalValueAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastNormalPercentAtomic = new AtomicReference<>(null);

    /**
     * Same kind of last-value cache for the torque transducer, with an extra entry for its range.
     */
    private final AtomicReference<Boolean> lastTorqueTareAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastTorqueUnitAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastTorqueLowerLimitAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastTorqueUpperLimitAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastTorqueModeAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastTorqueOverloadAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastTorqueRangeAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastTorqueValueAtomic = new AtomicReference<>(null);
    private final AtomicReference<String> lastTorquePercentAtomic = new AtomicReference<>(null);

    public AresTransducerPageController(
            IAresLinkWrapper aresLink,
            IAresInstrument instrument,
            IExceptionManager exceptionManager,
            ILogger logger)
    {
        // BaseController keeps the link, instrument and exception manager; the rest of the class
        // reaches them only through its getters.
        super(aresLink, instrument, exceptionManager);

        // throwIfNull returns its argument, so a null logger fails construction here.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        // Each handler is created once, so the references added at display time match the ones
        // removed in close.
        gapOpStateChangedHandler = new GapOpStatusChangedHandle();
        gapStatusChangedHandler = new GapStatusChangedHandler();
        runningStateChangedHandler = new RunningStateChangedHandler();
        motorStateChangedHandler = new MotorStateChangedHandler();
        transducerStatusChangedHandler = new TransducerStatusChangedHandler();
    }

    /**
     * Subscribes to the instrument's events and requests a current transducer status, so the page
     * reflects the instrument's state when it appears.
     */
    @Override
    public void getReadyForDisplay()
    {
        try
        {
            logger.info("Entering");

            // Keeps the page disabled while the handlers are registered, so no command starts
            // during setup.
            getView().setPageEnabled(false);

            getInstrument().getGapOpStateChanged().addEventHandler(gapOpStateChangedHandler);
            getInstrument().getGapStatusChanged().addEventHandler(gapStatusChangedHandler);
            getInstrument().getRunningStateChanged().addEventHandler(runningStateChangedHandler);
            getInstrument().getMotorStateChanged().addEventHandler(motorStateChangedHandler);
            getInstrument().getTransducerStatusChanged().addEventHandler(transducerStatusChangedHandler);

            // Hands the transducer handler to the instrument with the request, so the cached
            // last-values and the view get seeded at display time rather than on the next change.
            getInstrument().forceTransducerStatusUpdate(transducerStatusChangedHandler);
        }
        catch (Exception ex)
        {
            getExceptionManager().handleException(ex);
        }
        finally
        {
            // Re-enables the page even after an exception; later gap or run events can disable it
            // again.
            getView().setPageEnabled(true);

            logger.info("Exiting");
        }
    }

    /**
     * Asks the link for the opposite of the lock state last reported by the motor-state event.
     */
    @Override
    public Future toggleMotorLockAsync()
    {
        return safeRun("toggleMotorLockAsync", new Callable<Future>()
        {
            @Override
            public Future call()
            {
                boolean toggledIsMotorLocked;

                synchronized (lockObject)
                {
                    // isMotorLocked changes only when the motor-state event arrives, not here, so
                    // two quick toggles before that event both request the same state.
                    toggledIsMotorLocked = !isMotorLocked;
                }

                return getAresLink().motorLockActionCommandAsync(toggledIsMotorLocked);
            }
        });
    }

    /**
     * Requests the opposite of the torque tare state last stored by processActiveTareDto; the view
     * is updated only when a later status reports the new tare.
     */
    @Override
    public Future toggleTorqueTransducerTareAsync()
    {
        return safeRun("toggleTorqueTransducerTareAsync", new Callable<Future>()
        {
            @Override
            public Future call()
            {
                // Reads the value held in lastTorqueTareAtomic, which stays null until a status
                // with ActiveTare has been processed.
                final boolean toggledIsTorqueTransducerInTareMode = !lastTorqueTareAtomic.get();

                return getAresLink().torqueTransducerTareCommandAsync(toggledIsTorqueTransducerInTareMode);
            }
        });
    }

    @Override
    public Future toggleAxialTransducerTareAsync()
    {
        return safeRun("toggleAxialTransducerTareAsync", new Callable<Future>()
        {
            @Override
            public Future call()
            {
                // Reads the normal transducer's last reported tare and sends its negation, as the
                // torque variant above does.
                final boolean toggledIsAxialTransducerInTareMode = !lastNormalTareAtomic.get();
                return getAresLink().axialTransducerTareCommandAsync(toggledIsAxialTransducerInTareMode);
            }
        });
    }

    /**
     * Passes the range through unchanged; the view shows the new range only after a status update
     * reports it back.
     */
    @Override
    public Future setTorqueTransducerRangeAsync(final TorqueTransducerRange torqueTransducerRange)
    {
        return safeRun("setTorqueTransducerRangeAsync", new Callable<Future>()
        {
            @Override
            public Future call()
            {
                return getAresLink().setTorqueTransducerRangeCommandAsync(torqueTransducerRange);
            }
        });
    }

    /**
     * Sends the requested torque mode; the view follows when the status update reports the mode.
     */
    @Override
    public Future setTorqueTransducerModeAsync(final TransducerMode torqueTransducerMode)
    {
        return safeRun("setTorqueTransducerModeAsync", new Callable<Future>()
        {
            @Override
            public Future call()
            {
                return getAresLink().setTorqueTransducerModeCommandAsync(torqueTransducerMode);
            }
        });
    }

    /**
     * Sends the requested normal-transducer mode; the displayed mode comes from later status
     * updates.
     */
    @Override
    public Future setNormalTransducerModeAsync(final TransducerMode normalTransducerMode)
    {
        return safeRun("setNormalTransducerModeAsync", new Callable<Future>()
        {
            @Override
            public Future call()
            {
                return getAresLink().setNormalTransducerModeCommandAsync(normalTransducerMode);
            }
        });
    }

    // Runs the action in the background with the page disabled; does nothing while the instrument is busy.
    private Future safeRun(final String actionName, final Callable<Future> action)
    {
        // While a test runs or the gap is busy, returns an already completed future without
        // running the action or touching the page.
        if (!safeIsInstrumentIdle())
        {
            return EmptyCompletedFuture.completedFuture;
        }

        // Disables the page before the task is queued, so a second action cannot start while this
        // one is pending.
        getView().setPageEnabled(false);

        // The Future from submitting a Runnable completes with null when run returns, which is
        // after the link command's own future has finished.
        return executorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    logger.info("Action %s started.", actionName);

                    // call() returns the link's future, and get() blocks this pool thread until
                    // the command completes, so the page stays disabled for the whole command.
                    action.call().get();
                }
                catch (Exception ex)
                {
                    // Errors are logged and sent to the exception manager but not rethrown, so the
                    // returned Future still completes normally.
                    logger.error(ex, "Action %s encountered an error.", actionName);

                    getExceptionManager().handleException(ex);
                }
                finally
                {
                    // Re-enables the page only if the instrument is idle at this moment; for
                    // example, if a run-state event set isTestRunning during the action, the page
                    // stays disabled.
                    getView().setPageEnabled(safeIsInstrumentIdle());

                    logger.info("Action %s completed.", actionName);
                }
            }
        });
    }

    /**
     * Pure check: idle only when all three flags are false; for example (false, false, true) gives
     * false.
     */
    public static boolean isInstrumentIdle(boolean isTestRunning, boolean isGapOperating, boolean isGapStatusBusy)
    {
        return
                !isTestRunning &&
                !isGapOperating &&
                !isGapStatusBusy;
    }

    /**
     * Reads the three flags under lockObject, so it never sees a handler's update half applied.
     */
    private boolean safeIsInstrumentIdle()
    {
        synchronized (lockObject)
        {
            return isInstrumentIdle(isTestRunning, isGapOperating, isGapStatusBusy);
        }
    }

    /**
     * Tracks whether a gap operation is in progress, from the numeric code carried by the gap-op
     * event.
     */
    private class GapOpStatusChangedHandle implements IEventHandler<IAresInstrument, String>
    {
        @Override
        public void handleEvent(IAresInstrument source, String gapOperation)
        {
            try
            {
                // parseInt reads base-10 text, so the event string is compared with the decimal
                // values of the constants; null or non-numeric text throws and the catch below
                // leaves the flags unchanged.
                int gapOpBit = Integer.parseInt(gapOperation);

                boolean isIdle;

                synchronized (lockObject)
                {
                    // Idle and hold are the only gap operations that do not count as busy.
                    isGapOperating = gapOpBit != AresTransducerPageController.GAP_IS_IDLE
                            && gapOpBit != AresTransducerPageController.GAP_IS_HOLD;

                    // Idleness is computed inside the lock right after the flag changes, so it
                    // reflects this update together with the other two flags.
                    isIdle = isInstrumentIdle(isTestRunning, isGapOperating, isGapStatusBusy);
                }

                // The view call happens outside the lock, so UI work never holds lockObject.
                getView().setPageEnabled(isIdle);
            }
            catch (Exception ex)
            {
                getExceptionManager().handleException(ex);
            }
        }
    }

    /**
     * Tracks whether the gap status counts as busy; for example "9" (hold) or "0" clears the flag,
     * while any other integer sets it.
     */
    private class GapStatusChangedHandler implements IEventHandler<IAresInstrument, String>
    {
        @Override
        public void handleEvent(IAresInstrument source, String gapStatus)
        {
            try
            {
                int gapStatusBits = Integer.parseInt(gapStatus);

                boolean isIdle;

                synchronized (lockObject)
                {
                    isGapStatusBusy = gapStatusBits != AresTransducerPageController.GAP_STATUS_IDLE &&
                            gapStatusBits != AresTransducerPageController.GAP_STATUS_HOLD;

                    getView().setPageEnabled(isInstrumentIdle(isTestRunning, isGapOperating, isGapStatusBusy));

                    isIdle = isInstrumentIdle(isTestRunning, isGapOperating, isGapStatusBusy);
                }

                getView().setPageEnabled(isIdle);
            }
            catch (Exception ex)
            {
                getExceptionManager().handleException(ex);
            }
        }
    }

    /**
     * Marks a test as running from the instrument's running-state text.
     */
    private class RunningStateChangedHandler implements IEventHandler<IAresInstrument, String>
    {
        @Override
        public void handleEvent(IAresInstrument source, String runningState)
        {
            try
            {
                // Null becomes empty and the text is lowercased, so "RUN" and "Run" both match
                // below.
                final String normalizeRunningState = runningState == null ? "" : runningState.toLowerCase();

                boolean isIdle;

                synchronized (lockObject)
                {
                    // Only the exact word "run" sets the flag; any other text, such as "" or
                    // "stop", clears it.
                    isTestRunning = normalizeRunningState.equals("run");

                    isIdle = isInstrumentIdle(isTestRunning, isGapOperating, isGapStatusBusy);
                }

                getView().setPageEnabled(isIdle);
            }
            catch (Exception ex)
            {
                getExceptionManager().handleException(ex);
            }
        }
    }

    /**
     * Keeps the lock flag that toggleMotorLockAsync negates, and shows it on the page.
     */
    private class MotorStateChangedHandler implements IEventHandler<IAresInstrument, String>
    {
        @Override
        public void handleEvent(IAresInstrument source, String motorState)
        {
            try
            {
                synchronized (lockObject)
                {
                    // "1" gives locked, while "0" or "2" gives unlocked; non-numeric text throws
                    // and is passed to the exception manager with the flag unchanged.
                    isMotorLocked = Integer.parseInt(motorState) == IS_MOTOR_LOCKED;
                }

                getView().setMotorLocked(isMotorLocked);
            }
            catch (Exception ex)
            {
                getExceptionManager().handleException(ex);
            }
        }
    }

    /**
     * Turns the instrument's transducer status JSON into view updates.
     */
    private class TransducerStatusChangedHandler implements IEventHandler<IAresInstrument, String>
    {
        @Override
        public void handleEvent(IAresInstrument source, String json)
        {
            try
            {
                // The raw JSON is logged on every event, including empty ones.
                logger.info("json: %s", json);

                // An empty payload is logged and ignored, and the cached last-values stay as they
                // were.
                if (json == null || json.isEmpty())
                {
                    logger.error("json: null or empty");

                    return;
                }

                // A null result from the deserializer is handled below by logging and returning.
                final TransducerStatusDTO transducerStatusDto =
                        JsonHelper.deserialize(json, TransducerStatusDTO.class);

                if (transducerStatusDto == null)
                {
                    logger.error("transducerStatusDto == null");

                    return;
                }

                // The static method works only on the references passed in, so this instance's
                // fields are the state it reads and updates.
                processTransducerStatusDto(
                        transducerStatusDto,
                        lastNormalTareAtomic,
                        lastNormalUnitAtomic,
                        lastNormalLowerLimitAtomic,
                        lastNormalUpperLimitAtomic,
                        lastNormalModeAtomic,
                        lastNormalOverloadAtomic,
                        lastNormalValueAtomic,
                        lastNormalPercentAtomic,
                        lastTorqueTareAtomic,
                        lastTorqueUnitAtomic,
                        lastTorqueLowerLimitAtomic,
                        lastTorqueUpperLimitAtomic,
                        lastTorqueModeAtomic,
                        lastTorqueOverloadAtomic,
                        lastTorqueRangeAtomic,
                        lastTorqueValueAtomic,
                        lastTorquePercentAtomic,
                        getView(),
                        logger);
            }
            catch (Exception ex)
            {
                getExceptionManager().handleException(ex);
            }
        }
    }

    /**
     * Checks StatusType, then handles tare, the normal transducer and the torque transducer, in
     * that order, against the caller's last-value caches.
     */
    public static void processTransducerStatusDto(
            final TransducerStatusDTO transducerStatusDto,

            final AtomicReference<Boolean> lastNormalTareAtomic,
            final AtomicReference<String> lastNormalUnitAtomic,
            final AtomicReference<String> lastNormalLowerLimitAtomic,
            final AtomicReference<String> lastNormalUpperLimitAtomic,
            final AtomicReference<String> lastNormalModeAtomic,
            final AtomicReference<String> lastNormalOverloadAtomic,
            final AtomicReference<String> lastNormalValueAtomic,
            final AtomicReference<String> lastNormalPercentAtomic,

            final AtomicReference<Boolean> lastTorqueTareAtomic,
            final AtomicReference<String> lastTorqueUnitAtomic,
            final AtomicReference<String> lastTorqueLowerLimitAtomic,
            final AtomicReference<String> lastTorqueUpperLimitAtomic,
            final AtomicReference<String> lastTorqueModeAtomic,
            final AtomicReference<String> lastTorqueOverloadAtomic,
            final AtomicReference<String> lastTorqueRangeAtomic,
            final AtomicReference<String> lastTorqueValueAtomic,
            final AtomicReference<String> lastTorquePercentAtomic,

            final IAresTransducerPage view,
            final ILogger logger)
    {
        // A null DTO throws before anything is compared or updated.
        ArgumentHelper.throwIfNull(transducerStatusDto, "transducerStatusDto");

        final String statusType = transducerStatusDto.StatusType;
        // The comparison ignores case, so "transducer" is accepted; any other or missing type is
        // logged and the status is dropped.
        if (statusType == null || !statusType.equalsIgnoreCase("Transducer"))
        {
            logger.error("Invalid StatusType: %s", statusType == null ? "<null>" : statusType);

            return;
        }

        // A null ActiveTare makes processActiveTareDto throw before its own try, which skips the
        // normal and torque steps and reaches the handler's catch.
        processActiveTareDto(
                transducerStatusDto.ActiveTare,
                lastNormalTareAtomic,
                lastTorqueTareAtomic,
                view,
                logger);

        // A null Normal section is caught and logged inside processTransducerDto, so the torque
        // step still runs.
        processNormalTransducerDto(
                transducerStatusDto.Normal,
                lastNormalUnitAtomic,
                lastNormalLowerLimitAtomic,
                lastNormalUpperLimitAtomic,
                lastNormalModeAtomic,
                lastNormalOverloadAtomic,
                lastNormalValueAtomic,
                lastNormalPercentAtomic,
                view,
                logger);

        // A null Torque section is logged by the common processing, and its Range access then
        // throws into the method's own catch, so the range is not updated.
        processTorqueTransducerDto(
                transducerStatusDto.Torque,
                lastTorqueUnitAtomic,
                lastTorqueLowerLimitAtomic,
                lastTorqueUpperLimitAtomic,
                lastTorqueModeAtomic,
                lastTorqueOverloadAtomic,
                lastTorqueRangeAtomic,
                lastTorqueValueAtomic,
                lastTorquePercentAtomic,
                view,
                logger);
    }

    /**
     * Updates each transducer's tare indicator only when its tare flag differs from the one last
     * stored.
     */
    public static void processActiveTareDto(
            final ActiveTareDTO activeTareDto,
            final AtomicReference<Boolean> lastNormalTareAtomic,
            final AtomicReference<Boolean> lastTorqueTareAtomic,
            final IAresTransducerPage view,
            final ILogger logger)
    {
        // These checks sit outside the try, so a null argument propagates to the caller instead of
        // being logged here.
        ArgumentHelper.throwIfNull(activeTareDto, "activeTareDto");
        ArgumentHelper.throwIfNull(lastNormalTareAtomic, "lastNormalTareAtomic");
        ArgumentHelper.throwIfNull(lastTorqueTareAtomic, "lastTorqueTareAtomic");
        ArgumentHelper.throwIfNull(view, "view");
        ArgumentHelper.throwIfNull(logger, "logger");

        try
        {
            final Boolean lastNormalTare = lastNormalTareAtomic.get();
            final Boolean lastTorqueTare = lastTorqueTareAtomic.get();

            // Updates when nothing is stored yet or when the value differs; for example, stored
            // true and new false stores false and tells the view false, while true and true does
            // nothing.
            if (lastNormalTare == null ||
                    !lastNormalTare.equals(activeTareDto.Normal))
            {
                lastNormalTareAtomic.set(activeTareDto.Normal);

                view.setTransducerIsInTareMode(
                        TransducerType.Normal,
                        activeTareDto.Normal);
            }

            // The torque tare is compared independently, so one side can change without redrawing
            // the other.
            if (lastTorqueTare == null ||
                    !lastTorqueTare.equals(activeTareDto.Torque))
            {
                lastTorqueTareAtomic.set(activeTareDto.Torque);

                view.setTransducerIsInTareMode(
                        TransducerType.Torque,
                        activeTareDto.Torque);
            }
        }
        catch (Exception ex)
        {
            // Exceptions from the view are logged and not rethrown.
            logger.error(ex);
        }
    }

    /**
     * Handles the normal transducer with no fields beyond the common ones.
     */
    public static void processNormalTransducerDto(
            final TransducerDTO normalTransducerDto,

            final AtomicReference<String> lastUnitAtomic,
            final AtomicReference<String> lastLowerLimitAtomic,
            final AtomicReference<String> lastUpperLimitAtomic,
            final AtomicReference<String> lastModeAtomic,
            final AtomicReference<String> lastOverloadAtomic,
            final AtomicReference<String> lastValueAtomic,
            final AtomicReference<String> lastPercentAtomic,

            final IAresTransducerPage view,
            final ILogger logger)
    {
        processTransducerDto(
                TransducerType.Normal,
                normalTransducerDto,
                lastUnitAtomic,
                lastLowerLimitAtomic,
                lastUpperLimitAtomic,
                lastModeAtomic,
                lastOverloadAtomic,
                lastValueAtomic,
                lastPercentAtomic,
                view,
                logger);
    }

    /**
     * Handles the torque transducer's common fields first, then its range.
     */
    public static void processTorqueTransducerDto(
            final TorqueTransducerDTO torqueTransducerDto,

            final AtomicReference<String> lastUnitAtomic,
            final AtomicReference<String> lastLowerLimitAtomic,
            final AtomicReference<String> lastUpperLimitAtomic,
            final AtomicReference<String> lastModeAtomic,
            final AtomicReference<String> lastOverloadAtomic,
            final AtomicReference<String> lastRangeAtomic,
            final AtomicReference<String> lastValueAtomic,
            final AtomicReference<String> lastPercentAtomic,

            final IAresTransducerPage view,
            final ILogger logger)
    {
        try
        {
            // A missing range cache throws into the catch below before any field is processed.
            ArgumentHelper.throwIfNull(lastRangeAtomic, "lastRangeAtomic");

            final TransducerType transducerType = TransducerType.Torque;

            processTransducerDto(
                    transducerType,
                    torqueTransducerDto,
                    lastUnitAtomic,
                    lastLowerLimitAtomic,
                    lastUpperLimitAtomic,
                    lastModeAtomic,
                    lastOverloadAtomic,
                    lastValueAtomic,
                    lastPercentAtomic,
                    view,
                    logger);

            final String newRange = torqueTransducerDto.Range;
            // Receives the parsed range only when processEnum reports a change; otherwise it stays
            // null.
            final AtomicReference<TorqueTransducerRange> rangeValueAtomic = new AtomicReference<>();

            final boolean rangeChanged =
                    processEnum(
                            TorqueTransducerRange.class,
                            newRange,
                            lastRangeAtomic,
                            rangeValueAtomic,
                            String.format("%s.Range", transducerType),
                            logger);

            // The view gets the parsed enum, while lastRangeAtomic keeps the raw text for the next
            // comparison.
            if (rangeChanged)
            {
                view.setTransducerRange(transducerType, rangeValueAtomic.get());
            }
        }
        catch (Exception ex)
        {
            logger.error(ex);
        }
    }

    /**
     * Compares unit, limits, mode, overload, value and percent with their last stored text, in
     * that order, and calls the view once for each group that changed.
     */
    public static void processTransducerDto(
            final TransducerType transducerType,
            final TransducerDTO transducerDto,
            final AtomicReference<String> lastUnitAtomic,
            final AtomicReference<String> lastLowerLimitAtomic,
            final AtomicReference<String> lastUpperLimitAtomic,
            final AtomicReference<String> lastModeAtomic,
            final AtomicReference<String> lastOverloadAtomic,
            final AtomicReference<String> lastValueAtomic,
            final AtomicReference<String> lastPercentAtomic,
            final IAresTransducerPage view,
            final ILogger logger)
    {
        try
        {
            // Any null argument throws into the catch at the end, so nothing is compared or shown
            // for this transducer.
            ArgumentHelper.throwIfNull(transducerType, "transducerType");
            ArgumentHelper.throwIfNull(transducerDto, "transducerDto");

            ArgumentHelper.throwIfNull(lastUnitAtomic, "lastUnitAtomic");
            ArgumentHelper.throwIfNull(lastLowerLimitAtomic, "lastLowerLimitAtomic");
            ArgumentHelper.throwIfNull(lastUpperLimitAtomic, "lastUpperLimitAtomic");
            ArgumentHelper.throwIfNull(lastModeAtomic, "lastModeAtomic");
            ArgumentHelper.throwIfNull(lastOverloadAtomic, "lastOverloadAtomic");
            ArgumentHelper.throwIfNull(lastValueAtomic, "lastValueAtomic");
            ArgumentHelper.throwIfNull(lastPercentAtomic, "lastPercentAtomic");

            ArgumentHelper.throwIfNull(view, "view");
            ArgumentHelper.throwIfNull(logger, "logger");

            final String newUnits = transducerDto.Unit;
            // An invalid unit is logged inside processString and the previous unit stays stored.
            final boolean unitsChanged = processString(
                    newUnits, lastUnitAtomic,
                    String.format("%s.Unit", transducerType), logger);

            if (unitsChanged)
            {
                // Units are stored before the limits are handled, so the captions below use the
                // unit from this same status.
                view.setTransducerUnits(transducerType, newUnits);
            }

            // Limits must have exactly two entries, lower then upper; otherwise an error is logged
            // and only the limit step is skipped.
            if (transducerDto.Limits != null && transducerDto.Limits.length == 2)
            {
                final int LOWER_LIMIT_INDEX = 0;
                final int UPPER_LIMIT_INDEX = 1;

                final AtomicReference<Double> lowerLimitValue = new AtomicReference<>();
                // Both limits are processed in separate statements, so each last-value is
                // refreshed even when the other one changed.
                final boolean lowerLimitChanged = processDouble(
                        transducerDto.Limits[LOWER_LIMIT_INDEX], lastLowerLimitAtomic, lowerLimitValue,
                        String.format("%s.Limit.Lower", transducerType), logger);

                final AtomicReference<Double> upperLimitValue = new AtomicReference<>();
                final boolean upperLimitChanged = processDouble(
                        transducerDto.Limits[UPPER_LIMIT_INDEX], lastUpperLimitAtomic, upperLimitValue,
                        String.format("%s.Limit.Upper", transducerType), logger);

                // Either limit changing redraws both from the stored text, so an unchanged side
                // reuses its last valid value; for example, limits "-10" and "10" with unit "Nm"
                // give -10.0, 0.0 and 10.0 with the captions "-10 Nm", "0" and "10 Nm".
                if (lowerLimitChanged || upperLimitChanged)
                {
                    // If no valid unit or limit has been stored yet, String.format writes "null"
                    // for the missing part, as in "-10 null".
                    final String lowerLimitCaption = String.format(
                            "%s %s",
                            lastLowerLimitAtomic.get(), lastUnitAtomic.get());

                    final String upperLimitCaption = String.format(
                            "%s %s",
                            lastUpperLimitAtomic.get(), lastUnitAtomic.get());

                    // The stored text is parsed again here; a bound that has never been valid is
                    // still null, so safeConvertDouble returns null for it.
                    view.setTransducerRangesAndCaptions(
                            transducerType,
                            safeConvertDouble(lastLowerLimitAtomic.get(), logger,
                                    String.format("%s.Limit.Lower", transducerType)), 0.0,
                            safeConvertDouble(lastUpperLimitAtomic.get(), logger,
                                    String.format("%s.Limit.Upper", transducerType)),
                            lowerLimitCaption, "0", upperLimitCaption);
                }
            }
            else if (transducerDto.Limits == null)
            {
                logger.error("Invalid %s.Limits: null", transducerType);
            }
            else
            {
                logger.error("Invalid %s.Limits.length: %d",
                        transducerType, transducerDto.Limits.length);
            }

            // modeValueAtomic is set only when processEnum reports a change, which is the only
            // case in which it is read.
            final String newMode = transducerDto.Mode;
            final AtomicReference<TransducerMode> modeValueAtomic = new AtomicReference<>();

            final boolean modeChanged = processEnum(
                    TransducerMode.class, newMode, lastModeAtomic, modeValueAtomic,
                    String.format("%s.Mode", transducerType), logger);

            if (modeChanged)
            {
                view.setTransducerMode(transducerType, modeValueAtomic.get());
            }

            // The overload status goes through the same parse-on-change step as the mode, with its
            // own cache.
            final String newOverload = transducerDto.Overload;
            final AtomicReference<TransducerOverloadStatus> overloadValueAtomic = new AtomicReference<>();

            final boolean overloadChanged = processEnum(
                    TransducerOverloadStatus.class, newOverload, lastOverloadAtomic, overloadValueAtomic,
                    String.format("%s.Overload", transducerType), logger);

            if (overloadChanged)
            {
                view.setTransducerOverloadStatus(transducerType, overloadValueAtomic.get());
            }

            final String newValue = transducerDto.Value;
            final AtomicReference<Double> valueValueAtomic = new AtomicReference<>();

            // Value and percent are both processed before the test below, so both caches are
            // refreshed even if the first one changed.
            final boolean valueChanged = processDouble(
                    newValue, lastValueAtomic, valueValueAtomic,
                    String.format("%s.Value", transducerType), logger);

            final String newPercent = transducerDto.Percent;
            final AtomicReference<Double> percentValueAtomic = new AtomicReference<>();

            final boolean percentChanged = processDouble(
                    newPercent, lastPercentAtomic, percentValueAtomic,
                    String.format("%s.Percent", transducerType), logger);

            // The view receives the raw stored strings, not the parsed doubles; for example, value
            // "12.5" unchanged and percent "40" becoming "41" sends "12.5" and "41".
            if (valueChanged || percentChanged)
            {
                view.setTransducerValueAndPercentageAsString(
                        transducerType, lastValueAtomic.get(), lastPercentAtomic.get());
            }
        }
        catch (Exception ex)
        {
            // Any failure in this transducer is logged and not rethrown, so the caller continues
            // with the next section.
            logger.error(ex);
        }
    }

    // Returns true when a non-empty value differs from the last one seen; the new value is then remembered.
    public static boolean processString(
            final String newStringValue,
            final AtomicReference<String> lastStringValueAtomic,
            final String parameterName,
            final ILogger logger)
    {
        // These checks are outside the try, so a null cache or logger throws to the caller.
        ArgumentHelper.throwIfNull(lastStringValueAtomic, "lastStringValueAtomic");
        ArgumentHelper.throwIfNull(logger, "logger");

        boolean stringChanged = false;

        try
        {
            // Null or empty text is logged and counts as no change, and the stored value is kept.
            if (newStringValue == null || newStringValue.isEmpty())
            {
                logger.error("Invalid %s: null or empty", parameterName);

                return stringChanged;
            }

            final String lastStringValue = lastStringValueAtomic.get();
            // The comparison is case-sensitive, so "Nm" followed by "nm" counts as a change.
            if (lastStringValue == null ||
                    !lastStringValue.equals(newStringValue))
            {
                stringChanged = true;

                lastStringValueAtomic.set(newStringValue);
            }
        }
        catch (Exception ex)
        {
            logger.error(ex);
        }
        finally
        {
            // The return in finally means the method always returns the flag, and an exception in
            // the try is only logged.
            return stringChanged;
        }
    }

    /**
     * Returns true only when the text differs from the stored text and parses as a double; it then
     * stores both the text and the number. For example, "1.50" after "1.5" is a change, because
     * the comparison is textual.
     */
    public static boolean processDouble(
            final String newDoubleValue,
            final AtomicReference<String> lastDoubleValueAtomic,
            final AtomicReference<Double> convertedValueAtomic,
            final String parameterName,
            final ILogger logger)
    {
        ArgumentHelper.throwIfNull(lastDoubleValueAtomic, "lastDoubleValueAtomic");
        ArgumentHelper.throwIfNull(convertedValueAtomic, "convertedValueAtomic");
        ArgumentHelper.throwIfNull(logger, "logger");

        boolean doubleChanged = false;
        boolean doubleValid = false;

        try
        {
            if (newDoubleValue == null || newDoubleValue.isEmpty())
            {
                logger.error("Invalid %s: null or empty", parameterName);

                // Both flags are still false here, so an empty value always yields false.
                return doubleChanged & doubleValid;
            }

            final String lastDoubleValue = lastDoubleValueAtomic.get();
            if (lastDoubleValue == null ||
                    !lastDoubleValue.equals(newDoubleValue))
            {
                final TryParseResult<Double> doubleParseResult =
                        DoubleHelper.tryParse(newDoubleValue, Double.NaN);
                doubleValid = doubleParseResult.getOk();

                if (doubleValid)
                {
                    doubleChanged = true;

                    lastDoubleValueAtomic.set(newDoubleValue);
                    convertedValueAtomic.set(doubleParseResult.getValue());
                }
                else
                {
                    // Text that fails to parse is never stored, so the same text in the next
                    // status is parsed and logged again.
                    logger.error("Invalid %s (%s): %s",
                            parameterName, newDoubleValue, doubleParseResult.getErrorMessage());
                }
            }
        }
        catch (Exception ex)
        {
            logger.error(ex);
        }
        finally
        {
            // Returning from finally gives false for any path that threw before both flags were
            // set.
            return doubleChanged & doubleValid;
        }
    }

    /**
     * Like processDouble, but the comparison ignores case and the text is parsed into the given
     * enum; for example, stored "x" and new "X" counts as no change.
     */
    public static <T extends Enum> boolean processEnum(
            final Class enumClass,
            final String newEnumValue,
            final AtomicReference<String> lastEnumValueAtomic,
            final AtomicReference<T> convertedValueAtomic,
            final String parameterName,
            final ILogger logger)
    {
        ArgumentHelper.throwIfNull(enumClass, "enumClass");
        ArgumentHelper.throwIfNull(lastEnumValueAtomic, "lastEnumValueAtomic");
        ArgumentHelper.throwIfNull(convertedValueAtomic, "convertedValueAtomic");
        ArgumentHelper.throwIfNull(logger, "logger");

        boolean enumChanged = false;

        try
        {
            if (newEnumValue == null || newEnumValue.isEmpty())
            {
                logger.error("Invalid %s: null or empty", parameterName);

                return enumChanged;
            }

            final String lastEnumValue = lastEnumValueAtomic.get();
            // Equality ignoring case means a change of case alone never reaches the view.
            if (lastEnumValue == null ||
                    !lastEnumValue.equalsIgnoreCase(newEnumValue))
            {
                final TryParseResult<T> enumParseResult =
                        EnumHelper.tryParseIgnoreCase(enumClass, newEnumValue);

                if (enumParseResult.getOk())
                {
                    enumChanged = true;

                    // The text is stored with its original casing; later comparisons ignore case
                    // anyway.
                    lastEnumValueAtomic.set(newEnumValue);

                    convertedValueAtomic.set(enumParseResult.getValue());
                }
                else
                {
                    // Unparseable text is logged and not stored, so it is retried on each later
                    // status.
                    logger.error("Invalid %svalue (%s): %s",
                            parameterName, newEnumValue, enumParseResult.getErrorMessage());
                }
            }
        }
        catch (Exception ex)
        {
            logger.error(ex);
        }
        finally
        {
            return enumChanged;
        }
    }

    /**
     * Returns null instead of throwing on any failure, including null text, for which
     * Double.parseDouble throws a NullPointerException, and logs the parameter name with the text.
     */
    public static Double safeConvertDouble(final String text, final ILogger logger, final String parameterName)
    {
        try
        {
            return Double.parseDouble(text);
        }
        catch (Exception ex)
        {
            logger.error(ex, "Error attempting to convert %s (%s) to a Double.", parameterName, text);

            return null;
        }
    }

    /**
     * Together these make close act once: later calls, or calls made while another close is
     * running, return immediately.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;

    /**
     * Separate from lockObject, so closing never waits on the event handlers' state updates.
     */
    private final Object synchronizer = new Object();

    @Override
    public void close()
            throws Exception
    {
        // Concurrent close calls run one after another; the second one sees closed and returns.
        synchronized (synchronizer)
        {
            if (closed || isClosing)
            {
                return;
            }

            isClosing = true;

            try
            {
                // Removes the same handler instances added in getReadyForDisplay; if one removal
                // throws, the later ones are skipped and the exception reaches the caller.
                getInstrument().getGapOpStateChanged().removeEventHandler(gapOpStateChangedHandler);
                getInstrument().getGapStatusChanged().removeEventHandler(gapStatusChangedHandler);
                getInstrument().getRunningStateChanged().removeEventHandler(runningStateChangedHandler);
                getInstrument().getMotorStateChanged().removeEventHandler(motorStateChangedHandler);
                getInstrument().getTransducerStatusChanged().removeEventHandler(transducerStatusChangedHandler);
            }
            finally
            {
                // Marks the controller closed even when a removal failed, so a retry of close does
                // nothing.
                closed = true;
                isClosing = false;
            }
        }
    }
}
