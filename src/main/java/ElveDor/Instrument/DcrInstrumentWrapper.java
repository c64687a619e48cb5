/*
 * Adapts a MercuryDHRInstrument to the IDcrInstrument interface. Each query or command runs as a
 * task on a shared cached thread pool and comes back as a Future, while head up, down and stop
 * requests go to a background HeadUpDownWorker that sends keypad commands and re-sends movement
 * every 3.5 seconds until stopped. The wrapper observes the instrument, and its update callback
 * turns real-time signals, module errors and motor-state notifications into events for gap,
 * temperature, axial force status, health, head lock and head stopped. Head locking depends on
 * call order: unlocking caches the current motor state so that a later lock can restore it before
 * requesting the bearing lock.
 */
package ElveDor.Instrument;

import Dcr.Communication.Instrument.AxialForceStatus;
import Dcr.Communication.Instrument.HardwareModelType;
import Dcr.Communication.Instrument.HealthStatusEnum;
import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.Instrument.InstrumentHealthModel;
import Dcr.Communication.Instrument.SubSystemHealthModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.AutoResetEvent;
import Dcr.Shared.DcrException;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.EmptyCompletedFuture;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.ManualResetEvent;
import Dcr.Shared.MathHelper;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryModelType;
import FendaDex.MercuryVersion;

import TelmeVia.DHRCommands.DHRInstGetValue;
import TelmeVia.DHRCommands.DHRInstSetInstStateAction;
import TelmeVia.DHRCommands.DHRInstSetTorqueAction;
import TelmeVia.DHRCommands.DHRInstSetValueAction;
import TelmeVia.DHRCommands.DHRRequestId;
import TelmeVia.DHRModuleErrorSupport.DHRModuleState;
import TelmeVia.DHRModuleErrorSupport.ModuleErrorType;
import TelmeVia.DHRStatus.MotorState;
import TelmeVia.IMercuryDHRTouchscreenApp;
import TelmeVia.MercuryDHRInstrument;
import TelmeVia.SwitchModeEnum;

import com.google.common.collect.ImmutableMap;
import com.tainstruments.mercury.common_messages.NetworkSettingsData;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DcrInstrumentWrapper implements Observer, IDcrInstrument {

    /**
     * Positions of each subsystem in the module-state array reported by a DCR-model instrument.
     * setDcrModulesFromDhrModules reads entries 0 to 6 by these values, so an array with fewer
     * than seven entries throws ArrayIndexOutOfBoundsException.
     */
    private enum DcrHealthModulesEnum {

        MAIN_SYSTEM_MODULE(0),

        SYSTEM_CONTROLLER_MODULE(1),

        POWER_SUPPLY_MODULE(2),

        HEATER_MODULE(3),

        MOTOR_MODULE(4),

        GAP_MODULE(5),

        HEAD_INTERFACE_MODULE(6);

        private final int value;

        private DcrHealthModulesEnum(int value) {
            this.value = value;
        }

        @SuppressWarnings("unused")
        public int getValue() {
            return value;
        }
    }

    /**
     * Positions used for every other model type. The array must have at least eleven entries,
     * indexes 0 to 10. The numbering differs from the DCR layout after the motor module: gap is 7
     * here but 5 there.
     */
    private enum DhrHealthModulesEnum {

        MAIN_SYSTEM_MODULE(0),

        SYSTEM_CONTROLLER_MODULE(1),

        POWER_SUPPLY_MODULE(2),

        HEATER_MODULE(3),

        MOTOR_MODULE(4),

        COLUMN_MODULE(5),

        RELAY_MODULE(6),

        GAP_MODULE(7),

        BEARING_SENSOR_MODULE(8),

        HEAD_OPTIONS_MODULE(9),

        KEYPAD_MODULE(10);

        private final int value;

        private DhrHealthModulesEnum(int value) {
            this.value = value;
        }

        @SuppressWarnings("unused")
        public int getValue() {
            return value;
        }
    }

    /**
     * The single instrument connection that all commands, queries and observer notifications go
     * through; set once in the constructor.
     */
    private final MercuryDHRInstrument mercuryDhrInstrument;
    /**
     * These events are raised from update() on the notifying thread, so their handlers run on that
     * thread and hold up the processing of later notifications until they return.
     */
    private final IEvent<IDcrInstrument, AxialForceStatus> axialForceStatusChanged;
    private final IEvent<IDcrInstrument, Float> temperatureChanged;
    private final IEvent<IDcrInstrument, Boolean> headLockStatusChanged;
    private final IEvent<IDcrInstrument, Double> headGapChanged;
    private final IEvent<IDcrInstrument, Object> headMovingStopped;
    private final IDcrLogger logger;

    /**
     * Indexes into the float array returned by realTimeSignals(). update() reads only Gap and
     * NormalForce from it; temperature comes from currentTemperature() instead.
     */
    private final class Signals {
        public static final int Temperature = 0;
        public static final int Torque = 1;
        public static final int Speed = 2;
        public static final int Displacement = 3;
        public static final int NormalForce = 4;
        @SuppressWarnings("unused")
        public static final int Viscosity = 5;
        public static final int Gap = 6;
        @SuppressWarnings("unused")
        public static final int Humidity = 7;
    }

    /**
     * Last head-lock state reported through headLockStatusChanged. It is null until the first
     * MotorStateChanged notification is processed, so that first reading always raises the event.
     */
    private volatile Boolean isHeadLocked = null;

    /**
     * Static, so every wrapper instance shares one cached pool. That pool adds a thread whenever
     * none is idle. This matters because the head worker holds one thread for its whole life, and
     * many tasks block on get() of other tasks submitted to this same pool.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Smallest gap movement, in the units of the gap signal, that counts as a change and raises
     * headGapChanged. A move of 0.005 or less is ignored.
     */
    private static final Double GAP_TOLERANCE = 0.005;
    /**
     * When target and current gap are closer than this, gotoGapAsync does not wait for the head to
     * stop after sending the command.
     */
    private static final float GAP_CHANGE_TOLERANCE = 0.3F;
    /**
     * Longest time gotoGapAsync waits for headMovingStopped after sending a set-gap command; after
     * that the task simply ends.
     */
    private static final int GAP_SKIP_WAIT_TIMEOUT = 20000; // 20 seconds
    /**
     * Handed to the set-gap action's send call. It is independent of GAP_SKIP_WAIT_TIMEOUT, which
     * bounds only the wait for the stopped event.
     */
    private static final int GO_TO_GAP_TIMEOUT = 180000; // 3 minutes

    /**
     * Smallest normal-force change that makes update() re-evaluate the axial force status; smaller
     * drifts leave force and forceStatus untouched.
     */
    private static final Float FORCE_TOLERANCE = 0.005F;

    // Axial force limits in Newtons used to report High/Low force status
    private static final Double AXIAL_FORCE_UPPER_LIMIT_NEWTON = 20d;
    /**
     * Both bounds are exclusive: a reading of exactly 20 or -20 reports Ok.
     */
    private static final Double AXIAL_FORCE_LOWER_LIMIT_NEWTON = -20d;

    /**
     * Last light state and intensity parsed from a sample-lighting response. Both light getters
     * refresh both fields; setting the light does not update them.
     */
    private boolean isLightOn = false;
    private float lightIntensity = 0;

    /**
     * Most recent health model built by setDcrModulesFromDhrModules; it is written and returned
     * only while synchronizer is held.
     */
    private InstrumentHealthModel instrumentHealth;

    /**
     * Raised by setDcrModulesFromDhrModules while it still holds synchronizer. That happens both
     * from update() on NodeErrorsPresent and from getInstrumentHealthAsync on a pool thread.
     */
    private final IEvent<IDcrInstrument, InstrumentHealthModel> instrumentHealthChanged;
    /**
     * Lock taken around several kinds of access: writes of gap and force, reads of gap and
     * forceStatus in the getters, the cached head state, and the health model build.
     * HeadUpDownWorker has its own separate lock with the same name.
     */
    private final Object synchronizer = new Object();

    /**
     * The motor state read here seeds _cachedHeadState, so headLockAsync has a value to restore
     * even if headUnLockAsync was never called. The worker is submitted last and stays blocked on
     * its wake-up event until a head request arrives.
     */
    public DcrInstrumentWrapper(MercuryDHRInstrument mercuryDhrInstrument, IDcrLogger logger) {
        this.mercuryDhrInstrument = ArgumentHelper.throwIfNull(mercuryDhrInstrument, "mercuryDhrInstrument");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.temperatureChanged = new Event<>();
        this.headLockStatusChanged = new Event<>();
        this.headGapChanged = new Event<>();
        this.axialForceStatusChanged = new Event<>();
        this.headMovingStopped = new Event<>();


        this.mercuryDhrInstrument.addObserver(this);

        this.instrumentHealthChanged = new Event<>();

        // Request motor state updates from the instrument.
        this.mercuryDhrInstrument.updateMotorStateRequired = true;

        // Seeds the motor mode that headLockAsync restores if it runs before any headUnLockAsync.
        _cachedHeadState = getHeadState();

        // Setup HeadUpDownWorker and start listening for messages.
        headUpDownWorker = new HeadUpDownWorker(mercuryDhrInstrument, logger);
        // The future is kept so close() can cancel it after asking the worker to exit.
        headUpDownWorkerFuture = executorService.submit(headUpDownWorker);
    }

    /**
     * Get the current Instrument Health.
     *
     * @return InstrumentHealthModel or throws exception if fails to retrieve InstrumentHealthModel
     */
    @Override
    public Future<InstrumentHealthModel> getInstrumentHealthAsync() {
        // The lock here covers only submitting the task. The task reads module states on a pool
        // thread and then takes synchronizer inside setDcrModulesFromDhrModules, so the caller is
        // not blocked while the instrument is queried.
        synchronized (synchronizer) {

            return executorService.submit(new Callable<InstrumentHealthModel>() {
                @Override
                public InstrumentHealthModel call() {
                    return setDcrModulesFromDhrModules(mercuryDhrInstrument.getModulesStates());
                }
            });
        }
    }

    /**
     * Maps each module's display state to a HealthStatusEnum through
     * dhrModuleErrorTypeToDcrHealthStatusMap. It builds a model with seven subsystems for a DCR
     * and eleven for other models, each with an empty message. A ModuleErrorType missing from the
     * map gives a null status. The new model replaces instrumentHealth and is raised through
     * instrumentHealthChanged before it is returned, so every call also notifies all health
     * subscribers.
     */
    private InstrumentHealthModel setDcrModulesFromDhrModules(DHRModuleState[] modulesStates) {
        synchronized (synchronizer) {
            // The model type picks the index layout. For example, the gap module is read from
            // index 5 on a DCR but from index 7 otherwise.
            if (mercuryDhrInstrument.cortex().modelType() == MercuryModelType.BcmDCR) {
                this.instrumentHealth = new InstrumentHealthModel(new SubSystemHealthModel(
                        dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DcrHealthModulesEnum.MAIN_SYSTEM_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DcrHealthModulesEnum.SYSTEM_CONTROLLER_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DcrHealthModulesEnum.POWER_SUPPLY_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DcrHealthModulesEnum.HEATER_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DcrHealthModulesEnum.MOTOR_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DcrHealthModulesEnum.GAP_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DcrHealthModulesEnum.HEAD_INTERFACE_MODULE.getValue()].getDisplayState()), ""));
            } else {
                this.instrumentHealth = new InstrumentHealthModel(new SubSystemHealthModel(
                        dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.MAIN_SYSTEM_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.SYSTEM_CONTROLLER_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.POWER_SUPPLY_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.HEATER_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.MOTOR_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.COLUMN_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.RELAY_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.GAP_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.BEARING_SENSOR_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.HEAD_OPTIONS_MODULE.getValue()].getDisplayState()), ""),
                        new SubSystemHealthModel(
                                dhrModuleErrorTypeToDcrHealthStatusMap.get(modulesStates[DhrHealthModulesEnum.KEYPAD_MODULE.getValue()].getDisplayState()), "")
                );
            }

            // Handlers run while synchronizer is held, on whichever thread called this method.
            instrumentHealthChanged.invoke(this, this.instrumentHealth);
            return this.instrumentHealth;
        }
    }

    @Override
    public IEvent<IDcrInstrument, InstrumentHealthModel> getInstrumentHealthStateChanged() {
        return instrumentHealthChanged;
    }

    @Override
    public IEvent<IDcrInstrument, Boolean> getHeadLockStatusChanged() {
        return this.headLockStatusChanged;
    }

    @Override
    public IEvent<IDcrInstrument, Object> getHeadMovingStopped() {
        return headMovingStopped;
    }

    /**
     * Created by the constructor and cleared by close() after exit() has been sent.
     */
    private HeadUpDownWorker headUpDownWorker;
    private Future headUpDownWorkerFuture;

    /**
     * Sends the keypad-options request with the StopHead sub-command. ACK and NAK replies are
     * passed to the base class and logged. Any exception is logged rather than thrown, so the
     * worker loop that calls this keeps running.
     */
    private static void doStopHead(final IMercuryInstrument mercuryInstrument, final IDcrLogger dcrLogger) {
        try {
            dcrLogger.info("doStopHead() started");
            MercuryGenericAction action = new MercuryGenericAction(mercuryInstrument, DHRRequestId.DHRSetKeypadOptionsCommand.getValue(), null) {
                @Override
                public void receiveNak(int errorCode) {
                    super.receiveNak(errorCode);
                    dcrLogger.info("doStopHead() command NAK: %d", errorCode);
                }

                @Override
                public void receiveAck() {
                    super.receiveAck();
                    dcrLogger.info("doStopHead() command ACK");
                }
            };

            // Setting first byte of the data to KeyPadSubCommands.StopHead
            dcrLogger.info("doStopHead() action.send()");
            // Little-endian order is what puts the sub-command value in the first byte; StopHead
            // (0) gives four zero bytes.
            action.send(
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(KeyPadSubCommands.StopHead).array(),
                    100, true, true);

        } catch (Exception ex) {
            dcrLogger.error(ex);
        } finally {
            dcrLogger.info("doStopHead() completed");
        }
    }

    /**
     * Same request as doStopHead but with the StartHeadUp sub-command. The worker calls it again
     * each time the resend timer fires, so it is sent repeatedly while the head moves up.
     */
    private static void doStartHeadUp(final IMercuryInstrument mercuryInstrument, final IDcrLogger dcrLogger) {
        try {
            dcrLogger.info("doStartHeadUp() started");

            MercuryGenericAction action = new MercuryGenericAction(mercuryInstrument, DHRRequestId.DHRSetKeypadOptionsCommand.getValue(), null) {
                @Override
                public void receiveNak(int errorCode) {
                    super.receiveNak(errorCode);
                    dcrLogger.info("doStartHeadUp() command NAK: %d", errorCode);
                }

                @Override
                public void receiveAck() {
                    super.receiveAck();
                    dcrLogger.info("doStartHeadUp() command ACK");
                }
            };

            // Setting first byte of the data to KeyPadSubCommands.StartHeadUp
            dcrLogger.info("doStartHeadUp() action.send()");
            // StartHeadUp (1) encodes as bytes 01 00 00 00.
            action.send(
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(KeyPadSubCommands.StartHeadUp).array(),
                    100, true, true);

        } catch (Exception ex) {
            dcrLogger.error(ex);
        } finally {
            dcrLogger.info("doStartHeadUp() completed");
        }
    }

    /**
     * Same request as doStartHeadUp but with the StartHeadDown sub-command, and resent by the
     * worker in the same way while the head moves down.
     */
    private static void doStartHeadDown(final IMercuryInstrument mercuryInstrument, final IDcrLogger dcrLogger) {
        try {
            dcrLogger.info("doStartHeadDown() started");

            MercuryGenericAction action = new MercuryGenericAction(mercuryInstrument, DHRRequestId.DHRSetKeypadOptionsCommand.getValue(), null) {
                @Override
                public void receiveNak(int errorCode) {
                    super.receiveNak(errorCode);
                    dcrLogger.info("doStartHeadDown() command NAK: %d", errorCode);
                }

                @Override
                public void receiveAck() {
                    super.receiveAck();
                    dcrLogger.info("doStartHeadDown() command ACK");
                }
            };

            // Setting first byte of the data to KeyPadSubCommands.StartHeadDown
            dcrLogger.info("doStartHeadDown() action.send()");
            // StartHeadDown (2) encodes as bytes 02 00 00 00.
            action.send(
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(KeyPadSubCommands.StartHeadDown).array(),
                    100, true, true);

        } catch (Exception ex) {
            dcrLogger.error(ex);
        } finally {
            dcrLogger.info("doStartHeadDown() completed");
        }
    }

    /**
     * Sub-command codes placed in the keypad-options payload by the three helpers above.
     */
    private final class KeyPadSubCommands {
        public static final int StopHead = 0;
        public static final int StartHeadUp = 1;
        public static final int StartHeadDown = 2;
    }

    /**
     * Request last posted to the head worker. None is only the initial value and makes a wake-up
     * do nothing; Exit ends the worker loop.
     */
    private enum GapButtonState {
        None,
        UpRequested,
        DownRequested,
        StopRequested,
        Exit
    }

    /**
     * Runs all head movement commands on one pool thread. The request methods only record the new
     * state and set wakeUpEvt, and run() then sends the matching keypad command. While the head
     * moves up or down, a timer sets wakeUpEvt again every TIMER_RESEND_COMMANDS ms. That makes
     * run() resend the same movement command until a stop or exit request replaces the state.
     */
    private class HeadUpDownWorker implements Runnable {

        private final IMercuryInstrument mercuryInstrument;
        private final IDcrLogger dcrLogger;
        /**
         * Shadows the wrapper's synchronizer inside this class; it guards state and timerFuture.
         */
        private final Object synchronizer = new Object();

        /**
         * Set by the request methods and by the resend timer. run() reads state only after waking,
         * so it acts on the latest request rather than on every one posted.
         */
        private final AutoResetEvent wakeUpEvt = new AutoResetEvent(false);
        private volatile GapButtonState state = GapButtonState.None;

        /**
         * Pending resend timer, if any. It is cancelled before being replaced, so an older timer
         * does not add an extra wake-up.
         */
        private Future timerFuture;
        /**
         * Milliseconds between repeats of a movement command. For example, a head kept moving up
         * for 10 s gets StartHeadUp at about 0, 3.5 and 7 s, each delay starting after the
         * previous send returns.
         */
        private static final int TIMER_RESEND_COMMANDS = 3500;

        public HeadUpDownWorker(IMercuryInstrument mercuryInstrument, IDcrLogger dcrLogger) {
            this.mercuryInstrument = ArgumentHelper.throwIfNull(mercuryInstrument, "mercuryInstrument");
            this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
        }

        @Override
        public void run() {
            try {
                dcrLogger.info("HeadUpDownWorker.run() is started");
                while (true) {
                    try {
                        dcrLogger.info("HeadUpDownWorker.run() is sleeping");
                        // Blocks until a request method or the resend timer sets the event.
                        wakeUpEvt.waitOne();
                        dcrLogger.info("HeadUpDownWorker.run() is awake");
                        // The state is copied under the lock, so the switch below works on one
                        // consistent value even if a new request arrives meanwhile.
                        GapButtonState currentState = GapButtonState.None;
                        synchronized (synchronizer) {
                            currentState = state;
                        }
                        dcrLogger.info("HeadUpDownWorker.run() currentState: %s", currentState);
                        // Exit leaves the loop; the finally block then logs that the worker
                        // stopped.
                        if (currentState == GapButtonState.Exit) {
                            return;
                        }

                        // State is not reset after it is handled, so a later wake-up with no new
                        // request repeats the last command. This is what turns timer wake-ups into
                        // resends.
                        switch (currentState) {
                            case StopRequested:
                                dcrLogger.info("HeadUpDownWorker.run() stopping head");
                                // Cancelling first keeps the timer from waking the worker again,
                                // which would only repeat the stop command.
                                synchronized (synchronizer) {
                                    if (null != timerFuture) {
                                        dcrLogger.info("Cancelling timerFuture");
                                        timerFuture.cancel(true);
                                    }
                                }

                                doStopHead(mercuryInstrument, dcrLogger);
                                dcrLogger.info("HeadUpDownWorker.run() head stopped");
                                break;
                            case UpRequested:
                                dcrLogger.info("HeadUpDownWorker.run() starting head up");
                                doStartHeadUp(mercuryInstrument, dcrLogger);

                                // The earlier timer is cancelled before the new one is stored. A
                                // resend, or a switch from up to down, therefore does not leave
                                // two timers waking the worker.
                                synchronized (synchronizer) {
                                    if (null != timerFuture) {
                                        timerFuture.cancel(true);
                                    }

                                    // Setting timer to send StartHeadUp or StartHeadDown command again if head has not
                                    // reached limit.
                                    timerFuture = startTimer(wakeUpEvt, TIMER_RESEND_COMMANDS, dcrLogger);
                                }
                                dcrLogger.info("HeadUpDownWorker.run() head moving up");
                                break;
                            case DownRequested:
                                dcrLogger.info("HeadUpDownWorker.run() starting head down");
                                doStartHeadDown(mercuryInstrument, dcrLogger);

                                synchronized (synchronizer) {
                                    if (null != timerFuture) {
                                        timerFuture.cancel(true);
                                    }

                                    // Setting timer to send StartHeadUp or StartHeadDown command again if head has not
                                    // reached limit.
                                    timerFuture = startTimer(wakeUpEvt, TIMER_RESEND_COMMANDS, dcrLogger);
                                }
                                dcrLogger.info("HeadUpDownWorker.run() head moving down");
                                break;
                        }
                    } catch (Exception ex) {
                        // A failure in one pass is logged and the loop goes back to waiting, so
                        // one bad command does not end the worker.
                        dcrLogger.error(ex, "while(true) errored out");
                    }
                } // while (true)
            } catch (Exception ex) {
                dcrLogger.error(ex, "HeadUpDownWorker.run() errored out");
            } finally {
                dcrLogger.info("HeadUpDownWorker.run() is stopped");
            }
        }

        // Sets the event after the given delay unless the timer is cancelled first
        private Future startTimer(final AutoResetEvent eventToSet, final int timeDelay, final IDcrLogger dcrLogger) {
            // Runs on the shared pool. cancel(true) interrupts the sleep, which lands in the catch
            // below without setting the event.
            return executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        dcrLogger.info("Timer is sleeping %d milliseconds", timeDelay);
                        Thread.sleep(timeDelay);
                        dcrLogger.info("Timer is awake");

                        // Covers an interrupt that arrives just after the sleep returns, so a
                        // cancel at that moment still suppresses the wake-up.
                        if (Thread.currentThread().isInterrupted()) {
                            dcrLogger.info("Timer was interrupted");
                            return;
                        }

                        dcrLogger.info("Setting eventToSet");
                        eventToSet.set();
                    } catch (InterruptedException ex) {
                        dcrLogger.info("Expected interrupted exception caught: no need to worry about this one. Error: %s", ex.toString());
                    }
                }
            });
        }

        /**
         * Called by headStopAsync on the caller's thread. The event is set only when the state
         * actually changes, so repeated stop requests while stopping do nothing. Exceptions are
         * logged, not passed to the caller.
         */
        public void stopHead() {
            try {
                dcrLogger.info("HeadUpDownWorker.stopHead() started");
                synchronized (synchronizer) {
                    dcrLogger.info("HeadUpDownWorker.stopHead() state == %s", this.state);
                    if (this.state != GapButtonState.StopRequested) {
                        this.state = GapButtonState.StopRequested;
                        wakeUpEvt.set();
                        dcrLogger.info("HeadUpDownWorker.stopHead() wakeUpEvt.set()");
                    }
                }

            } catch (Exception ex) {
                dcrLogger.error(ex, "HeadUpDownWorker.stopHead() errored out");
            } finally {
                dcrLogger.info("HeadUpDownWorker.stopHead() completed");
            }
        }

        /**
         * A second up request while already moving up is ignored, because the resend timer keeps
         * the movement going. A down or stop request replaces it.
         */
        public void startHeadUp() {
            try {
                dcrLogger.info("HeadUpDownWorker.startHeadUp() started");
                synchronized (synchronizer) {
                    dcrLogger.info("HeadUpDownWorker.startHeadUp() state == %s", this.state);
                    if (this.state != GapButtonState.UpRequested) {
                        this.state = GapButtonState.UpRequested;
                        wakeUpEvt.set();
                        dcrLogger.info("HeadUpDownWorker.startHeadUp() wakeUpEvt.set()");
                    }
                }

            } catch (Exception ex) {
                dcrLogger.error(ex, "HeadUpDownWorker.startHeadUp() errored out");
            } finally {
                dcrLogger.info("HeadUpDownWorker.startHeadUp() completed");
            }
        }

        /**
         * Mirrors startHeadUp. Posting down while moving up wakes the worker, which then sends
         * StartHeadDown and replaces the resend timer.
         */
        public void startHeadDown() {
            try {
                dcrLogger.info("HeadUpDownWorker.startHeadDown() started");
                synchronized (synchronizer) {
                    dcrLogger.info("HeadUpDownWorker.startHeadDown() state == %s", this.state);
                    if (this.state != GapButtonState.DownRequested) {
                        this.state = GapButtonState.DownRequested;
                        wakeUpEvt.set();
                        dcrLogger.info("HeadUpDownWorker.startHeadDown() wakeUpEvt.set()");
                    }
                }

            } catch (Exception ex) {
                dcrLogger.error(ex, "HeadUpDownWorker.startHeadDown() errored out");
            } finally {
                dcrLogger.info("HeadUpDownWorker.startHeadDown() completed");
            }
        }

        /**
         * Unlike the other requests, this sets Exit and the event unconditionally. Once run()
         * reads Exit, the loop returns and ignores any later request.
         */
        public void exit() {
            try {
                dcrLogger.info("HeadUpDownWorker.exit() started");
                synchronized (synchronizer) {
                    dcrLogger.info("HeadUpDownWorker.exit() state == %s", this.state);
                    this.state = GapButtonState.Exit;
                    wakeUpEvt.set();
                    dcrLogger.info("HeadUpDownWorker.exit() wakeUpEvt.set()");
                }

            } catch (Exception ex) {
                dcrLogger.error(ex, "HeadUpDownWorker.exit() errored out");
            } finally {
                dcrLogger.info("HeadUpDownWorker.exit() completed");
            }
        }

    }

    /**
     * Returns an already completed future at once. The command is sent later on the worker thread,
     * so completion says nothing about whether the instrument accepted it.
     */
    @Override
    public Future headUpAsync() {
        headUpDownWorker.startHeadUp();
        return EmptyCompletedFuture.completedFuture;
    }

    /**
     * Same as headUpAsync, for downward movement.
     */
    @Override
    public Future headDownAsync() {
        headUpDownWorker.startHeadDown();
        return EmptyCompletedFuture.completedFuture;
    }

    /**
     * Posts a stop request; its future is complete before the stop command is sent.
     */
    @Override
    public Future headStopAsync() {
        headUpDownWorker.stopHead();
        return EmptyCompletedFuture.completedFuture;
    }

    /**
     * Motor state saved by the constructor and by each headUnLockAsync, and written back as motor
     * mode by headLockAsync. It is volatile and is also accessed under synchronizer.
     */
    private volatile int _cachedHeadState;

    private void setCachedHeadState(int cachedHeadState) {
        synchronized (synchronizer) {
            _cachedHeadState = cachedHeadState;
        }
    }

    private int getCachedHeadState() {
        synchronized (synchronizer) {
            return _cachedHeadState;
        }
    }

    /**
     * Reads the motor-state value of the system-controller group and truncates it to int with a
     * cast; getHeadLockedAsync performs the same read.
     */
    private int getHeadState() {
        return (int)
                DHRInstGetValue.getValue(mercuryDhrInstrument, DHRInstSetValueAction.ValueGroup.SYS_CTRL, DHRInstSetValueAction.MotorState);
    }

    /**
     * Both sends run on the calling thread, and the returned future is already complete. The
     * cached motor state is first written back as motor mode, then the bearing-lock instrument
     * state is requested. A failed first send is logged, but the lock is still attempted.
     */
    @Override
    public Future headLockAsync() {
        // Get cached state to use later to set head mode to that mode when lock is called.
        int cachedHeadState = getCachedHeadState();
        // Logged as at least four upper-case hex digits; for example, 18 is shown as 0x0012.
        logger.info("cachedHeadState: 0x%1$04X", cachedHeadState);
        DHRInstSetValueAction setMotorMode =
                new DHRInstSetValueAction(
                        mercuryDhrInstrument,
                        DHRInstSetValueAction.ValueGroup.CNF,
                        DHRInstSetValueAction.MotorMode,
                        cachedHeadState);
        boolean success = setMotorMode.send();
        if (!success) {
            logger.error("Failed to set motor mode to cached state.");
        }

        DHRInstSetInstStateAction setInstState =
                new DHRInstSetInstStateAction(
                        mercuryDhrInstrument,
                        DHRInstSetInstStateAction.InstState.BearingLock);
        success = setInstState.send();

        if (!success) {
            logger.error("Failed to set motor mode to BearingLock.");
        }

        return EmptyCompletedFuture.completedFuture;
    }

    /**
     * Caches the present motor state before changing anything, so a later headLockAsync can
     * restore it. It then sets motor mode to 0 and, only if that send succeeds, sets torque to 0.
     * Everything runs on the caller's thread, and the returned future is already complete.
     */
    @Override
    public Future headUnLockAsync() {
        // Get current state and cache in case we need it for headLockAsync.
        int currentHeadState = getHeadState();
        logger.info("currentHeadState: 0x%1$04X", currentHeadState);
        setCachedHeadState(currentHeadState);

        DHRInstSetValueAction setMotorMode =
                new DHRInstSetValueAction(
                        mercuryDhrInstrument,
                        DHRInstSetValueAction.ValueGroup.CNF,
                        DHRInstSetValueAction.MotorMode,
                        0f);
        boolean success = setMotorMode.send();
        // Torque is zeroed only after the motor-mode change was accepted.
        if (success){
          DHRInstSetTorqueAction setTorque = new DHRInstSetTorqueAction(mercuryDhrInstrument, 0f);
          success = setTorque.send();
        }
        return EmptyCompletedFuture.completedFuture;
    }

    /**
     * Queries the instrument on a pool thread and reports locked whenever the BEARING_LOCKED bit
     * of the motor state is set. Other bits do not affect the result.
     */
    @Override
    public Future<Boolean> getHeadLockedAsync() {
        return executorService.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int motorState = (int) DHRInstGetValue
                        .getValue(mercuryDhrInstrument, DHRInstSetValueAction.ValueGroup.SYS_CTRL, DHRInstSetValueAction.MotorState);
                return ((motorState & MotorState.BEARING_LOCKED) != 0);
            }
        });
    }

    /**
     * Synchronized on the wrapper only while the task is submitted. The task compares the
     * requested state with a fresh reading and calls headLockAsync or headUnLockAsync only when
     * they differ, so asking for the current state sends nothing. A null isLocked fails on
     * unboxing inside the try and is logged, like failures of the nested futures.
     */
    @Override
    public synchronized Future setHeadLockedAsync(final Boolean isLocked) {
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try
                {
                    boolean currentIsLocked = getHeadLockedAsync().get();
                    // Comparing a Boolean with a boolean unboxes isLocked, so this is a value
                    // comparison.
                    if (isLocked == currentIsLocked) {
                        // Desired state is same as current state: so don't do anything
                        return; }
                    if (isLocked) {
                        headLockAsync().get();

                    } else {
                        headUnLockAsync().get();
                    }
                } catch (Exception ex) {
                    logger.error(ex);
                }
            }
        });
    }

    @Override
    public IEvent<IDcrInstrument, Double> getHeadGapChanged() {
        return headGapChanged;
    }

    /**
     * Sends the target gap as a little-endian float in a set-gap request and, unless the move is
     * small, waits up to GAP_SKIP_WAIT_TIMEOUT for headMovingStopped. With a current gap of 1.0, a
     * target of 1.2 differs by 0.2, which is under 0.3, so the task ends right after sending. A
     * target of 2.0 differs by 1.0, so the task waits. Completion after a timeout does not show
     * that the head arrived.
     */
    @Override
    public Future gotoGapAsync(final float gap) {
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                final ManualResetEvent doneEvt = new ManualResetEvent(false);
                float currentGap;
                synchronized (synchronizer) {
                    // Uses the gap cached from real-time signals. While that is still NaN, the
                    // difference is NaN, the comparison below is false and the task always waits.
                    currentGap = DcrInstrumentWrapper.this.gap.floatValue();
                }
                logger.info("gap : %f, currentGap : %f", gap, currentGap);
                boolean skipWait = Math.abs(gap - currentGap) < DcrInstrumentWrapper.GAP_CHANGE_TOLERANCE;
                logger.info("Is skipWait? : %b", skipWait);

                IEventHandler<IDcrInstrument, Object> headStoppedMovingEventHandler = new IEventHandler<IDcrInstrument, Object>() {
                    @Override
                    public void handleEvent(IDcrInstrument source, Object obj) {
                        try
                        {
                            logger.info("Head stopped moving!!!!!!");
                            doneEvt.set();
                        } catch (Exception ex) {
                            logger.error(ex);
                        }
                    }
                };
                try {
                    // The handler is registered before the command is sent, so a stop event raised
                    // during or right after the send still sets doneEvt. Being a manual-reset
                    // event it stays set, and the later wait then returns at once.
                    getHeadMovingStopped().addEventHandler(headStoppedMovingEventHandler);
                    MercuryGenericAction action = new MercuryGenericAction(mercuryDhrInstrument, DHRRequestId.DHRSetGapCommand.getValue(), new MercuryCommandCompletionAdapter(mercuryDhrInstrument.app(), DHRRequestId.DHRSetGapCommand.getDescription())) {
                        @Override
                        public void receiveNak(int errorCode) {
                            super.receiveNak(errorCode);
                            logger.info("DHRSetGapCommand NAK:" + errorCode);
                        }

                        @Override
                        public void receiveAck() {
                            super.receiveAck();
                            logger.info("DHRSetGapCommand ACK");
                        }

                    };

                    if (action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(gap).array(), GO_TO_GAP_TIMEOUT)) { logger.info("Set Gap command was successfully sent %f", gap);
                    } else {
                        logger.info("Set Gap command failed");
                    }
                } catch (Exception ex) {
                    logger.error(ex);
                }

                try {
                    if (!skipWait) {
                        // The wait's result is not checked, so a timeout and a stop event both
                        // just end the task.
                        doneEvt.waitOne(GAP_SKIP_WAIT_TIMEOUT);
                    }
                } catch (InterruptedException ex) {
                    logger.info("Going to gap command was interrupted while sleeping, it is expected");
                } finally {
                    // Removed in every case, including after a send failure or an interrupt, so
                    // handlers do not pile up across calls.
                    getHeadMovingStopped().removeEventHandler(headStoppedMovingEventHandler);
                }
            }
        });
    }

    /**
     * Returns the last gap cached by update(), not a fresh instrument reading. It is Double.NaN
     * until a real-time signal brings a gap value.
     */
    @Override
    public Future<Double> getGapAsync() {
        return executorService.submit(new Callable<Double>() {
            @Override
            public Double call() {
                synchronized (synchronizer) {
                    return DcrInstrumentWrapper.this.gap;
                }
            }
        });
    }

    @Override
    public IEvent<IDcrInstrument, Float> getTemperatureChanged() {
        return temperatureChanged;
    }

    /**
     * Reads the instrument's current temperature on a pool thread. update() blocks on this same
     * call for every real-time signal batch.
     */
    @Override
    public Future<Float> getCurrentTemperatureAsync() {
        return executorService.submit(new Callable<Float>() { @Override
            public Float call() {
                return mercuryDhrInstrument.currentTemperature();
            }
        });
    }

    /**
     * Builds an 8-byte little-endian payload of an int flag followed by the float intensity; on at
     * 0.5 gives flag 1 then 0.5f. Success, failure and exceptions are only logged, and isLightOn
     * and lightIntensity are not changed here.
     */
    @Override
    public Future setLightStateAsync(final boolean isOn, final float intensity) {
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteBuffer data = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                            .putInt(isOn ? 1 : 0) //0 for Light Off, 1 for Light On
                            .putFloat(intensity); //value between 0 to 1. 0=Off, 1=Max Intensity
                    MercuryGenericAction action = new MercuryGenericAction(mercuryDhrInstrument, DHRRequestId.DHRSetSampleLighting.getValue(), new MercuryCommandCompletionAdapter(mercuryDhrInstrument.app(), DHRRequestId.DHRSetSampleLighting.getDescription())) {
                        @Override
                        public void receiveNak(int errorCode) {
                            super.receiveNak(errorCode);
                            logger.info("DHRSetSampleLighting NAK:" + errorCode);

                        }

                        @Override
                        public void receiveAck() {
                            super.receiveAck();
                            logger.info("DHRSetSampleLighting ACK");
                        }
                    };
                    if (action.send(data.array())) {
                        logger.info("Set light state successfully");
                    } else {
                        logger.info("Set light state failed");
                    }
                } catch (Exception ex) {
                    logger.error(ex);
                }
            }
        });
    }

    /**
     * Sends a get-lighting request. Its response handler parses the same int-then-float layout
     * that setLightStateAsync writes and stores both values in the shared fields. The task returns
     * isLightOn as it stands once get() returns. A NAK is logged as a warning and leaves the
     * fields at their previous values.
     */
    @Override
    public Future<Boolean> getLightStateAsync() {
        return executorService.submit(new Callable<Boolean>() { @Override
            public Boolean call() throws Exception {
                MercuryGenericGet getLightStateCommand = new MercuryGenericGet(mercuryDhrInstrument, DHRRequestId.DHRGetSampleLighting.getValue(), new MercuryCommandCompletionAdapter(mercuryDhrInstrument.app(), DHRRequestId.DHRGetSampleLighting.getDescription())) {
                    @Override
                    public void receiveNak(int error) {
                        super.receiveNak(error);
                        logger.warning(String.format("DHRGetSampleLighting error encountered:%d", error));
                    }

                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                        ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                        // Only a flag of exactly 1 counts as on; any other value reads as off.
                        isLightOn = bb.getInt() == 1 ? true : false;
                        lightIntensity = bb.getFloat();

                    }
                };

                getLightStateCommand.get();

                return isLightOn;
            }
        });
    }

    /**
     * Same request as getLightStateAsync but returns the intensity; each call refreshes both
     * shared fields.
     */
    @Override
    public Future<Float> getLightIntensityAsync() {
        return executorService.submit(new Callable<Float>() {
            @Override
            public Float call() throws Exception {
                MercuryGenericGet getLightStateCommand = new MercuryGenericGet(mercuryDhrInstrument, DHRRequestId.DHRGetSampleLighting.getValue(), new MercuryCommandCompletionAdapter(mercuryDhrInstrument.app(), DHRRequestId.DHRGetSampleLighting.getDescription())) {
                    @Override
                    public void receiveNak(int error) {
                        super.receiveNak(error);
                        logger.warning(String.format("DHRGetSampleLighting error encountered:%d", error));
                    }
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                        super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                        ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                        isLightOn = bb.getInt() == 1 ? true : false;
                        lightIntensity = bb.getFloat();

                    }

                };
                getLightStateCommand.get();
                return lightIntensity;
            }
        });
    }

    /**
     * Both light shortcuts go through setLightIsOnAsync, so they keep the current intensity.
     */
    @Override
    public Future turnLightOnAsync() {
        return setLightIsOnAsync(true);
    }

    @Override
    public Future turnLightOffAsync() {
        return setLightIsOnAsync(false);
    }

    /**
     * Reads the current intensity first, so switching on or off keeps the brightness already set.
     * It then submits setLightStateAsync without waiting, so the returned future completes once
     * that second task is submitted, not when the light changes.
     */
    @Override
    public Future setLightIsOnAsync(final boolean isOn) {
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Float intensity = getLightIntensityAsync().get();
                    logger.info("Turning instrument light ON - %b with intensity - %f", isOn, intensity);
                    setLightStateAsync(isOn, intensity);
                } catch (Exception ex) {
                    logger.error(ex);
                }
            }
        });
    }


    @Override
    public Future<String> getInstrumentNameAsync() {
        return executorService.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return mercuryDhrInstrument.instrumentName();
            }
        });
    }

    /**
     * Maps the controller's model type to a HardwareModelType. Any model other than the four
     * listed, including null, yields Unknown.
     */
    @Override
    public Future<HardwareModelType> getHardwareModelTypeAsync() {
        return executorService.submit(new Callable<HardwareModelType>() {
            @Override
            public HardwareModelType call() throws Exception {
                MercuryModelType mercuryModelType = mercuryDhrInstrument.cortex().modelType();
                if (mercuryModelType == MercuryModelType.BcmDCR) {
                    return HardwareModelType.DCR;
                }
                else if (mercuryModelType == MercuryModelType.BcmHR10) {
                    return HardwareModelType.HR10;
                }
                else if (mercuryModelType == MercuryModelType.BcmHR20) {
                    return HardwareModelType.HR20;
                }

                else if (mercuryModelType == MercuryModelType.BcmHR30) {
                    return HardwareModelType.HR30;
                } else {
                    return HardwareModelType.Unknown;
                }
            }
        });
    }

    @Override
    public Future<String> getInstrumentSerialNumberAsync() {
        return executorService.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return mercuryDhrInstrument.instrumentSerialNumber();
            }
        });
    }

    /**
     * Returns the textual form of the address from the instrument's network settings, as produced
     * by its toString().
     */
    @Override
    public Future<String> getInstrumentIPAsync() {
        return executorService.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                NetworkSettingsData networkSettings = mercuryDhrInstrument.getNetwork();
                return networkSettings.ipAddress.toString();
            }
        });
    }

    /**
     * Formats the minor number, a dot, and the release padded to two digits; minor 3 and release 7
     * give "3.07". The major number is not included.
     */
    @Override
    public Future<String> getFirmwareVersionAsync() {
        return executorService.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                MercuryVersion version = mercuryDhrInstrument.cortex().version();
                return String.format("%d.%02d",version.minor(),version.release());
            }
        });
    }

    @Override
    public Future<String> getTouchscreenVersionAsync() {
        return executorService.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return mercuryDhrInstrument.cortex().touchscreenVersion().toString();
            }
        });
    }

    @Override
    public IEvent<IDcrInstrument, AxialForceStatus> getAxialForceStatusChanged() {
        return axialForceStatusChanged;
    }

    /**
     * Last axial force category computed by update(). It is null until the first force reading
     * that differs from NaN by more than FORCE_TOLERANCE.
     */
    private volatile AxialForceStatus forceStatus;

    /**
     * Returns the cached category without querying the instrument, so it can be null early on.
     */
    @Override
    public Future<AxialForceStatus> getForceStatusAsync() {
        return executorService.submit(new Callable<AxialForceStatus>() {
            @Override
            public AxialForceStatus call() {
                synchronized (synchronizer) {
                    return forceStatus;
                }
            }
        });
    }
    /**
     * Calls the instrument's stopAll on a pool thread. Errors are logged, and the future completes
     * normally either way.
     */
    @Override
    public Future stopAllAsync() {
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                logger.info("Entering stopAllAsync which will unlock head.");
                try {
                    mercuryDhrInstrument.stopAll();
                } catch (Exception ex) {
                    logger.error(ex);
                }
            }
        });
    }

    /**
     * Stops all activity and then locks the head. It subscribes to headLockStatusChanged before
     * calling stopAll so that a lock-status change caused by stopping is not missed. The first
     * such event, locked or unlocked, removes the handler and locks the head from inside the
     * handler. If no event arrives within 10 seconds, the handler is removed and the lock is
     * requested directly.
     */
    @Override
    public Future stopAllAsyncAndLockHead() {
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                logger.info("Entering stopAllAsyncAndLockHead which will lock the head.");
                try {
                    // Create an event to wait for the head lock status changed
                    final ManualResetEvent headLockEvent = new ManualResetEvent(false);

                    // Set up a timeout for the retry
                    final long timeoutInMs = 10000; // 10 seconds timeout

                    // Define the handler
                    IEventHandler<IDcrInstrument, Boolean> handler = new IEventHandler<IDcrInstrument, Boolean>() {
                        // Runs on the thread that raises headLockStatusChanged, which is the
                        // observer thread via updateHeadLockStatus. It blocks that thread until
                        // the lock task finishes.
                        @Override
                        public void handleEvent(IDcrInstrument source, Boolean isLocked) {
                            logger.info("headLockStatusChanged event received: isLocked = " + isLocked);
                            // Signal that the head lock status changed
                            headLockEvent.set();
                            // Remove the handler after it's been triggered
                            getHeadLockStatusChanged().removeEventHandler(this);

                            // Lock the head as requested
                            try {
                                logger.info("Locking head as requested");
                                setHeadLockedAsync(true).get();
                                logger.info("Head locked successfully");
                            } catch (InterruptedException | ExecutionException ex) {
                                logger.error("Error locking head", ex);
                            }
                        }
                    };

                    // Subscribe to head lock status changed event
                    getHeadLockStatusChanged().addEventHandler(handler);

                    // Stop all operations
                    logger.info("Stopping all operations");
                    mercuryDhrInstrument.stopAll();



                    // Wait for the head lock status changed with a timeout
                    if (!headLockEvent.waitOne(timeoutInMs)) {
                        // If the event didn't occur within the timeout, retry locking the head
                        // Remove the current handler before retrying
                        getHeadLockStatusChanged().removeEventHandler(handler);

                        // Reached only after the 10 second wait times out without a lock-status
                        // event.
                        try {
                            logger.info("Retrying to lock head as requested");
                            setHeadLockedAsync(true).get();
                            logger.info("Head locked successfully after retry");
                        } catch (InterruptedException | ExecutionException ex) {
                            logger.error("Error locking head after retry", ex);
                        }
                    }
                } catch (Exception ex) {
                    logger.error("Exception in stopAllAsyncAndLockHead", ex);
                }
            }
        });
    }


    /**
     * The app's mode is switched on the AWT event dispatch thread. From any other thread the
     * switch is queued with invokeLater and this method returns before it happens. The app is cast
     * to IMercuryDHRTouchscreenApp, so another app type throws ClassCastException.
     */
    @Override
    public void switchToClassicMode(){
        if (!EventQueue.isDispatchThread()){
            EventQueue.invokeLater(new Runnable() { @Override public void run() {
                ((IMercuryDHRTouchscreenApp) mercuryDhrInstrument.app()).switchMode(SwitchModeEnum.classic);
            } });
        } else {
            ((IMercuryDHRTouchscreenApp) mercuryDhrInstrument.app()).switchMode(SwitchModeEnum.classic);
        }
    }

    /**
     * Observer callback from the instrument, run on the notifying thread. Mercury event types
     * drive the gap, temperature, force and health updates; DHR instrument event types drive the
     * head-moving and head-lock events. Notifications from other observables, or with other
     * argument types, are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {

        if (o instanceof MercuryDHRInstrument) {
            if (arg instanceof MercuryInstrument.MercuryEventType) {
                final MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;

                if (et == MercuryInstrument.MercuryEventType.RealTimeSignals) {

                    // The gap signal is widened to double and compared with the cache. For
                    // example, a cached 1.000 and a new 1.004 differ by 0.004, which is within
                    // GAP_TOLERANCE, so no event fires.
                    if (hasDoubleChanged((double)mercuryDhrInstrument.realTimeSignals()[Signals.Gap], gap, GAP_TOLERANCE)) {
                        synchronized (synchronizer) {
                            gap =  (double)mercuryDhrInstrument.realTimeSignals()[Signals.Gap];
                        }
                        // Raised outside the lock with the value just cached.
                        headGapChanged.invoke(this, this.gap);
                    }

                    //here we are raising temperature event
                    try {
                        // Temperature is raised on every real-time batch with no change filter,
                        // and this thread blocks until the pool task has read it.
                        this.setTemperature(this.getCurrentTemperatureAsync().get());
                    } catch (Exception ex) {
                        logger.error(ex);
                    }

                    // Force is filtered the same way as gap, using FORCE_TOLERANCE on the float
                    // signal.
                    if (hasFloatChanged(mercuryDhrInstrument.realTimeSignals()[Signals.NormalForce], force, FORCE_TOLERANCE)) {
                        synchronized (synchronizer) {
                            force = mercuryDhrInstrument.realTimeSignals()[Signals.NormalForce];
                        }
                        AxialForceStatus currentForceStatus;
                        // A reading that MathHelper.validateFloat rejects is reported as Ok rather
                        // than as a separate status.
                        if (!MathHelper.validateFloat(force)) {
                            currentForceStatus = AxialForceStatus.Ok;
                        } else if (force > AXIAL_FORCE_UPPER_LIMIT_NEWTON) {
                            currentForceStatus = AxialForceStatus.High;
                        } else if (force < AXIAL_FORCE_LOWER_LIMIT_NEWTON) {
                            currentForceStatus = AxialForceStatus.Low;
                        } else {
                            currentForceStatus = AxialForceStatus.Ok;
                        }
                        // Fires only when the category changes: 18 N then 25 N raises High, while
                        // 25 N then 30 N raises nothing. The first computed status always fires
                        // because forceStatus starts null.
                        if (forceStatus == null || !forceStatus.equals(currentForceStatus)) {
                            forceStatus = currentForceStatus;
                            axialForceStatusChanged.invoke(this, currentForceStatus);
                        }
                    }
                }

                // Any node-error notification rebuilds the health model, which also raises
                // instrumentHealthChanged.
                if (et == MercuryInstrument.MercuryEventType.NodeErrorsPresent) {

                    this.setDcrModulesFromDhrModules(
                            mercuryDhrInstrument.getModulesStates());
                }
            }

            if (arg instanceof MercuryDHRInstrument.DHRInstEventType) {
                final MercuryDHRInstrument.DHRInstEventType et = (MercuryDHRInstrument.DHRInstEventType) arg;

                switch (et) {
                    case HeadMovingStatusChanged:
                        // The mapped value is passed along, but setHeadMoving decides only from
                        // getHeadMoving().
                        setHeadMoving(dhrEventTypeToDcrEventTypeMap.get(MercuryDHRInstrument.DHRInstEventType.HeadMovingStatusChanged));
                        break;
                    case MotorStateChanged:
                        // If the motor state cannot be read, the failure is logged and the
                        // observer notification carries on.
                        updateHeadLockStatus();
                        break;
                    default:
                        // swallow
                }
            }
        }
    }

    /**
     * Translate instrument event types to the DCR enum; update() looks up only
     * HeadMovingStatusChanged.
     */
    private static final ImmutableMap<MercuryDHRInstrument.DHRInstEventType, DcrInstrumentEventTypeEnum> dhrEventTypeToDcrEventTypeMap;
    private static final ImmutableMap<MercuryInstrument.MercuryEventType, DcrInstrumentEventTypeEnum> mercuryEventTypeToDcrEventTypeMap;

    static {
        ImmutableMap.Builder<MercuryDHRInstrument.DHRInstEventType, DcrInstrumentEventTypeEnum> dhrEventBuilder = new ImmutableMap.Builder<>();
        dhrEventBuilder.put(MercuryDHRInstrument.DHRInstEventType.GapMonitorStatusChanged, DcrInstrumentEventTypeEnum.GapMonitorStatusChanged);
        dhrEventBuilder.put(MercuryDHRInstrument.DHRInstEventType.GapUnreferencedChanged, DcrInstrumentEventTypeEnum.GapUnreferencedChanged);
        dhrEventBuilder.put(MercuryDHRInstrument.DHRInstEventType.HeadMovingStatusChanged, DcrInstrumentEventTypeEnum.HeadMovingStatusChanged);
        dhrEventTypeToDcrEventTypeMap = dhrEventBuilder.build();

        ImmutableMap.Builder<MercuryInstrument.MercuryEventType, DcrInstrumentEventTypeEnum> mercuryEventBuilder = new ImmutableMap.Builder<>();
        mercuryEventBuilder.put(MercuryInstrument.MercuryEventType.RealTimeSignals, DcrInstrumentEventTypeEnum.RealTimeSignals);

        mercuryEventTypeToDcrEventTypeMap = mercuryEventBuilder.build();

    }

    /**
     * Reports whether two readings differ by more than tolerance, treating NaN as a value of its
     * own: two NaNs are unchanged, and NaN against a number is changed. Float.equals counts NaN as
     * equal to NaN, which == would not. For example, 2.000 and 2.006 with tolerance 0.005 count as
     * changed, while a difference of exactly the tolerance does not. Null arguments throw on
     * unboxing.
     */
    public static boolean hasFloatChanged(Float oldGap, Float newGap, Float tolerance)
    {
        if (oldGap.equals(Float.NaN)) {
            return !newGap.equals(Float.NaN);
        }
        if (newGap.equals(Float.NaN)) {
            return !oldGap.equals(Float.NaN);
        }
        return Math.abs(oldGap - newGap) > tolerance;
    }

    /**
     * Double version of hasFloatChanged with the same NaN rules. update() passes the new reading
     * first, which does not matter because the test is symmetric.
     */
    public static boolean hasDoubleChanged(Double oldGap, Double newGap, Double tolerance)
    {
        if (oldGap.equals(Double.NaN)) {
            return !newGap.equals(Double.NaN);
        }
        if (newGap.equals(Double.NaN)) {
            return !oldGap.equals(Double.NaN);
        }
        return Math.abs(oldGap - newGap) > tolerance;
    }

    // Last known gap and normal force readings
    private volatile Double gap = Double.NaN;
    /**
     * Both caches start as NaN, so the first real reading always counts as a change and raises its
     * event.
     */
    private volatile Float force = Float.NaN;
    private static final String EMPTY_STATUS_MESSAGE = "";

    /**
     * Translates module display states to health statuses. A ModuleErrorType without an entry here
     * yields null from get, giving a subsystem with a null status.
     */
    private static final ImmutableMap<ModuleErrorType, HealthStatusEnum> dhrModuleErrorTypeToDcrHealthStatusMap;

    static {
        ImmutableMap.Builder<ModuleErrorType, HealthStatusEnum> moduleErrorBuilder = new ImmutableMap.Builder<>();
        moduleErrorBuilder.put(ModuleErrorType.NoError, HealthStatusEnum.Healthy);
        moduleErrorBuilder.put(ModuleErrorType.Error, HealthStatusEnum.Critical);
        moduleErrorBuilder.put(ModuleErrorType.Warning, HealthStatusEnum.Warning);
        moduleErrorBuilder.put(ModuleErrorType.Offline, HealthStatusEnum.Offline);

        dhrModuleErrorTypeToDcrHealthStatusMap = moduleErrorBuilder.build();
    }

    /**
     * Queries the lock bit and raises headLockStatusChanged only on the first reading or when it
     * differs from the last one; locked, locked, unlocked raises two events. The caller blocks
     * until the pool task returns. Failures are logged and leave isHeadLocked unchanged.
     */
    private void updateHeadLockStatus() {
        try {
            // update lock status
            Boolean status = getHeadLockedAsync().get();
            // Both values come from autoboxing a boolean, which always gives Boolean.TRUE or
            // Boolean.FALSE, so this reference comparison matches a value comparison.
            if (null == isHeadLocked || isHeadLocked != status) {
                isHeadLocked = status;
                headLockStatusChanged.invoke(this, isHeadLocked);
            }
        } catch (Exception ex) {
            logger.error(ex);
        }
    }

    private void setTemperature(Float temperature) {
        temperatureChanged.invoke(this, temperature);
    }

    /**
     * Raises headMovingStopped with a new placeholder object only when the instrument reports the
     * head not moving; the start of a move raises nothing. gotoGapAsync waits on this event.
     */
    private void setHeadMoving(DcrInstrumentEventTypeEnum headMovingType) {
        Boolean isHeadMoving = mercuryDhrInstrument.getHeadMoving();
        if (!isHeadMoving) {
            headMovingStopped.invoke(this, new Object());
        }

    }

    /**
     * closed makes close() idempotent; isClosing is set while the teardown runs under
     * synchronizer.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    /**
     * Tears down under synchronizer: it tells the worker to exit, cancels its future, detaches the
     * observer and clears the health event's handlers. closed is set in finally, so even a failure
     * part way marks the wrapper closed and later calls return at once. The shared static pool
     * keeps running for other instances.
     */
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing) { return; }

            isClosing = true;
            try
            {
                // exit() is sent before the cancel so a worker blocked in waitOne can leave its
                // loop normally, not only by interruption.
                headUpDownWorker.exit();
                headUpDownWorker = null;

                headUpDownWorkerFuture.cancel(true);
                headUpDownWorkerFuture = null;
                mercuryDhrInstrument.deleteObserver(this);
                getInstrumentHealthStateChanged().deleteAllEventHandlers();
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }
}
