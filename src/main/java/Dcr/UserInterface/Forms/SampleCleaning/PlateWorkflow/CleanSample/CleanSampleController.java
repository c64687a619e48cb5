package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.CleanSample;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningControllerBase;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A controller for clean sample form
 */
public class CleanSampleController extends SampleCleaningControllerBase implements ICleanSampleController {
    /**
     * Executor service shared by instances of the class
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Clean workflow model for clean sample
     */
    private volatile SampleWorkflowModel cleanSampleWorkflowModel;

    /**
     * An object used for synchronization
     */
    private final Object synchronizer = new Object();

    /**
     * Geometry helper used by the class
     */
    private final IGeometryHelper geometryHelper;

    /**
     * Initializes a new instance of the {@link CleanSampleController} class.
     *
     * @param triosLink {@link ITriosLink} implementation used for tasks like retrieve data and
     * commands.
     * @param dcrInstrument {@link IDcrInstrument} implementation used for instrument related tasks.
     * @param sharedFooterManager A footer manager
     * @param exceptionManager An exception manager
     * @param dialogFactory A dialog factory
     * @param navigator A navigator
     * @param logger A logger
     * @param geometryHelper A geometry helper 
     */
    public CleanSampleController(
        ITriosLink triosLink,
        IDcrInstrument dcrInstrument,
        IFooterManager sharedFooterManager,
        IExceptionManager exceptionManager,
        IDialogFactory dialogFactory,    
        IFormNavigator navigator,
        IDcrLogger logger,
        IGeometryHelper geometryHelper){
        
        super(triosLink, dcrInstrument, sharedFooterManager, exceptionManager, dialogFactory, navigator, logger);
        // geometryHelper is required because the forward handler passes it to restartMethodAsync.
        this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper,"geometryHelper");
    }

    /**
     * Gets workflow data For Clean Sample
     * 
     * @return A future object holding the result
     */
    @Override
    protected Future<SampleWorkflowModel> getWorkflowDataAsync() {
        // Serializes workflow loads so that two concurrent calls cannot interleave their writes to
        // cleanSampleWorkflowModel.
        synchronized (synchronizer) {
            try {
                Future<SampleWorkflowModel> workflowFuture;

                // The flag is set to true by the detach geometry page once its workflow has
                // loaded. It picks the Clean4 workflow when the geometry is off and the Clean3
                // workflow when it is still on.
                if(triosLink.getIsGeometryRemoved()){
                    // This means that the geometry was removed before
                    workflowFuture = triosLink.getClean4WorkflowAsync(triosLink.getSelectedMethod().getMethodId());                    
                }
                else{
                    // This means that the geometry was installed before
                    workflowFuture = triosLink.getClean3WorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                }

                // Blocks the calling thread until the workflow arrives, so despite the Async name
                // the returned future is always already complete.
                cleanSampleWorkflowModel = workflowFuture.get();
            } catch (Exception ex) {
                // On failure the footer handlers are unregistered before the error is reported.
                // The model keeps its previous value, which is null if no load has succeeded yet.
                releaseResources();
                exceptionManager.handleException(ex);
            }

            // Wraps whatever the field holds at this point, which may be null after a failed first
            // load.
            return new CompletedFuture<>(cleanSampleWorkflowModel);
        }
    }

    /**
     * Gets a value indicating whether or not the warning should be displayed
     * 
     * @return A future object which represents the result
     */
    @Override
    protected Future<Boolean> getIsWarningAsync() {
        // Never warn
        return new CompletedFuture<>(false);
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
                        // Busy
                        BusyManager.setIsBusy(true);

                        try {
                            // The stopAllAsync result is not waited on, so "Exiting" is logged
                            // once the stop has been requested, not once it has completed.
                            getLogger().info("Entering");

                            // Stop all
                            dcrInstrument.stopAllAsync();
                            
                            getLogger().info("Exiting");
                        } catch (Exception ex) {
                            // Release resources
                            releaseResources();
                            
                            // Unregistering the footer handlers first means the buttons no longer
                            // reach this controller after a failure.
                            exceptionManager.handleException(ex);
                        } finally {
                            // Not busy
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

                        try {
                            // The geometry flag decides the next step. If the geometry is off, the
                            // user must reinstall it. Otherwise the method is restarted here, and
                            // this handler waits for the restart to finish before busy is cleared.
                            if (triosLink.getIsGeometryRemoved()) {
                                // This means that the geometry was removed before
                                goToForm(FormIdEnum.PlateCleaningWorkflowReinstallGeometry);
                            } else {
                                // This means that the geometry was installed before
                                // Restart the method
                                restartMethodAsync(triosLink.getSelectedMethod(), geometryHelper).get();
                            }
                        } catch (Exception ex) {
                            // Release resources
                            releaseResources();
                            exceptionManager.handleException(ex);
                        } finally {
                            // Not busy
                            BusyManager.setIsBusy(false);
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
        // Handlers are removed before navigating so that footer buttons on the next form do not
        // fire this controller's handlers.
        releaseResources();
        super.goToForm(page);
    }

    /**
     * Releases resources held by the instance of the class and removes event handlers registered
     * by the instance
     */
    @Override    
    public void releaseResources() {
        // The base resources are released first, then every footer handler owned by this instance
        // is removed.
        super.releaseResources();

        // Remove all handlers registered by this
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }
    
    /**
     * Does post initialization update of the navigation buttons
     */
    @Override    
    public void postInitUpdate() {
        // Enable/disable navigation buttons
        sharedFooterManager.enableBack(false);
        // Only forward, home and the head controls are usable on this page; back and start stay
        // disabled.
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(false);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableHeadLock(true);        
    }
}
