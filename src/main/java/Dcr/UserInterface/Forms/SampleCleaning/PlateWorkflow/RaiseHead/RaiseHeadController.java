/*
 * Drives the raise-head page of the plate cleaning workflow. It loads the cleaning workflow for
 * the selected method, wires the footer's stop, home and forward buttons, and listens for
 * head-stuck reports. Forward moves the gantry to the workflow's gap while a head-stopped handler
 * asks the detector to check for a stuck head; the detector's event sets isHeadStuck, which then
 * picks the next page. Stop cancels that move through the shared goToGapFuture, and the
 * synchronizer guards both the workflow load and the isStopping flag. Each page change here goes
 * through goToForm, which unregisters this controller's handlers first.
 */
package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.RaiseHead;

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

/**
 * Controller for the raise head page.
 */
public class RaiseHeadController
    extends SampleCleaningControllerBase
    implements IRaiseHeadController
{
    @SuppressWarnings("unused")
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Written under the synchronizer when the workflow loads and read from button and event
     * handler threads, hence volatile; its gap is both the move target and the reference value
     * passed to the head-stuck check.
     */
    private volatile SampleWorkflowModel raiseHeadCleaningWorkflowModel;
    @SuppressWarnings("FieldCanBeLocal")
    private final Object synchronizer = new Object();
    private final IHeadStuckDetector headStuckDetector;
    /**
     * Passed with GAP_VELOCITY_THRESHOLD and the target gap to detectHeadStuckAsync each time the
     * head stops moving.
     */
    private final static int NUMBER_OF_GAP_VELOCITIES_TO_AVERAGE = 3;
    private final static double GAP_VELOCITY_THRESHOLD = 1.0;
    /**
     * Set only by the head-stuck event and only to true; the forward handler reads it after the
     * move and clears it before leaving for the detach geometry page.
     */
    private boolean isHeadStuck = false;
    /**
     * Shared by the forward handler, which starts and waits on the move, and the stop handler,
     * which cancels it; reset to null when the wait sees the cancellation.
     */
    private Future goToGapFuture;
    /**
     * Marks a stop in progress; checked and set inside the synchronizer so a second stop press
     * during a running stop is dropped.
     */
    private volatile boolean isStopping = false;

    /**
     * Initializes a new instance of the RaiseHeadController class.
     *
     * @param triosLink The TriOS link.
     * @param dcrInstrument The object used to communicate with the DCR.
     * @param sharedFooterManager The shared footer manager.
     * @param exceptionManager The exception manager.
     * @param dialogFactory The factory to create dialogs.
     * @param navigator The form navigator.
     * @param logger The logger.
     * @param headStuckDetector The head stuck detector.
     */
    public RaiseHeadController(
        ITriosLink triosLink,
        IDcrInstrument dcrInstrument,
        IFooterManager sharedFooterManager,
        IExceptionManager exceptionManager,
        IDialogFactory dialogFactory,
        IFormNavigator navigator,
        IDcrLogger logger,
        IHeadStuckDetector headStuckDetector)
    {
        super(triosLink, dcrInstrument, sharedFooterManager, exceptionManager, dialogFactory, navigator, logger);

        // throwIfNull rejects a missing detector at construction rather than at first use in the
        // forward handler.
        this.headStuckDetector = ArgumentHelper.throwIfNull(headStuckDetector, "headStuckDetector");
    }

    @Override
    protected Future<SampleWorkflowModel> getWorkflowDataAsync()
    {
        synchronized (synchronizer)
        {
            try
            {
                // The method id comes from the method currently selected in TriOS; the future is
                // waited on so the page holds a loaded model before this returns.
                Future<SampleWorkflowModel> workflowFuture =
                    triosLink.getClean1WorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                raiseHeadCleaningWorkflowModel = workflowFuture.get();
            }
            catch (Exception ex)
            {
                // On failure the handlers are unregistered and the exception reported; the
                // completed future then carries whatever model was stored earlier, null if none
                // was loaded.
                releaseResources();
                exceptionManager.handleException(ex);
            }

            return new CompletedFuture<>(raiseHeadCleaningWorkflowModel);
        }
    }

    @Override
    protected Future<Boolean> getIsWarningAsync()
    {
        // No warnings need to be shown on this page.
        return new CompletedFuture<>(false);
    }

    @Override
    public void getReadyForDisplay()
    {
        BusyManager.setIsBusy(true);

        sharedFooterManager.registerStopRequestHandler(
            this,
            new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object parameter)
                {
                    // Check-and-set of isStopping under the lock means two rapid stop presses run
                    // the body once; the second only logs and returns.
                    synchronized (synchronizer)
                    {
                        // Do not queue up stop requests.
                        if (isStopping)
                        {
                            getLogger().info("Stop request ignored because stop process is already in progress");
                            return;
                        }

                        isStopping = true;
                    }

                    try
                    {
                        BusyManager.setIsBusy(true);
                        getLogger().info("Entering");

                        // Request to stop all operations asynchronously so this handler does not block.
                        dcrInstrument.stopAllAsync();
                        // These footer states match postInitUpdate, returning the page to its
                        // initial state so forward can start the move again.
                        sharedFooterManager.enableBack(false);
                        sharedFooterManager.enableForward(true);
                        sharedFooterManager.enableStart(false);
                        sharedFooterManager.enableHome(true);
                        sharedFooterManager.enableHeadUp(true);
                        sharedFooterManager.enableHeadDown(true);
                        sharedFooterManager.enableHeadLock(true);

                        // cancel(true) interrupts the forward handler's wait; that handler catches
                        // the resulting CancellationException as an expected stop rather than an
                        // error.
                        if (goToGapFuture != null && (!goToGapFuture.isDone()))
                        {
                            boolean isCancelled = goToGapFuture.cancel(true);
                            getLogger().info("Going to cleaning gap was cancelled : " + isCancelled);
                        }

                        getLogger().info("Exiting");
                    }
                    catch (Exception ex)
                    {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                    finally
                    {
                        // Cleared under the same lock in finally so a later stop press still works
                        // when the body threw.
                        synchronized (synchronizer)
                        {
                            isStopping = false;
                        }

                        BusyManager.setIsBusy(false);
                    }
                }
            });

        // When user presses the "home" button go to the method select form.
        sharedFooterManager.registerNavigateToHomeRequestHandler(
            this,
            new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object parameter)
                {
                    goToForm(FormIdEnum.MethodSelect);
                }
            });

        // When user presses the "forward" button move to the cleaning gap, then go to the clean sample page,
        // or to the detach geometry page if the head got stuck.
        sharedFooterManager.registerNavigateForwardRequestHandler(
            this,
            new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object parameter)
                {
                    // Indicate the system is busy.
                    BusyManager.setIsBusy(true);

                    // Check whether the head got stuck whenever it stops moving.
                    IEventHandler<IDcrInstrument, Object> headStoppedMovingEventHandler =
                        new IEventHandler<IDcrInstrument, Object>() {
                            @Override
                            public void handleEvent( IDcrInstrument source, Object args )
                            {
                                try
                                {
                                    // Blocks this event callback until the detector finishes; the
                                    // result reaches the controller through the head-stuck event
                                    // handled below, not through this discarded return value.
                                    headStuckDetector.detectHeadStuckAsync(
                                        GAP_VELOCITY_THRESHOLD,
                                        raiseHeadCleaningWorkflowModel.getGap(),
                                        NUMBER_OF_GAP_VELOCITIES_TO_AVERAGE).get();
                                }
                                catch (Exception ex)
                                {
                                    releaseResources();
                                    exceptionManager.handleException(ex);
                                }
                            }
                    };

                    try
                    {
                        // Buttons that could move the head or leave the page are off during the
                        // move; stop stays usable, and the stop handler turns them back on.
                        sharedFooterManager.enableBack(false);
                        sharedFooterManager.enableForward(false);
                        sharedFooterManager.enableHome(false);
                        sharedFooterManager.enableHeadUp(false);
                        sharedFooterManager.enableHeadDown(false);
                        sharedFooterManager.enableHeadLock(false);


                        // Registered before the move starts so a stop during the move triggers the
                        // stuck check; removed in finally so it never outlives this press.
                        dcrInstrument.getHeadMovingStopped().addEventHandler(headStoppedMovingEventHandler);

                        // Move the gantry to the cleaning gap.
                        goToGapFuture = dcrInstrument.gotoGapAsync(
                            raiseHeadCleaningWorkflowModel.getGap().floatValue());
                        // Blocks until the gantry reaches the gap or the move is cancelled; the
                        // stuck check runs during this wait, so isHeadStuck is current afterwards.
                        goToGapFuture.get();

                        if (isHeadStuck)
                        {
                            // If the detector reported stuck during the move, motion is stopped,
                            // the flag cleared for the next attempt and the user sent to detach
                            // geometry; otherwise the clean sample page follows.
                            dcrInstrument.stopAllAsync();
                            isHeadStuck = false;
                            goToForm(FormIdEnum.PlateCleaningWorkflowDetachGeometry);
                        }
                        else
                        {
                            goToForm(FormIdEnum.PlateCleaningWorkflowCleanSample);
                        }

                    }
                    catch (CancellationException ex)
                    {
                        // Cleared so the stop handler does not try to cancel a move that already
                        // ended.
                        goToGapFuture = null;
                        getLogger().info("Going to gap was cancelled on raise head page. Dont worry this is expectated when stop is pressed " + ex);
                    }
                    catch (Exception ex)
                    {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                    finally
                    {
                        // We are finished, no longer busy.
                        BusyManager.setIsBusy(false);

                        dcrInstrument.getHeadMovingStopped().removeEventHandler(headStoppedMovingEventHandler);
                    }
                }
            });

        // Records only true reports; a false report leaves an earlier stuck flag in place.
        headStuckDetector.getHeadStuckChanged().addEventHandler(
            new IEventHandler<IHeadStuckDetector, Boolean>()
            {
                @Override
                public void handleEvent(IHeadStuckDetector source, Boolean isHeadStuck)
                {
                    if (isHeadStuck)
                    {
                        getLogger().info("Received head stuck event");
                        RaiseHeadController.this.isHeadStuck = isHeadStuck;
                    }
                }
            }
        );

        super.getReadyForDisplay();
    }

    @Override
    public void goToForm(FormIdEnum form)
    {
        // Releasing first unregisters footer and detector handlers so no button press or event
        // reaches this controller after the page changes.
        releaseResources();
        super.goToForm(form);
    }

    @Override
    public void releaseResources()
    {
        super.releaseResources();

        // Unregister handlers registered by this controller.
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
        // Clears every handler on the detector's head-stuck event, including the one added in
        // getReadyForDisplay, so repeated display does not stack handlers.
        headStuckDetector.getHeadStuckChanged().deleteAllEventHandlers();
    }

    @Override
    public void postInitUpdate()
    {

        // Initial footer: forward starts the move, home returns to method select, head controls
        // stay free, back and start are off.
        sharedFooterManager.enableBack(false);
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(false);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableHeadLock(true);
    }
}
