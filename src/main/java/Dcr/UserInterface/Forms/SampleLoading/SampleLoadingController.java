/*
 * Drives the sample loading page. On display it registers footer Stop, Back, Home and Forward
 * handlers owned by this controller, then fills the view with the selected method, the sample and
 * the load-sample workflow text and image. Forward fetches a workflow gap, moves the instrument to
 * it and opens the trim or final review page. Stop stops the instrument, locks the head and
 * cancels that move through the shared goToGapFuture. Every navigation, and failures in the
 * handlers and in display setup, unregister this controller's handlers, and BusyManager is set
 * while blocking work runs.
 */
package Dcr.UserInterface.Forms.SampleLoading;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SampleLoadingController extends FormControllerBase<ISampleLoadingForm, IFormNavigator> implements ISampleLoadingController {

    private final ITriosLink triosLink;
    private final IFooterManager sharedFooterManager;
    /**
     * Static, so one cached pool serves every instance; it runs the detail dialog work off the
     * caller's thread.
     */
    private final static ExecutorService executorService = Executors.newCachedThreadPool();
    private final IExceptionManager exceptionManager;
    private final IDialogFactory dialogFactory;
    private final IDcrInstrument dcrInstrument;
    /**
     * Gap read from the last workflow fetched by Forward; NaN means there is no gap target, for
     * example when the gap is null or converts to NaN.
     */
    private float gapValue = Float.NaN;
    /**
     * Pending move to the gap, written by the Forward handler and cancelled by the Stop handler; a
     * cancelled move makes Forward's wait end in CancellationException.
     */
    private Future goToGapFuture;
    /**
     * Set while a stop is running so repeated Stop clicks are ignored; it is checked and set under
     * synchronizer and cleared in the stop handler's finally.
     */
    private volatile boolean isStopping = false;

    public SampleLoadingController(ITriosLink triosLink, IDcrInstrument dcrInstrument, IFooterManager sharedFooterManager, IExceptionManager exceptionManager, IDialogFactory dialogFactory, IFormNavigator navigator, IDcrLogger logger) {
        super(navigator, logger);
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
    }

    /**
     * Registers the footer handlers first, then blocks on the load-sample workflow for the
     * selected method to fill the text and image; any failure unregisters the handlers and goes to
     * the exception manager, and Busy is cleared in every case.
     */
    @Override
    public void getReadyForDisplay() {

        try {
            getLogger().info("Entering");
            BusyManager.setIsBusy(true);

            // Register Stop button on the footer pane.
            sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>() {

                @Override
                public void run(Object parameter) {

                    // The check and the set happen together under the lock, so of two
                    // near-simultaneous Stop clicks only the first proceeds.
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

                        // Waits for the stop to finish before re-enabling the footer, so the
                        // buttons come back only after the instrument has stopped; Start stays
                        // disabled.
                        dcrInstrument.stopAllAsyncAndLockHead().get();   // Triggers the DCR to stop its current action
                        sharedFooterManager.enableBack(true);
                        sharedFooterManager.enableForward(true);
                        sharedFooterManager.enableStart(false);
                        sharedFooterManager.enableHome(true);
                        sharedFooterManager.enableHeadUp(true);
                        sharedFooterManager.enableHeadDown(true);
                        sharedFooterManager.enableHeadLock(true);

                        // If the head is found unlocked, the lock command is sent without waiting
                        // for it.
                        Boolean isHeadLocked = dcrInstrument.getHeadLockedAsync().get();
                        getLogger().info("Head lock state on sample loading review page after stop was clicked" + isHeadLocked);
                        if (!isHeadLocked) {
                            dcrInstrument.headLockAsync(); // ToDo: After the command is done, turn off Busy flag
                        }
                        getView().setBreadCrumbEnable(true);
                        // Cancelling with interruption makes the Forward handler's blocked get()
                        // throw CancellationException, which it only logs, leaving this page
                        // shown; a finished or absent move is left alone.
                        if (goToGapFuture != null && !goToGapFuture.isDone()) {
                            boolean isCancelled = goToGapFuture.cancel(true);
                            BusyManager.setIsBusy(false);
                            getLogger().info("Going to gap was cancelled : " + isCancelled);
                        }

                        getLogger().info("Exiting");

                    } catch (Exception ex) {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    } finally {
                        // Reset under the lock in every outcome, so a later Stop click is accepted
                        // again.
                        synchronized (synchronizer) {
                            isStopping = false;
                        }

                        BusyManager.setIsBusy(false);
                    }
                }
            });

            // Register Back on the footer pane.
            sharedFooterManager.registerNavigateBackRequestHandler(this, new IRunnableWithParameter<Object>() {

                // Back returns to the sample information form; goToForm unregisters the handlers
                // before navigating.
                @Override
                public void run(Object parameter) {
                    try {
                        getLogger().info("Entering");
                        goToForm(FormIdEnum.SampleInformation);
                        getLogger().info("Exiting");
                    } catch (Exception ex) {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                }
            });

            // Register Home on the footer pane.
            sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>() {

                // Home goes to method selection with no busy flag and no error handling of its
                // own.
                @Override
                public void run(Object parameter) {
                    goToForm(FormIdEnum.MethodSelect);
                }
            });

            // Register Forward on the footer pane.
            sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter<Object>() {

                @Override
                public void run(Object parameter) {
                    // Forward first asks for the trim-sample workflow of the selected method. A
                    // non-null gap there leads to TrimSample; otherwise the final sample review
                    // workflow is asked and its gap leads to FinalSampleReview. For example, a
                    // trim gap of 1.5 sends gotoGapAsync(1.5f) and, once the move completes, opens
                    // TrimSample.
                    BusyManager.setIsBusy(true);
                    try {
                        Future<SampleWorkflowModel> future;
                        future = triosLink.getTrimSampleWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                        SampleWorkflowModel trimSampleWorkflowModel = future.get();
                        if (trimSampleWorkflowModel.getGap() != null) {
                            gapValue = trimSampleWorkflowModel.getGap().floatValue();

                            // A gap that converts to NaN counts as no target, and the page stays
                            // as it is.
                            if (!Float.isNaN(gapValue)) {

                                try {
                                    // Back, Forward, Home, the head controls and the breadcrumb
                                    // are disabled during the move; Stop is not touched, so it can
                                    // still cancel the move and re-enable them.
                                    sharedFooterManager.enableBack(false);
                                    sharedFooterManager.enableForward(false);
                                    sharedFooterManager.enableHome(false);
                                    sharedFooterManager.enableHeadUp(false);
                                    sharedFooterManager.enableHeadDown(false);
                                    sharedFooterManager.enableHeadLock(false);
                                    getView().setBreadCrumbEnable(false);

                                    // ToDo: After the command is done, turn off Busy flag
                                    goToGapFuture = dcrInstrument.gotoGapAsync(gapValue);
                                    // Blocks until the instrument reaches the gap, so navigation
                                    // happens only after a completed move.
                                    goToGapFuture.get();
                                    goToForm(FormIdEnum.TrimSample);

                                } catch (CancellationException ex) {
                                    // This is ok.
                                    getLogger().info("Going to gap was cancelled on sample loading page. Dont worry this is expectated when stop is pressed " + ex);
                                } catch (InterruptedException ex) {

                                    // This is ok.
                                    getLogger().info("Going to gap was interrupted on sample loading page. Dont worry this is expectated when stop is pressed " + ex);
                                } catch (Exception ex) {
                                    // Any other failure during the move unregisters the handlers
                                    // and reports the error; the controls disabled above are not
                                    // re-enabled here.
                                    releaseResources();
                                    exceptionManager.handleException(ex);
                                }

                            } else {
                                gapValue = Float.NaN;
                            }
                        } else {
                            // Reached only when the trim workflow has no gap; the final review
                            // workflow then decides the target.
                            Future<SampleWorkflowModel> finalfuture;
                            finalfuture = triosLink.getFinalSampleReviewWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                            SampleWorkflowModel finalSampleReviewWorkflowModel = finalfuture.get();
                            if (finalSampleReviewWorkflowModel.getGap() != null) {
                                gapValue = finalSampleReviewWorkflowModel.getGap().floatValue();

                                // Unlike the trim branch, a NaN gap here has no else, but gapValue
                                // is already NaN, so the effect is the same.
                                if (!Float.isNaN(gapValue)) {

                                    try {
                                        sharedFooterManager.enableBack(false);
                                        sharedFooterManager.enableForward(false);
                                        sharedFooterManager.enableHome(false);
                                        sharedFooterManager.enableHeadUp(false);
                                        sharedFooterManager.enableHeadDown(false);
                                        sharedFooterManager.enableHeadLock(false);
                                        getView().setBreadCrumbEnable(false);

                                        // ToDo: After the command is done, turn off Busy flag
                                        goToGapFuture = dcrInstrument.gotoGapAsync(gapValue);
                                        goToGapFuture.get();
                                        goToForm(FormIdEnum.FinalSampleReview);

                                    } catch (CancellationException ex) {
                                        // This is ok.
                                        getLogger().info("Going to gap was cancelled on sample loading page. Dont worry this is expectated when stop is pressed " + ex);
                                    } catch (InterruptedException ex) {

                                        // This is ok.
                                        getLogger().info("Going to gap was interrupted on sample loading page. Dont worry this is expectated when stop is pressed " + ex);
                                    } catch (Exception ex) {
                                        releaseResources();
                                        exceptionManager.handleException(ex);
                                    }
                                }

                            } else {
                                // A null gap in both workflows leaves gapValue NaN and the page
                                // stays put.
                                gapValue = Float.NaN;
                            }
                        }
                    } catch (Exception ex) {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    } finally {
                        // Busy is cleared when the whole Forward handling ends, including after a
                        // cancelled or failed move.
                        BusyManager.setIsBusy(false);
                    }
                }
            });

            // The view shows the link's current selection, and the same selected method's id is
            // used below to fetch the load-sample workflow.
            getView().setMethodInformation(triosLink.getSelectedMethod());
            getView().setSampleInformation(triosLink.getSelectedSampleInformation());

            getView().setBreadCrumbEnable(true);

            Future<SampleWorkflowModel> future;
            future = triosLink.getLoadSampleWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
            SampleWorkflowModel loadSampleWorkflowModel = future.get();
            // The workflow's title, instructions and action fill the form's title, subtitle and
            // note, in that order.
            getView().setText(loadSampleWorkflowModel.getTitle(), loadSampleWorkflowModel.getInstructions(), loadSampleWorkflowModel.getAction());

            getView().setImage(loadSampleWorkflowModel.getImage());

        } catch (Exception ex) {
            releaseResources();
            exceptionManager.handleException(ex);
        } finally {
            BusyManager.setIsBusy(false);
            getLogger().info("Exiting");

        }
    }

    @Override
    public void next() {
    }

    @Override
    public void goToForm(FormIdEnum page) {
        // Handlers are unregistered before navigating, so this page's footer handlers no longer
        // fire once the next page is shown.
        releaseResources();
        getNavigator().gotoPage(page);
    }

    /**
     * closed marks a finished close and isClosing one in progress; either makes close() return at
     * once, so its cleanup runs once.
     */
    private volatile boolean closed = false, isClosing = false;
    /**
     * Lock shared by close() and the stop handler's isStopping check.
     */
    private final Object synchronizer = new Object();

    /**
     * closed is set in finally, so even if unregistering throws, later calls return without trying
     * again.
     */
    @Override
    public void close() throws Exception {

        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }

            isClosing = true;

            try {
                releaseResources();
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }

    /**
     * Re-enables the footer and head controls, then blocks on the head lock state. An unlocked
     * head gets a lock command without waiting; a locked head makes the head lock control visible.
     * Wait failures are only logged through java.util.logging, and the handlers stay registered.
     */
    @Override
    public void postInitUpdate() {
        try {
            sharedFooterManager.enableBack(true);
            sharedFooterManager.enableForward(true);
            sharedFooterManager.enableHome(true);
            sharedFooterManager.enableHeadUp(true);
            sharedFooterManager.enableHeadDown(true);
            sharedFooterManager.enableHeadLock(true);
            Boolean isHeadLocked = dcrInstrument.getHeadLockedAsync().get();
            getLogger().info("Head lock state on trim sample review page when when entering the page" + isHeadLocked);
            if (!isHeadLocked) {
                dcrInstrument.headLockAsync();
            } else {
                sharedFooterManager.visibleHeadLock(true);
            }
        } catch (InterruptedException ex) {
            Logger.getLogger(SampleLoadingController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ExecutionException ex) {
            Logger.getLogger(SampleLoadingController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Busy is set on the calling thread before the task is queued, and the task clears it when the
     * dialog call returns or fails; the returned Future completes at that point. The details are
     * fetched by method id and shown under the method's name.
     */
    @Override
    public Future showMethodDetailsAsync(final MethodModel methodModel) {
        BusyManager.setIsBusy(true);
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Future<MethodDetailsModel> future;
                    future = triosLink.getMethodDetailsAsync(methodModel.getMethodId());
                    MethodDetailsModel methodDetailsModel = future.get();
                    dialogFactory.showMethodDetails(methodModel.getMethodName(), methodDetailsModel);
                } catch (Exception ex) {
                    releaseResources();
                    exceptionManager.handleException(ex);
                } finally {
                    BusyManager.setIsBusy(false);
                }
            }
        });
    }

    @Override
    public Future showSampleDetailsAsync(final SampleInformationModel sampleInformation) {
        BusyManager.setIsBusy(true);

        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    dialogFactory.showEditSampleInfo(new IRunnableWithParameter<Boolean>() {
                        @Override
                        public void run(Boolean isSaveEdit) {
                            try {
                                if (isSaveEdit) {
                                    getView().setSampleInformation(triosLink.getSelectedSampleInformation());
                                }
                            } catch (Exception ex) {
                                // A failed refresh is only logged; it does not unregister the
                                // handlers or reach the exception manager.
                                getLogger().error(ex);
                            }
                        }
                    });
                } catch (Exception ex) {
                    releaseResources();
                    exceptionManager.handleException(ex);
                } finally {
                    BusyManager.setIsBusy(false);
                }
            }
        });
    }

    /**
     * Unregisters every footer handler registered with this controller as owner; it is called
     * before navigation, on failures and by close().
     */
    private void releaseResources() {
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }
}
