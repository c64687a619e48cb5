package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.ReinstallCup;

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
 * Defines controller class for the 'reinstall cup' sample cleaning step.
 * @see                    IReinstallCupController
 */
public class ReinstallCupController extends SampleCleaningControllerBase implements IReinstallCupController
{
    /*************************************************************************************************************/
    /*                                              Private static fields                                        */
    /*************************************************************************************************************/
    
    /**
     * Holds global executor service.
     */
    private static final ExecutorService     executorService   = Executors.newCachedThreadPool();
    
    /*************************************************************************************************************/
    /*                                           Private volatile fields                                         */
    /*************************************************************************************************************/
    
    /**
     * Holds reinstall cup cleaning workflow.
     */
    private volatile SampleWorkflowModel     reinstallCupCleaningWorkflowModel;
    
    /*************************************************************************************************************/
    /*                                               Private fields                                              */
    /*************************************************************************************************************/
        
	/**
     * Holds reference to synchronization object.
     */
    private final Object                     synchronizer      = new Object();
    
    /**
     * Holds reference to geometry helper.
     */
    private final IGeometryHelper            geometryHelper;
    
    /*************************************************************************************************************/
    /*                                               Constructors                                                */
    /*************************************************************************************************************/

    /**
     * Initializes a new instance of the <c>ReinstallCupController</c> class
     * with the specified TriOS link, instrument, footer manager, exception manager,
     * dialog factory, navigator, logger and geometry helper. 
     * @param triosLink            A TriOS link reference.
     * @param dcrInstrument        A DCR instrument reference.
     * @param sharedFooterManager  A shared footer manager reference.
     * @param exceptionManager     An exception manager reference.
     * @param dialogFactory        A dialog factory reference.
     * @param navigator            A form navigator reference.
     * @param logger               A logger reference.
     * @param geometryHelper       A geometry helper reference.
     */
    public ReinstallCupController(final ITriosLink triosLink, final IDcrInstrument dcrInstrument, final IFooterManager sharedFooterManager, final IExceptionManager exceptionManager, final IDialogFactory dialogFactory, final IFormNavigator navigator, final IDcrLogger logger, final IGeometryHelper geometryHelper)
    {
        // The base class receives every dependency except the geometry helper, which this class
        // keeps for the restart that the forward handler starts.
        super(triosLink, dcrInstrument, sharedFooterManager, exceptionManager, dialogFactory, navigator, logger);                           
        // A null geometry helper is rejected when the controller is built, not later when forward
        // is pressed and the restart needs it.
        this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper, "geometryHelper");        
    }
    
    /*************************************************************************************************************/
    /*                                              Protected methods                                            */
    /*************************************************************************************************************/
        
    /**
     * Gets future to model of associated cleaning workflow.
     * @return The future to model of associated cleaning workflow.
     */
    @Override
    protected Future<SampleWorkflowModel> getWorkflowDataAsync() 
    {   
    	// Holding the lock keeps one call's write to the model field together with its return, so
    	// concurrent callers cannot interleave the two.
    	synchronized (synchronizer)
    	{
	        // If this fails, the field keeps its earlier value: the model from the last successful
	        // call, or null if no call has succeeded yet.
	        try
	        {                
	            // gets reinstall geometry workflow for the selected method from TriOS link.
	            final Future<SampleWorkflowModel> asyncWorkflowModelFuture = triosLink.getReinstallGeometryWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
	            // get() blocks until TriOS link delivers the workflow, so this method returns only
	            // after the data has arrived, despite its name.
	            reinstallCupCleaningWorkflowModel = asyncWorkflowModelFuture.get();
	        }
	        catch(Exception ex)
	        {
	        	// The footer handlers are removed before the error is reported, so this form's
	        	// buttons stop acting on a step whose data failed to load.
	        	releaseResources();
	            exceptionManager.handleException(ex);
	        }                
	
	        // This wraps a value that is already known, so callers never wait on it. It may hold
	        // null or a stale model after a failure.
	        return new CompletedFuture<SampleWorkflowModel>(reinstallCupCleaningWorkflowModel);
    	}
    }

    /**
     * Gets future to warning value associated with the form navigating to.
     * @return The future to warning value associated with the form navigating to.
     */
    @Override
    protected Future<Boolean> getIsWarningAsync()
    {
        // This step never raises a warning, so the result is always false.
        return new CompletedFuture<Boolean>(false);
    }

    /*************************************************************************************************************/
    /*                                               Public methods                                              */
    /*************************************************************************************************************/

    /**
     * Initializes associated form instance and makes it ready to be displayed.
     */
    @Override
    public void getReadyForDisplay()
    {            
        // Set the busy.
        BusyManager.setIsBusy(true);

        // Set the stop handler function of the footer manager.
        sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>()
        {           
            // The stop handler marks the UI busy while it issues the stop, and clears the busy
            // flag on every path.
            @Override
            public void run(Object parameter)
            {
                // Set the busy state.
                BusyManager.setIsBusy(true);

                try
                {
                    getLogger().info("Entering");
                    // The future from stopAllAsync is not awaited, so "Exiting" is logged and busy
                    // is cleared once the stop is requested, not once it completes.
                    dcrInstrument.stopAllAsync();
                    getLogger().info("Exiting");
                }
                catch(Exception ex)
                {
                	// On failure, the handlers are dropped before the error is handled, so no
                	// further footer request reaches this controller.
                	releaseResources();
                    exceptionManager.handleException(ex);
                }
                finally
                {
                    // This runs on success and on failure, so a failed stop still leaves the UI
                    // usable.
                    BusyManager.setIsBusy(false);
                }
            }
        });
        
        // Set the navigate to home handler function of the footer manager.
        sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>()
        {           
            // Home goes through the overridden goToForm, so this controller's handlers are
            // unregistered before the method selection form appears.
            @Override
            public void run(Object parameter)
            {
                goToForm(FormIdEnum.MethodSelect);
            }
        });
        
        // Set the navigate forward handler function of the footer manager.
        sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter<Object>() 
        {
            // Forward restarts the selected method with the geometry helper instead of moving to
            // another cylinder step.
            @Override
            public void run(Object parameter)
            {
            	// Set the busy state.
                BusyManager.setIsBusy(true);
                
                try
                {
                	// get() blocks until the restart finishes, so busy stays set for the whole
                	// restart. A failure inside the restart reaches the catch block as an
                	// exception from get().
                	restartMethodAsync(triosLink.getSelectedMethod(), geometryHelper).get();
                }
                catch(Exception ex)
                {
                	releaseResources();
                    exceptionManager.handleException(ex);
                }
                finally
                {
                	// Busy is cleared whether the restart succeeded or failed.
                	BusyManager.setIsBusy(false);                            
                }                        
            }
        });

        // The base preparation runs last, after busy has been set and all three footer handlers
        // are registered.
        super.getReadyForDisplay();
    }

    /**
     * Updates associated views with model data after view initialization.
     */
    @Override
    public void postInitUpdate()
    {                       
        // Back and start stay disabled for this step. Forward, home and the head controls are
        // enabled.
        sharedFooterManager.enableBack(false);
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(false);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableHeadLock(true);
    }

    /**
     * Navigates to specified form.
     * @param page  The form id of the form to navigate to.
     */
    @Override
    public void goToForm(FormIdEnum page)
    {
        // This controller's handlers are removed before navigating, so they cannot fire while the
        // next form registers its own.
        releaseResources();
        super.goToForm(page);
    }
    
    /**
     * Releases any resources associated with instance of this class.
     */
    @Override
    public void releaseResources()
    {   
        // This runs from every error path and from every navigation, so it can run more than once
        // for the same instance.
        super.releaseResources();
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }    
}
