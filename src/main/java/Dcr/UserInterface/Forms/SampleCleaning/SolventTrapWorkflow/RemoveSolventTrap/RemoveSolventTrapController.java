/*
 * Drives the remove-solvent-trap step, which loads the Clean1 workflow model for the selected
 * method. On forward it moves the head to the model's gap while a head-stuck detector runs each
 * time the head stops moving. The step then ends on the clean-sample form, or on the
 * detach-geometry form if the detector reported the head as stuck. Stop cancels a pending gap move
 * and stops the instrument, and an isStopping flag guarded by the synchronizer drops overlapping
 * stop presses. The forward handler, the stop handler and the detector event share the model,
 * goToGapFuture and isHeadStuck, and releaseResources clears both footer and detector handlers.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.RemoveSolventTrap;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IHeadStuckDetector;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningControllerBase;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RemoveSolventTrapController extends SampleCleaningControllerBase implements IRemoveSolventTrapController {

    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    private volatile SampleWorkflowModel removeSolventTrapCleaningWorkflowModel;

    private final Object synchronizer = new Object();

    private final IHeadStuckDetector headStuckDetector;
    /**
     * Number of gap velocities passed to the detector to average, alongside the threshold below
     * and the target gap.
     */
    private static final int NUMBER_OF_GAP_VELOCITIES_TO_AVERAGE = 3;
    private static final double GAP_VELOCITY_THRESHOLD = 1.0;
    /**
     * Set to true only by the head-stuck event. The forward handler resets it after acting on it,
     * and a false event never clears it.
     */
    private boolean isHeadStuck = false;
    /**
     * Written by the forward handler and read by the stop handler to cancel an in-flight move. It
     * is set to null after a cancellation.
     */
    private Future goToGapFuture;
    /**
     * Read and written only under the synchronizer, so the check-and-set in the stop handler is
     * atomic.
     */
    private volatile boolean isStopping = false;


    public RemoveSolventTrapController(ITriosLink triosLink,
                                  IDcrInstrument dcrInstrument,
                                  IFooterManager sharedFooterManager,
                                  IExceptionManager exceptionManager,
                                  IDialogFactory dialogFactory,
                                  IFormNavigator navigator,
                                  IDcrLogger logger
    , IHeadStuckDetector headStuckDetector) {
        super(triosLink, dcrInstrument, sharedFooterManager, exceptionManager, dialogFactory, navigator, logger);

        this.headStuckDetector = ArgumentHelper.throwIfNull(headStuckDetector,"headStuckDetector");
    }

    @Override
    protected Future<SampleWorkflowModel> getWorkflowDataAsync() {
        synchronized (synchronizer) {
            try {
                Future<SampleWorkflowModel> clean1WorkflowModelTask = triosLink.getClean1WorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                removeSolventTrapCleaningWorkflowModel = clean1WorkflowModelTask.get();
            } catch (Exception ex) {
                releaseResources();
                exceptionManager.handleException(ex);
            }
            return new CompletedFuture<SampleWorkflowModel>(removeSolventTrapCleaningWorkflowModel);
        }
    }

    @Override
    protected Future<Boolean> getIsWarningAsync() {
        return new CompletedFuture<Boolean>(false);
    }

    public void getReadyForDisplay() {

        BusyManager.setIsBusy(true);

        sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter() {
            @Override
            public void run(Object parameter) {

                // A second stop press while one is running logs and returns, so the stop sequence
                // never runs twice at once.
                synchronized (synchronizer) {
                    if (isStopping) {
                        getLogger().info("Stop request ignored because stop process is already in progress");
                        return;
                    }

                    isStopping = true;
                }

                try {

                    BusyManager.setIsBusy(true);

                    getLogger().info("Entering");

                    // Restores the same button state as postInitUpdate, which re-enables the
                    // buttons the forward handler disabled for the move.
                    sharedFooterManager.enableBack(false);
                    sharedFooterManager.enableForward(true);
                    sharedFooterManager.enableStart(false);
                    sharedFooterManager.enableHome(true);
                    sharedFooterManager.enableHeadUp(true);
                    sharedFooterManager.enableHeadDown(true);
                    sharedFooterManager.enableHeadLock(true);

                    // cancel(true) may interrupt the move. Because the future is cancelled, the
                    // forward handler's get() then throws the CancellationException it catches
                    // below.
                    if (goToGapFuture != null && !goToGapFuture.isDone()) {
                        boolean isCancelled = goToGapFuture.cancel(true);
                        getLogger().info("Going to cleaning gap was cancelled : "+isCancelled);
                    }

                    // The instrument is stopped whether or not a gap move was pending.
                    dcrInstrument.stopAllAsync();

                    getLogger().info("Exiting");

                } catch (Exception ex) {
                    releaseResources();
                    exceptionManager.handleException(ex);
                } finally {
                    // Cleared in finally under the lock, so stop works again even after a failed
                    // stop.
                    synchronized (synchronizer) {
                        isStopping = false;
                    }

                    BusyManager.setIsBusy(false);

                }
            }
        });

        sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter() {
            @Override
            public void run(Object parameter) {
                RemoveSolventTrapController.this.goToForm(FormIdEnum.MethodSelect);
            }
        });

        sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter() {
            public void run(Object parameter) {

                BusyManager.setIsBusy(true);

                // A fresh handler is built for each forward press so the exact same instance can
                // be removed in the finally block.
                IEventHandler<IDcrInstrument, Object> headStoppedMovingEventHandler = new IEventHandler<IDcrInstrument, Object>() {
                    @Override
                    public void handleEvent(IDcrInstrument source, Object eventObject) {
                        try {
                            // Blocks the event callback until detection finishes. A stuck result
                            // arrives through the HeadStuckChanged event registered in
                            // getReadyForDisplay.
                            headStuckDetector.detectHeadStuckAsync(GAP_VELOCITY_THRESHOLD,
                                    removeSolventTrapCleaningWorkflowModel.getGap(),
                                    NUMBER_OF_GAP_VELOCITIES_TO_AVERAGE)
                                    .get();
                        } catch (Exception ex) {
                            releaseResources();
                            exceptionManager.handleException(ex);
                        }
                    }
                };

                try {

                    // Navigation and head controls are locked while the head travels. They come
                    // back through the stop handler or when the next form loads.
                    sharedFooterManager.enableBack(false);
                    sharedFooterManager.enableForward(false);
                    sharedFooterManager.enableHome(false);
                    sharedFooterManager.enableHeadUp(false);
                    sharedFooterManager.enableHeadDown(false);
                    sharedFooterManager.enableHeadLock(false);

                    // Attached before the move starts so that every stop of the head during the
                    // move triggers detection.
                    dcrInstrument.getHeadMovingStopped().addEventHandler(headStoppedMovingEventHandler);
                    goToGapFuture = dcrInstrument.gotoGapAsync(removeSolventTrapCleaningWorkflowModel.getGap().floatValue());
                    // Waits until the head reaches the gap or the move is cancelled. The result
                    // itself is ignored.
                    Object dummy = goToGapFuture.get();

                    // For example, if the detector reported stuck during the move, the instrument
                    // is stopped, the flag is reset and the flow goes to detach-geometry.
                    // Otherwise it continues to clean-sample.
                    if (isHeadStuck) {
                        dcrInstrument.stopAllAsync();
                        isHeadStuck = false;
                        goToForm(FormIdEnum.SolventTrapCleaningWorkflowDetachGeometry);
                    } else {
                        goToForm(FormIdEnum.SolventTrapCleaningWorkflowCleanSample);
                    }

                }
                // We can just stop any cancellation exceptions as we previously cancelled (goto gap cancellation is possible through the stop request handler
                catch (CancellationException ex) {
                    // Clearing the future stops a later stop press from trying to cancel it again.
                    // No navigation happens, so the user stays on this form.
                    goToGapFuture = null;
                    getLogger().info("Going to gap was cancelled on remove solvent trap page. Dont worry this is expectated when stop is pressed " + ex);
                } catch (Exception ex) {
                    releaseResources();
                    exceptionManager.handleException(ex);
                } finally {
                    BusyManager.setIsBusy(false);
                    // The handler is removed on every outcome, so repeated forward presses never
                    // stack detector runs on the same event.
                    dcrInstrument.getHeadMovingStopped().removeEventHandler(headStoppedMovingEventHandler);
                }
            }
        });

        // Only true values are recorded, so a stuck report stays set until the forward handler
        // consumes it.
        headStuckDetector.getHeadStuckChanged().addEventHandler(new IEventHandler<IHeadStuckDetector, Boolean>() {
            @Override
            public void handleEvent(IHeadStuckDetector source, Boolean isHeadStuck) {

                if (isHeadStuck) {
                    getLogger().info("Received head stuck event");
                    RemoveSolventTrapController.this.isHeadStuck = isHeadStuck;
                }
            }
        });

        // Runs after all handlers are in place.
        super.getReadyForDisplay();
    }

    @Override
    public void goToForm(FormIdEnum page) {
        // Releasing first unhooks the footer and detector handlers before the next form takes
        // over.
        releaseResources();
        super.goToForm(page);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
        // Deletes every handler on the detector's HeadStuckChanged event, not only the one this
        // controller added.
        headStuckDetector.getHeadStuckChanged().deleteAllEventHandlers();
    }

    @Override
    public void postInitUpdate() {
        // Forward, home and the head controls are usable before the move begins, while back and
        // start stay disabled.
        sharedFooterManager.enableBack(false);
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(false);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableHeadLock(true);
    }
}
