package Dcr.UserInterface.Forms.FinalSampleReview;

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

/**
 * Footer handlers are registered in getReadyForDisplay and removed by releaseResources, which runs
 * on navigation, on close and on most failures.
 */
public class FinalSampleReviewController  extends FormControllerBase<IFinalSampleReviewForm, IFormNavigator>
    implements IFinalSampleReviewController {
    private final ITriosLink triosLink;
    private final IFooterManager sharedFooterManager;
    /**
     * Shared by every instance; a cached pool creates threads as needed and reuses idle ones.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    private final IExceptionManager exceptionManager;
    private final IDialogFactory dialogFactory;
    private final IDcrInstrument dcrInstrument;
    /**
     * NaN means there is no gap target. It is set from the workflow before each move.
     */
    private float gapValue = Float.NaN;
    /**
     * Kept so the stop handler can cancel a move that is still running.
     */
    private Future goToGapFuture;
    /**
     * Read and written under synchronizer so that only one stop runs at a time.
     */
    private volatile boolean isStopping = false;

    public FinalSampleReviewController(ITriosLink triosLink, IDcrInstrument dcrInstrument, IFooterManager sharedFooterManager,
                                       IExceptionManager exceptionManager, IDialogFactory dialogFactory, IFormNavigator navigator, IDcrLogger logger) {
        super(navigator, logger);

        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
    }

    @Override
    public void getReadyForDisplay() {
        getLogger().info("Entering");
        // Show master cover
        BusyManager.setIsBusy(true);

        try {
            // Register all event handlers to shared footer manager before updating it
            sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object parameter) {
                    //check if someone else is alread processing the stop request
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
                        // Blocks until motion stops and the head is locked, and only then turns
                        // the footer buttons back on.
                        dcrInstrument.stopAllAsyncAndLockHead().get();
                        sharedFooterManager.enableBack(true);
                        sharedFooterManager.enableForward(true);
                        sharedFooterManager.enableStart(true);
                        //We want to enable the home button when the stop has been clicked
                        sharedFooterManager.enableHome(true);
                        sharedFooterManager.enableHeadUp(false);
                        sharedFooterManager.enableHeadDown(false);
                        sharedFooterManager.enableHeadLock(true);

                        // Get head lock state
                        Boolean isHeadLocked = dcrInstrument.getHeadLockedAsync().get();

                        getLogger().info("Head lock state on trim sample review page after stop was clicked" + isHeadLocked);

                        // If head not locked then lock it
                        if (!isHeadLocked) {
                            // Not waited on; the handler goes on while the lock request completes.
                            dcrInstrument.headLockAsync();
                        }

                        getView().setBreadCrumbEnable(true);
                        // After the cancel, the back or start handler waiting on this future gets
                        // a CancellationException, which those handlers log and swallow.
                        if (goToGapFuture != null && !goToGapFuture.isDone()) {
                            boolean isCancelled = goToGapFuture.cancel(true);
                            getLogger().info("Going to gap was cancelled : " + isCancelled);
                        }
                        getLogger().info("Exiting");
                    } catch (InterruptedException | ExecutionException ex) {
                        // A failure removes this page's footer handlers before the error is
                        // reported.
                        releaseResources();
                        exceptionManager.handleException(ex);
                    } finally {
                        // Cleared in finally so that a failed stop does not block later stop
                        // requests.
                        synchronized (synchronizer) {
                            isStopping = false;
                        }
                        BusyManager.setIsBusy(false);

                    }
                }
            });

            //Handle back button click
            sharedFooterManager.registerNavigateBackRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object parameter) {
                    // The busy cover is cleared in finally on every path, including a cancelled
                    // move.
                    BusyManager.setIsBusy(true);
                    try {
                        // Get sample workflow
                        Future<SampleWorkflowModel> future = triosLink.getLoadSampleWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                        SampleWorkflowModel loadSampleWorkflowModel = future.get();

                        // Get gap
                        if (loadSampleWorkflowModel.getGap() != null) {
                            gapValue = loadSampleWorkflowModel.getGap().floatValue();

                            // If the gap is a valid number go to that gap
                            if (!Float.isNaN(gapValue)) {
                                try {
                                    // Stop is left enabled so the user can still cancel the move
                                    // below.
                                    sharedFooterManager.enableBack(false);
                                    sharedFooterManager.enableStart(false);
                                    sharedFooterManager.enableHome(false);
                                    sharedFooterManager.enableHeadUp(false);
                                    sharedFooterManager.enableHeadDown(false);
                                    sharedFooterManager.enableHeadLock(false);
                                    getView().setBreadCrumbEnable(false);

                                    // Stored before waiting so the stop handler can find it and
                                    // cancel it.
                                    goToGapFuture = dcrInstrument.gotoGapAsync(gapValue);
                                    goToGapFuture.get();

                                    // If we manage to get this point then
                                    // goto sample loading screen
                                    goToForm(FormIdEnum.SampleLoading);
                                } catch (CancellationException ex) {
                                    // Catch the exception due to the gotogap
                                    // beeing cancelled here, it's needed for
                                    // the stop method on the header
                                    // You must note that it is cancelled only
                                    // when the user had clicked stop which is ok.
                                    getLogger().info("Going to gap was cancelled on Final sample review page. Dont worry this is expectated when stop is pressed " + ex);
                                } catch (InterruptedException ex) {
                                    // This is needed when the gotogap is
                                    // cancelled. If it is then we don't want
                                    // the user to retry stopping if was not
                                    // successfully stopped at first.
                                    getLogger().info("Going to gap was interrupted on Final sample review page. Dont worry this is expectated when stop is pressed " + ex);
                                } catch (Exception ex) {
                                    // Device errors from the move arrive here wrapped in
                                    // ExecutionException.
                                    releaseResources();
                                    exceptionManager.handleException(ex);
                                }
                            } else {
                                // But initialise it back to NAN
                                gapValue = Float.NaN;
                            }
                        }
                    } catch (Exception ex) {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    } finally {
                        BusyManager.setIsBusy(false);
                    }
                }
            });

            // Handle home button click from header
            sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object parameter) {
                    // Navigate to home
                    try {
                        goToForm(FormIdEnum.MethodSelect);
                    } catch (Exception ex) {
                        exceptionManager.handleException(ex);
                    }
                }
            });

            // On start button click from header
            sharedFooterManager.registerStartRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object parameter) {
                    BusyManager.setIsBusy(true);
                    try {
                        // Get sample workflow
                        Future<SampleWorkflowModel> future = triosLink.getFinalSampleReviewWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                        SampleWorkflowModel finalSampleReviewWorkflowModel = future.get();

                        // Get gap
                        if (finalSampleReviewWorkflowModel.getGap() != null) {
                            gapValue = finalSampleReviewWorkflowModel.getGap().floatValue();

                            // If the gap is a valid number go to that gap
                            if (!Float.isNaN(gapValue)) {
                                try {
                                    // Stop stays enabled so the move can be cancelled; forward is
                                    // disabled here in place of start.
                                    sharedFooterManager.enableBack(false);
                                    sharedFooterManager.enableForward(false);
                                    sharedFooterManager.enableHome(false);
                                    sharedFooterManager.enableHeadUp(false);
                                    sharedFooterManager.enableHeadDown(false);
                                    sharedFooterManager.enableHeadLock(false);
                                    getView().setBreadCrumbEnable(false);

                                    // Stored before waiting so the stop handler can cancel it.
                                    goToGapFuture = dcrInstrument.gotoGapAsync(gapValue);
                                    // An ExecutionException from the move is not caught here and
                                    // goes to the outer catch.
                                    goToGapFuture.get();

                                    // If we manage to get this point then
                                    // goto experiment in progress screen
                                    goToForm(FormIdEnum.ExperimentInProgress);
                                } catch (CancellationException ex) {
                                    // Catch the exception due to the gotogap
                                    // beeing cancelled here, it's needed for
                                    // the stop methode on the header
                                    // You must note that it is cancelled only
                                    // when the user had clicked stop which is
                                    // ok.
                                    getLogger().info("Going to gap was cancelled. Dont worry this is expectated when stop is pressed " + ex);
                                } catch (InterruptedException ex) {
                                    // This is needed when the gotogap is
                                    // cancelled. If it is then we don't want
                                    // the user to retry stopping if was not
                                    // successfully stopped at first.
                                    getLogger().info("Going to gap was interrupted. Dont worry this is expectated when stop is pressed " + ex);
                                }
                            } else {
                                // But initialise it back to NAN
                                gapValue = Float.NaN;
                            }
                        }
                    } catch (Exception ex) {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    } finally {
                        BusyManager.setIsBusy(false);
                    }
                }
            });


            // Update final sample review page
            getView().setMethodInformation(triosLink.getSelectedMethod());
            getView().setSampleInformation(triosLink.getSelectedSampleInformation());
            getView().setBreadCrumbEnable(true);
            // Get current sample workflow
            Future<SampleWorkflowModel> future = triosLink.getFinalSampleReviewWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
            // Blocks until the workflow arrives, with the busy cover still up.
            SampleWorkflowModel finalSampleReviewWorkflowModel = future.get();
            //update view
            getView().setText(finalSampleReviewWorkflowModel.getTitle(), finalSampleReviewWorkflowModel.getInstructions(), finalSampleReviewWorkflowModel.getAction());
            getView().setImage(finalSampleReviewWorkflowModel.getImage());
        } catch (Exception ex) {
            // Any failure during setup removes the handlers registered above.
            releaseResources();
            exceptionManager.handleException(ex);
        } finally {
            // Free master cover
            BusyManager.setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    @Override
    public void next() {

    }

    /**
     * Handlers are removed before navigating so that none of this page's footer actions fire after
     * it is left.
     */
    @Override
    public void goToForm(FormIdEnum page) {
        // Before navigating somewhere we want to clear the resources to avoid
        // memory leak.
        releaseResources();
        getNavigator().gotoPage(page);
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    /**
     * Guards both close() and the stop handler's isStopping flag.
     */
    private final Object synchronizer = new Object();

    /**
     * Runs only once. Later calls, and concurrent calls once they get the lock, return without
     * doing anything.
     */
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;

            try {
                // Release resources
                releaseResources();
            } finally {
                // Set the state to closed and stop the clsoing process cuz if not
                // it will be stuck forever
                closed = true;
                isClosing = false;
            }
        }
    }

    /**
     * Resets the footer buttons and makes sure the head is locked when the page is entered.
     */
    @Override
    public void postInitUpdate() {
        // Show master cover
        BusyManager.setIsBusy(true);

        try {
            // Update shared footer manager
            sharedFooterManager.enableBack(true);
            sharedFooterManager.enableStart(true);
            sharedFooterManager.enableHome(true);
            sharedFooterManager.enableHeadUp(false);
            sharedFooterManager.enableHeadDown(false);
            sharedFooterManager.enableHeadLock(true);
            // Get head lock state
            Boolean isHeadLocked = dcrInstrument.getHeadLockedAsync().get();

            getLogger().info("Head lock state on Final sample review page when when entering the page" + isHeadLocked);

            // If head not locked then lock it
            if (!isHeadLocked) {
              // Not waited on. The head lock control is made visible only when the head was
              // already locked.
              dcrInstrument.headLockAsync();
            } else {
                sharedFooterManager.visibleHeadLock(true);
            }
        } catch (Exception ex) {
            releaseResources();
            exceptionManager.handleException(ex);
        } finally {
            // Free master cover
            BusyManager.setIsBusy(false);
        }
    }

    @Override
    public Future showMethodDetailsAsync(final MethodModel methodModel) {
        // Set on the calling thread before submit and cleared in the task's finally, so the cover
        // stays up for the whole lookup.
        BusyManager.setIsBusy(true);
        // The returned Future completes once the dialog call returns or the error has been
        // handled.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Get method details
                    Future<MethodDetailsModel> future = triosLink.getMethodDetailsAsync(methodModel.getMethodId());
                    MethodDetailsModel methodDetailsModel = future.get();

                    // Show the information in a popup
                    dialogFactory.showMethodDetails(methodModel.getMethodName(), methodDetailsModel);
                } catch (Exception ex) {
                    // A failed lookup also removes this page's footer handlers.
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
        // Set before submit and cleared by the task, the same as for method details.
        BusyManager.setIsBusy(true);
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Show sample information dialog

                    dialogFactory.showEditSampleInfo(new IRunnableWithParameter<Boolean>() {
                        @Override
                        public void run(Boolean isSaveEdit) {
                            try {
                                // Refreshes the displayed sample only when the edit was saved. A
                                // null result throws on unboxing and is only logged.
                                if (isSaveEdit) {
                                    getView().setSampleInformation(triosLink.getSelectedSampleInformation());
                                }
                            } catch (Exception ex) {
                                getLogger().error(ex);
                            }
                        }
                    });
                } catch (Exception ex) {
                    getLogger().error(ex);
                    exceptionManager.handleException(ex);
                } finally {
                    BusyManager.setIsBusy(false);
                }
            }
        });
    }

    /**
     * Removes every footer handler this instance owns. The page then ignores footer buttons until
     * getReadyForDisplay registers them again.
     */
    private void releaseResources() {
        // Remove events handled by this class
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }
}
