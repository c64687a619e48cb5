package TelmeVia.RheoGuideSwitchMode;

import TelmeVia.DHRCommands.DHRSwitchModeReplierActionStatus;
import TelmeVia.IMercuryDHRTouchscreenApp;
import TelmeVia.SwitchModeCommandTypeEnum;
import TelmeVia.SwitchModeEnum;
import TelmeVia.SwitchModeRespondEnum;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Drives one mode switch as two request/reply steps and publishes each step's result to observers.
 * The instance id ties replies to this object, so each switch needs a new handler.
 */
public class RheoGuideSwitchModeHandler extends Observable implements IRheoGuideSwitchModeHandler {
    private DHRSwitchModeReplierActionStatus _switchModeReplier;
    /**
     * Sent with every request. A reply carrying any other id is treated as unpaired.
     */
    private final UUID _instanceId = UUID.randomUUID();
    private final SwitchModeEnum _targetMode;
    private IMercuryDHRTouchscreenApp _app;
    private static final Logger _logger = Logger.getLogger("DefaultLogger");
    /**
     * Slot 0 holds the switch reply and slot 1 the check reply. Each slot pairs with the semaphore
     * at the same index.
     */
    private final RheoGuideSwitchModeState[] _replyStates = new RheoGuideSwitchModeState[2];
    /**
     * Both semaphores start with zero permits, so a waiter blocks until updateLocalState stores a
     * state and releases.
     */
    private final Semaphore[] _replySemaphores = new Semaphore[2];
    private final int _switchModeRequestReplyIndex = 0;
    private final int _checkModeReplyIndex = 1;
    /**
     * getTotalTimeSec reports only this value; the check step can wait up to
     * _checkModeRequestTimeoutSec more.
     */
    private final int _switchModeRequestTimeoutSec = 47;
    private final int _checkModeRequestTimeoutSec = 2;

    /**
     * Constructor that initiates the switch mode command
     *
     * @param app        main touchscreen application.
     * @param targetMode mode that the touchscreen and trios will be switching to.
     */
    public RheoGuideSwitchModeHandler(final IMercuryDHRTouchscreenApp app, SwitchModeEnum targetMode) {
        _targetMode = targetMode;
        _app = app;
        _replySemaphores[_switchModeRequestReplyIndex] = new Semaphore(0);
        _replySemaphores[_checkModeReplyIndex] = new Semaphore(0);
        // The observer is attached before the worker thread sends anything, so a fast reply still
        // reaches this handler.
        _switchModeReplier = new DHRSwitchModeReplierActionStatus(_app.instrument());

        // subscribe once to receive the trios packet
        _switchModeReplier.addObserver(new Observer() {
            @Override
            public void update(final Observable o, final Object arg) {
                if (o instanceof DHRSwitchModeReplierActionStatus) {
                    try {
                        // Expects four entries: command type, instance id, mode and respond code.
                        // A wrong shape or a null entry throws and is only logged, so the pending
                        // wait runs to its timeout.
                        final Object[] message = (Object[]) arg;
                        final SwitchModeCommandTypeEnum commandType = (SwitchModeCommandTypeEnum) message[0];
                        final UUID instanceId = (UUID) message[1];
                        final SwitchModeEnum mode = (SwitchModeEnum) message[2];
                        final SwitchModeRespondEnum respond = (SwitchModeRespondEnum) message[3];
                        _logger.log(Level.INFO, "DHR switch mode replier action status command type : {0}", commandType.toString());
                        _logger.log(Level.INFO, "DHR switch mode replier action status instance id : {0}", instanceId.toString());
                        _logger.log(Level.INFO, "DHR switch mode replier action status mode: {0}", mode.toString());
                        _logger.log(Level.INFO, "DHR switch mode replier action status respond mode: {0}", respond.toString());

                        // Replies with any other command type are ignored.
                        switch (commandType) {
                            case switchMode:
                                handleSwitchMode(instanceId, mode, respond);
                                break;
                            case currentMode:
                                checkCurrentMode(instanceId, mode, respond);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        //if we catch an exception we log it and leave without updating any state
                        _logger.log(Level.SEVERE, "Exception caught while getting switch mode action status from trios: {0}", ex.toString());
                    }
                }
            }
        });

        //start the request in its own thread so we are not blocking any calling methods
        //while waiting for the request to complete
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        switchMode();
                    }
                }).start();
    }

    /**
     * Sequence through both a switch request and a check state request.
     */
    private void switchMode() {

        //try the initial switch request
        RheoGuideSwitchModeState switchModeRequestReplyState = request(new Runnable() {
            @Override
            public void run() {
                _app.sendSwitchModeInitatorActionCommand(SwitchModeCommandTypeEnum.switchMode, _instanceId, _targetMode);
            }
        }, _switchModeRequestReplyIndex, _switchModeRequestTimeoutSec, RheoGuideSwitchModeState.RequestTimeout);
        // Observers get the switch result even on timeout or rejection, and the check step still
        // runs after it.
        notifyNewSwitchState(switchModeRequestReplyState);


        //the switch is split up into two actions.  The first is to make a request to
        //switch, the second is to send a check state request so the touchscreen can
        //compare its current mode against the trios reply.
        RheoGuideSwitchModeState checkModeReplyState = request(new Runnable() {
            @Override
            public void run() {
                _app.sendSwitchModeInitatorActionCommand(SwitchModeCommandTypeEnum.currentMode, _instanceId, _app.getCurrentMode());
            }
        }, _checkModeReplyIndex, _checkModeRequestTimeoutSec, RheoGuideSwitchModeState.CheckModeTimeout);
        // The second notification is the final outcome of the whole switch.
        notifyNewSwitchState(checkModeReplyState);
    }

    /**
     * send a request and waits for a reply.  This method times out.
     *
     * @param request           runnable request that will be run in the calling thread.
     * @param stateIndex        index the corresponds to the state array that will save the results.
     * @param timeoutSec        number of seconds to timeout while waiting for a reply.
     * @param timeoutReturnState state to return in case we get an exception.
     * @return state of the request once it has been processed.
     */
    private RheoGuideSwitchModeState request(final Runnable request, final int stateIndex, final int timeoutSec, final RheoGuideSwitchModeState timeoutReturnState) {
        // The request goes out before the waiter is submitted. A reply arriving first still leaves
        // a permit, so the waiter takes it without blocking.
        request.run();

        // Waiting runs on its own thread so that future.get can bound it to timeoutSec.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<RheoGuideSwitchModeState> future = executor.submit(new Callable<RheoGuideSwitchModeState>() {

            @Override
            public RheoGuideSwitchModeState call() {
                // The time bound comes from future.get; shutdownNow interrupts this acquire afterwards.
                try {
                    _replySemaphores[stateIndex].acquire();
                } catch (InterruptedException e) {
                    return timeoutReturnState;
                }
                return _replyStates[stateIndex];
            }
        });

        try {
            return future.get(timeoutSec, TimeUnit.SECONDS);
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            _logger.log(Level.SEVERE, String.format("RheoGuide switch mode send command throws exception: %s", e.toString()));
            // Any timeout, interrupt or task failure maps to the caller's state, for example
            // RequestTimeout for the switch step.
            return timeoutReturnState;
        } finally {
            executor.shutdownNow();
        }
    }

    /**
     * recieves and handles a reply for the switch mode request.
     *
     * @param instanceId instance Id (guid) for this request (used to pair requests and replys).
     * @param mode       mode reported in the reply.
     * @param respond    respond code to see if we accepted, rejected, failed, etc.
     */
    private void handleSwitchMode(final UUID instanceId, final SwitchModeEnum mode, final SwitchModeRespondEnum respond) {
        // A reply counts only if it has this instance's id and a real respond code. notUsed marks
        // check mode replies.
        if ((0 == _instanceId.compareTo(instanceId)) && (respond != SwitchModeRespondEnum.notUsed)) {
            switch (respond) {
                case rejected:
                    _logger.log(Level.INFO, "switch mode request was rejected");
                    updateLocalState(RheoGuideSwitchModeState.RequestRejected, _switchModeRequestReplyIndex);
                    break;
                case failedToSwitch:
                    _logger.log(Level.INFO, "trios failed to switch");
                    updateLocalState(RheoGuideSwitchModeState.FailedToSwitchMode, _switchModeRequestReplyIndex);
                    break;
                case missingPermissions:
                    _logger.log(Level.INFO, "not switching to trios because the Start Experiments permission is missing.");
                    updateLocalState(RheoGuideSwitchModeState.NotAuthorized, _switchModeRequestReplyIndex);
                    break;
                case accepted:
                    _logger.log(Level.INFO, "Trios user agreed to switch to new requested mode: {0}", mode.toString());
                    try {
                        // The local mode is set before Accepted is stored. If setMode throws, no
                        // state is stored and the switch step waits out its timeout.
                        _app.setMode(_targetMode);
                        updateLocalState(RheoGuideSwitchModeState.Accepted, _switchModeRequestReplyIndex);
                    } catch (Exception ex) {
                        _logger.log(Level.INFO, "trios failed to switch");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A reply with another instance's id also ends this switch wait, as
            // RequestUnpairedReply.
            _logger.log(Level.SEVERE, "switch mode request recieved unpaired reply");
            updateLocalState(RheoGuideSwitchModeState.RequestUnpairedReply, _switchModeRequestReplyIndex);
        }
    }

    /**
     * recieves and handles a reply for the check mode request.
     *
     * @param instanceId instance Id (guid) for this request (used to pair requests and replys).
     * @param mode       mode reported in the reply.
     * @param respond    respond code, expected to be notUsed for a check mode reply.
     */
    private void checkCurrentMode(final UUID instanceId, final SwitchModeEnum mode, final SwitchModeRespondEnum respond) {
        // Check replies must carry notUsed as their respond code.
        if ((0 == _instanceId.compareTo(instanceId)) && (respond == SwitchModeRespondEnum.notUsed)) {
            SwitchModeEnum currentTouchscreenMode = _app.getCurrentMode();
            // Both sides must agree first. Comparing with _targetMode then tells whether the
            // switch took effect (CompleteAccepted) or both stayed put (CompleteRejected).
            if (currentTouchscreenMode == mode) {
                _logger.log(Level.INFO, "switched to {0} mode.", mode.toString());
                if (currentTouchscreenMode == _targetMode) {
                    updateLocalState(RheoGuideSwitchModeState.CompleteAccepted, _checkModeReplyIndex);
                } else {
                    updateLocalState(RheoGuideSwitchModeState.CompleteRejected, _checkModeReplyIndex);
                }
            } else {
                _logger.log(Level.SEVERE, "Modes do not match! Trios is in {0} mode. Touchscreen is in {1} mode", new Object[]{mode.toString(), currentTouchscreenMode.toString()});
                updateLocalState(RheoGuideSwitchModeState.CheckModeMismatch, _checkModeReplyIndex);
            }
        } else {
            _logger.log(Level.SEVERE, "switch mode request recieved unpaired reply");
            updateLocalState(RheoGuideSwitchModeState.CheckModeUnpairedReply, _checkModeReplyIndex);
        }
    }

    /**
     * notify observers that we have a new state.
     *
     * @param switchModeState the new state.
     */
    private void notifyNewSwitchState(final RheoGuideSwitchModeState switchModeState) {
        // Observable notifies nobody unless setChanged is called first.
        setChanged();
        notifyObservers(switchModeState);
    }

    /**
     * update local state of an existsting trios request.
     *
     * @param state      the new state
     * @param stateIndex index that corresponds to the state array to update.
     */
    private void updateLocalState(final RheoGuideSwitchModeState state, final int stateIndex) {
        // The state is stored before the release, so the waiter reads it only after acquiring.
        _replyStates[stateIndex] = state;
        _replySemaphores[stateIndex].release();
    }

    /**
     * gets the total time the request is allowed to try to complete.
     *
     * @return total time in seconds.
     */
    @Override
    public int getTotalTimeSec() {
        return _switchModeRequestTimeoutSec;
    }

    /**
     * get the target mode for this request.
     *
     * @return the target mode.
     */
    @Override
    public SwitchModeEnum getTargetMode() {
        return _targetMode;
    }

    /**
     * cleanup and removes memory references.
     *
     * @throws Exception unknown exception when trying to clean up.
     */
    @Override
    public void close() throws Exception {
        _app = null;
        _switchModeReplier.close();
        _switchModeReplier = null;
    }

    /**
     * get the states that are used to recieve and process the switch mode request.
     *
     * @return observable representing the states for this request
     */
    @Override
    public Observable getSwitchModeStateObservable() {
        // The handler is itself the Observable, and observers receive RheoGuideSwitchModeState
        // values.
        return this;
    }
}
