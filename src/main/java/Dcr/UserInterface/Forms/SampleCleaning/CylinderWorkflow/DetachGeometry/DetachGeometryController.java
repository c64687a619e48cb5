package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.DetachGeometry;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.MathHelper;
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

/**
 * Controller for the detach geometry step of the cylinder cleaning workflow. Its forward action
 * moves the instrument to the workflow gap, then opens the remove cup form.
 */
public class DetachGeometryController extends SampleCleaningControllerBase
                                                       implements IDetachGeometryController {

    //#region members...
    
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Written by getWorkflowDataAsync and read by the forward handler for the target gap; volatile
     * so that read sees the latest load.
     */
    private volatile SampleWorkflowModel deatchGeometryCleaningWorkflowModel;
    private final Object synchronizer = new Object();
    private Future goToGapFuture;
    /**
     * True while a stop is being handled, so a second stop press is ignored; checked and set under
     * synchronizer.
     */
    private volatile boolean isStopping = false;

    //#endregion members...

    //#region ctors...

    public DetachGeometryController(
            ITriosLink triosLink,
            IDcrInstrument dcrInstrument,
            IFooterManager sharedFooterManager,
            IExceptionManager exceptionManager,
            IDialogFactory dialogFactory,
            IFormNavigator navigator,
            IDcrLogger logger
            ) {
        super(
                triosLink,
                dcrInstrument,
                sharedFooterManager,
                exceptionManager,
                dialogFactory,
                navigator,
                logger
        );

    }

    //#endregion ctors...

    //#region overrides...

    /**
     * Loads the clean 1 workflow data of the selected method.
     * @return a completed future holding the workflow data model.
     */
    @Override
    protected Future<SampleWorkflowModel> getWorkflowDataAsync() {
        synchronized(this.synchronizer) {
            try {
                // The blocking get makes this load synchronous, so the future returned below is
                // already complete.
                Future<SampleWorkflowModel> future = this.triosLink.getClean1WorkflowAsync(this.triosLink.getSelectedMethod().getMethodId());
                this.deatchGeometryCleaningWorkflowModel = future.get();
            } catch (Exception ex) {
                // On failure the returned future holds the model from an earlier successful load,
                // or null if there was none.
                this.releaseResources();
                this.exceptionManager.handleException(ex);
            }
            return new CompletedFuture(this.deatchGeometryCleaningWorkflowModel);
        }
    }

    /**
     * Defines whether this controller initially should be in the state signalling about a warning.
     * @return boolean indicating whether this controller is initially in the warning state.
     */
    @Override
    protected Future<Boolean> getIsWarningAsync() {
        // This step never starts in the warning state.
        return new CompletedFuture(false);
    }

    /**
     * Completes  initialization to make this view ready for user interaction.
     * Registers the footer button handlers, then lets the base class finish.
     */
    @Override
    public void getReadyForDisplay() {
        BusyManager.setIsBusy(true);
        /**
         * Set footer button handlers.
         */
        this.sharedFooterManager.registerStopRequestHandler(
                this,
                /**
                 * Anonymous method to handle user initiated STOP.
                 *
                 * @param parameter (required but unused).
                 */
                new IRunnableWithParameter<Object>() {
                    @Override
                    public void run(Object parameter) {
                        // Check and set happen under one lock, so two stop presses cannot both
                        // proceed. The finally clears the flag, so a later stop is handled again.
                        synchronized (DetachGeometryController.this.synchronizer) {
                            if (isStopping) {
                                DetachGeometryController.this.getLogger().info("Stop request ignored because stop process is already in progress");
                                return;
                            }
                            isStopping = true;
                        }
                        try {
                            BusyManager.setIsBusy(true);
                            DetachGeometryController.this.getLogger().info("Entering");
                            // The stop is not awaited. The footer then matches postInitUpdate:
                            // only back and start are disabled.
                            DetachGeometryController.this.dcrInstrument.stopAllAsync();
                            DetachGeometryController.this.sharedFooterManager.enableBack(false);
                            DetachGeometryController.this.sharedFooterManager.enableForward(true);
                            DetachGeometryController.this.sharedFooterManager.enableStart(false);
                            DetachGeometryController.this.sharedFooterManager.enableHome(true);
                            DetachGeometryController.this.sharedFooterManager.enableHeadUp(true);
                            DetachGeometryController.this.sharedFooterManager.enableHeadDown(true);
                            DetachGeometryController.this.sharedFooterManager.enableHeadLock(true);
                            BusyManager.setIsBusy(false);
                            /**
                             * Best effort attempt to handle scenario where this is a user stop button
                             * press during the gotoGap procedure.
                             */
                            if (DetachGeometryController.this.goToGapFuture != null && !DetachGeometryController.this.goToGapFuture.isDone()) {
                                // A thread blocked in goToGapFuture.get() then gets
                                // CancellationException, which the forward handler logs rather
                                // than reports as an error.
                                goToGapFuture.cancel(true);
                            }
                            DetachGeometryController.this.getLogger().info("Exiting");
                        } catch (Exception ex) {
                            DetachGeometryController.this.releaseResources();
                            DetachGeometryController.this.exceptionManager.handleException(ex);
                        } finally {
                            synchronized (DetachGeometryController.this.synchronizer) {
                                DetachGeometryController.this.isStopping = false;
                            }
                            BusyManager.setIsBusy(false);
                        }
                    }
                }
        );
        this.sharedFooterManager.registerNavigateToHomeRequestHandler(
                this,
                /**
                 * Anonymous method to handle user initiated navigation TO the method select form.
                 *
                 * @param parameter (required but unused).
                 */
                new IRunnableWithParameter<Object>() {
                    @Override
                    public void run(Object parameter) {
                        DetachGeometryController.this.goToForm(FormIdEnum.MethodSelect);
                    }
                }
        );
        this.sharedFooterManager.registerNavigateForwardRequestHandler(
                this,
                /**
                 * Anonymous method to handle user initiated forward navigation:
                 * moves the instrument to the workflow gap, then goes to the remove cup form.
                 *
                 * @param parameter (required but unused).
                 */
                new IRunnableWithParameter<Object>() {
                    @Override
                    public void run(Object parameter) {
                        BusyManager.setIsBusy(true);
                        try {
                            // Every navigation and head control is disabled during the move, so no
                            // other footer action can start; only stop remains usable.
                            DetachGeometryController.this.sharedFooterManager.enableBack(false);
                            DetachGeometryController.this.sharedFooterManager.enableForward(false);
                            DetachGeometryController.this.sharedFooterManager.enableHome(false);
                            DetachGeometryController.this.sharedFooterManager.enableHeadUp(false);
                            DetachGeometryController.this.sharedFooterManager.enableHeadDown(false);
                            DetachGeometryController.this.sharedFooterManager.enableHeadLock(false);
                            // The workflow gap is narrowed to float for the move but compared as a
                            // double below.
                            goToGapFuture = DetachGeometryController.this.dcrInstrument.gotoGapAsync(DetachGeometryController.this.deatchGeometryCleaningWorkflowModel.getGap().floatValue());
                            /**
                             * Block until the gap move completes.
                             */
                            goToGapFuture.get();
                            /**
                             * Keep waiting until the instrument reports the workflow gap;
                             * a stop cancels the gap move and ends the wait.
                             */
                            while (MathHelper.compareDoubles((double) DetachGeometryController.this.dcrInstrument.getGapAsync().get(), DetachGeometryController.this.deatchGeometryCleaningWorkflowModel.getGap().doubleValue(), 0) != 0) {
                                // The loop repeats until compareDoubles reports the instrument gap
                                // equal to the workflow gap. A cancelled move makes this get throw
                                // CancellationException, which ends the loop.
                                goToGapFuture.get();
                            }
                            // Reached only after the gap matches; goToForm unregisters this
                            // controller's handlers before navigating.
                            DetachGeometryController.this.goToForm(FormIdEnum.CylinderCleaningWorkflowRemoveCup);
                        } catch (CancellationException ex) {
                            /**
                             * Don't worry about this exception.
                             * Occurs as soon as user hits stop button.
                             */
                            DetachGeometryController.this.getLogger().info("Going to gap was cancelled on detach geometry page of cylinder workflow. Dont worry this is expectated when stop is pressed " + ex);
                        } catch (InterruptedException ex) {
                            /**
                             * Don't worry about this exception.
                             * Occurs as soon as user hits stop button.
                             */
                            DetachGeometryController.this.getLogger().info("Going to gap was interrupted on detach geometry page of cylinder workflow. Dont worry this is expectated when stop is pressed " + ex);
                        } catch (Exception ex) {
                            // Any other failure releases resources, which unregisters the footer
                            // handlers, before the error is reported.
                            DetachGeometryController.this.releaseResources();
                            DetachGeometryController.this.exceptionManager.handleException(ex);
                        } finally {
                            BusyManager.setIsBusy(false);
                        }
                    }
                }
        );
        // Called last, after the stop, home and forward handlers are registered with this as
        // owner.
        super.getReadyForDisplay();
    }

    /**
     * Releases the resources of this controller, then navigates
     * to the form with the given form id.
     *
     * @param formId form id of the destination form
     */
    @Override
    public void goToForm(FormIdEnum formId) {
        // Resources are released before navigating, so this controller's footer handlers are gone
        // before the next form is shown.
        this.releaseResources();
        super.goToForm(formId);
    }

    /**
     * Releases resources consumed by this object.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        // Removes every footer handler owned by this controller, which includes the stop, home and
        // forward handlers from getReadyForDisplay.
        this.sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }

    /**
     * Sets the footer button states once the view is ready for user interaction.
     */
    @Override
    public void postInitUpdate() {
        // The initial footer state is the same as after a stop: back and start disabled,
        // everything else enabled.
        this.sharedFooterManager.enableBack(false);
        this.sharedFooterManager.enableForward(true);
        this.sharedFooterManager.enableStart(false);
        this.sharedFooterManager.enableHome(true);
        this.sharedFooterManager.enableHeadUp(true);
        this.sharedFooterManager.enableHeadDown(true);
        this.sharedFooterManager.enableHeadLock(true);
    }

    //#endregion overrides...

}
