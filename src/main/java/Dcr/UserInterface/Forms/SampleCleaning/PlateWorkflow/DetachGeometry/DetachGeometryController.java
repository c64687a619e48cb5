package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.DetachGeometry;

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
 * A controller for detach geometry form
 */
public class DetachGeometryController extends SampleCleaningControllerBase implements IDetachGeometryController {
    /**
     * Executor service shared by instances of the class
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Clean workflow model for detach geometry
     */
    private volatile SampleWorkflowModel deatchGeometryCleaningWorkflowModel;

    /**
     * An object used for synchronization
     */
    private final Object synchronizer = new Object();

    /**
     * Number of velocities to average when detecting whether head is stuck or not
     */
    private static final int NUMBER_OF_GAP_VELOCITIES_TO_AVERAGE = 3;

    /**
     * Threshold used when detecting whether head is stuck or not
     */
    private static final double GAP_VELOCITY_THRESHOLD = 1.0;

    /**
     * This is used to detect stuck scenario
     */
    private final IHeadStuckDetector headStuckDetector;

    /**
     * True if the head is stuck
     */
    private boolean isHeadStuck = false;

    /**
     * A future object for going to gap operation
     */
    private Future goToGapFuture;

    /**
     * Flag indicated whether or not "stop all" is in progress
     */
    private volatile boolean isStopping = false;

    /**
     * Initializes a new instance of the {@link DetachGeometryController} class.
     *
     * @param triosLink {@link ITriosLink} implementation used for tasks like retrieve data and
     * commands.
     * @param dcrInstrument {@link IDcrInstrument} implementation used for instrument related tasks.
     * @param sharedFooterManager A footer manager
     * @param exceptionManager An exception manager
     * @param dialogFactory A dialog factory
     * @param navigator A navigator
     * @param logger A logger
     * @param headStuckDetector A detector which helps identifying if head is stuck 
     */
    public DetachGeometryController(
        ITriosLink triosLink,
        IDcrInstrument dcrInstrument,
        IFooterManager sharedFooterManager,
        IExceptionManager exceptionManager,
        IDialogFactory dialogFactory,    
        IFormNavigator navigator,
        IDcrLogger logger,
        IHeadStuckDetector headStuckDetector){
        
        super(triosLink, dcrInstrument, sharedFooterManager, exceptionManager, dialogFactory, navigator, logger);

        // The detector is required by the forward handler and by the head-stuck registration.
        this.headStuckDetector = ArgumentHelper.throwIfNull(headStuckDetector, "headStuckDetector");
    }

    /**
     * Gets workflow data for sample cleaning
     * 
     * @return A future object holding the result
     */
    @Override
    protected Future<SampleWorkflowModel> getWorkflowDataAsync() {
        synchronized (synchronizer) {
            try {
                Future<SampleWorkflowModel> workflowFuture;

                workflowFuture = triosLink.getClean2WorkflowAsync(triosLink.getSelectedMethod().getMethodId());                    
                deatchGeometryCleaningWorkflowModel = workflowFuture.get();
                // The geometry-removed flag is set only after the workflow loads successfully. The
                // clean sample page reads this flag to choose its workflow and its forward target.
                triosLink.setIsGeometryRemoved(true);
            } catch (Exception ex) {
                releaseResources();
                exceptionManager.handleException(ex);
            }

            // The returned model may be null if the load failed. The forward handler reads its
            // gap.
            return new CompletedFuture<>(deatchGeometryCleaningWorkflowModel);
        }
    }

    /**
     * Gets a value indicating whether or not the warning should be displayed
     * 
     * @return A future object which represents the result
     */
    @Override
    protected Future<Boolean> getIsWarningAsync() {  
        // Always warn
        return new CompletedFuture<>(true);
    }

    /**
     * Does required initialization and adds handlers for own events
     */
    @Override    
    public void getReadyForDisplay() {
        // Busy
        BusyManager.setIsBusy(true);

        // Register for stop
        sharedFooterManager.registerStopRequestHandler(this,
                new IRunnableWithParameter<Object>() {
                    @Override
                    public void run(Object parameter) {
                        // NOTE: This intentionally placed outside so that method can safely be called from different threads
                        // If this is placed in try/catch block then in case this is called from another thread simultaneously
                        // it may reset flag causing the requestor to be freed
                        synchronized (synchronizer) {
                            // The check and the set of isStopping happen under one lock, so only
                            // one stop runs at a time and repeated presses are logged and ignored.
                            if (isStopping) {
                                getLogger().info("Stop request ignored because stop process is already in progress");
                                return;
                            }

                            // Set the flag            
                            isStopping = true;
                        }                        
                        
                        try {
                            // Busy
                            BusyManager.setIsBusy(true);
                            getLogger().info("Entering");

                            dcrInstrument.stopAllAsync();

                            // Enable/disable buttons
                            sharedFooterManager.enableBack(false);
                            // Restores the buttons that the forward handler disabled during the
                            // gap move, so the user can retry or leave after stopping.
                            sharedFooterManager.enableForward(true);
                            sharedFooterManager.enableStart(false);
                            sharedFooterManager.enableHome(true);
                            sharedFooterManager.enableHeadUp(true);
                            sharedFooterManager.enableHeadDown(true);
                            sharedFooterManager.enableHeadLock(true);

                            // If goto gap is in progress then cancel it
                            if((goToGapFuture != null) && (!goToGapFuture.isDone())){
                                // Cancelling with interruption makes goToGapFuture.get() in the
                                // forward handler throw CancellationException, which is handled
                                // there as the expected stop path.
                                boolean isCancelled = goToGapFuture.cancel(true);
                                getLogger().info("Going to cleaning gap was cancelled : " +  isCancelled);
                            }

                            getLogger().info("Exiting");
                        } catch (Exception ex) {
                            // Release resources
                            releaseResources();
                            exceptionManager.handleException(ex);
                        } finally {
                            // The flag is cleared under the same lock that guards the check, so
                            // the next stop press is accepted.
                            synchronized (synchronizer) {
                                isStopping = false;
                            }

                            BusyManager.setIsBusy(false);
                        }
                    }
                });

        // Register for navigate to home
        sharedFooterManager.registerNavigateToHomeRequestHandler(this,
                new IRunnableWithParameter<Object>() {
                    @Override
                    public void run(Object parameter) {
                        goToForm(FormIdEnum.MethodSelect);
                    }
                });

        // Register for navigate forward
        sharedFooterManager.registerNavigateForwardRequestHandler(this,
                new IRunnableWithParameter<Object>() {
                    @Override
                    public void run(Object parameter) {
                        // Busy
                        BusyManager.setIsBusy(true);

                        // NOTE: Declared local event handler because we need to remove it correctly when execution is done
                        IEventHandler<IDcrInstrument, Object> headStoppedMovingEventHandler = new IEventHandler<IDcrInstrument, Object>() {
                            @Override
                            public void handleEvent(IDcrInstrument source, Object obj) {
                                try {
                                    // On every head-stopped event, this asks the detector to
                                    // compare the average of the last 3 gap velocities against the
                                    // threshold of 1.0 for the workflow gap. A stuck result
                                    // arrives through the HeadStuckChanged handler, which sets
                                    // isHeadStuck.
                                    headStuckDetector.detectHeadStuckAsync(
                                        GAP_VELOCITY_THRESHOLD, deatchGeometryCleaningWorkflowModel.getGap(), NUMBER_OF_GAP_VELOCITIES_TO_AVERAGE).get();
                                } catch (Exception ex) {
                                    // Release resources
                                    releaseResources();
                                    exceptionManager.handleException(ex);
                                }
                            }
                        };

                        try {
                            // Disable buttons while head goes to cleaning gap
                            sharedFooterManager.enableBack(false);
                            // Start is left unchanged here because postInitUpdate already disabled
                            // it.
                            sharedFooterManager.enableForward(false);
                            sharedFooterManager.enableHome(false);
                            sharedFooterManager.enableHeadUp(false);
                            sharedFooterManager.enableHeadDown(false);
                            sharedFooterManager.enableHeadLock(false);

                            // Listen for head stuck
                            dcrInstrument.getHeadMovingStopped().addEventHandler(headStoppedMovingEventHandler);

                            // Goto cleaning gap
                            goToGapFuture = dcrInstrument.gotoGapAsync(deatchGeometryCleaningWorkflowModel.getGap().floatValue());
                            // Waits until the head reaches the gap or the move is cancelled by the
                            // stop handler.
                            goToGapFuture.get();

                            // isHeadStuck is set by the detector's event handler during the move.
                            // If it is set, the head is stopped, the flag is reset and this page
                            // is reloaded so the move can be retried.
                            if(isHeadStuck){
                                // This means that the head is stuck
                                dcrInstrument.stopAllAsync();

                                // Reset flag
                                isHeadStuck = false;

                                // Go to the same page again
                                goToForm(FormIdEnum.PlateCleaningWorkflowDetachGeometry);
                            }
                            else{
                                // Navigate to the next form
                                goToForm(FormIdEnum.PlateCleaningWorkflowCleanSample);
                            }
                        } catch(CancellationException ex){
                            // NOTE: This is expected if stop is pressed
                            goToGapFuture = null;
                            // No navigation happens on cancel, so the page stays with the buttons
                            // the stop handler re-enabled.
                            getLogger().info("Going to gap was cancelled on detach geometry page of parallel plate workflow. Dont worry this is expectated when stop is pressed " + ex);
                        } catch (Exception ex) {
                            // Release resources
                            releaseResources();
                            exceptionManager.handleException(ex);
                        } finally {
                            // Not busy
                            BusyManager.setIsBusy(false);

                            // Remove the local event handler
                            dcrInstrument.getHeadMovingStopped().removeEventHandler(headStoppedMovingEventHandler);
                        }
                    }
                });

        // Register a handler
        headStuckDetector.getHeadStuckChanged().addEventHandler(
            new IEventHandler<IHeadStuckDetector, Boolean> (){
                @Override
                public void handleEvent(IHeadStuckDetector source, Boolean isHeadStuck) {
                    // Only true is stored, so a later false event never clears the flag. It is
                    // reset only after a stuck move in the forward handler.
                    if(isHeadStuck){
                        getLogger().info("Received head stuck event");
                        // The qualified name is needed because the parameter shadows the field.
                        DetachGeometryController.this.isHeadStuck = isHeadStuck;                        
                    }
                }
        });

        // Call super
        super.getReadyForDisplay();
    }

    /**
     * Goes to form
     * 
     * @param page Page to go
     */
    @Override    
    public void goToForm(FormIdEnum page) {
        releaseResources();
        super.goToForm(page);
    }
    
    /**
     * Releases resources held by the instance of the class and removes event handlers registered
     * by the instance
     */
    @Override    
    public void releaseResources() {
        // Besides footer handlers, this clears the detector's head-stuck handlers, including the
        // one added in getReadyForDisplay, so a later display does not stack duplicates.
        super.releaseResources();

        // Remove all handlers registered by this
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
        
        // Delete the event handler
        headStuckDetector.getHeadStuckChanged().deleteAllEventHandlers();
    }
    
    /**
     * Does post initialization update of the navigation buttons
     */
    @Override    
    public void postInitUpdate() {
        // Enable/disable navigation buttons
        sharedFooterManager.enableBack(false);
        // Forward and home start enabled; back and start stay disabled.
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(false);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableHeadLock(true);        
    }
}
