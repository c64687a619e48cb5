package Dcr.UserInterface.Forms.SampleCleaning.CylinderWorkflow.RemoveCup;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Defines controller class for the 'remove cup' sample cleaning step.
 * @see                    IRemoveCupController
 */
public class RemoveCupController extends SampleCleaningControllerBase implements IRemoveCupController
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
     * Holds remove cup cleaning workflow.
     */
    private volatile SampleWorkflowModel     removeCupCleaningWorkflowModel;
    
    /*************************************************************************************************************/
    /*                                               Private fields                                              */
    /*************************************************************************************************************/
        
	/**
     * Holds reference to synchronization object.
     */
    private final Object                     synchronizer      = new Object();
    
    /*************************************************************************************************************/
    /*                                               Constructors                                                */
    /*************************************************************************************************************/

    /**
     * Initializes a new instance of the <c>RemoveCupController</c> class
     * with the specified TriOS link, instrument, footer manager, exception manager,
     * dialog factory, navigator and logger. 
     * @param triosLink            A TriOS link reference.
     * @param dcrInstrument        A DCR instrument reference.
     * @param sharedFooterManager  A shared footer manager reference.
     * @param exceptionManager     An exception manager reference.
     * @param dialogFactory        A dialog factory reference.
     * @param navigator            A form navigator reference.
     * @param logger               A logger reference.     
     */
    public RemoveCupController(final ITriosLink triosLink, final IDcrInstrument dcrInstrument, final IFooterManager sharedFooterManager, final IExceptionManager exceptionManager, final IDialogFactory dialogFactory, final IFormNavigator navigator, final IDcrLogger logger)
    {
        // All dependencies go to the base class; this step needs nothing extra.
        super(triosLink, dcrInstrument, sharedFooterManager, exceptionManager, dialogFactory, navigator, logger);                                              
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
    	// The lock pairs this call's write to the model field with its return, so concurrent
    	// callers cannot see each other's result between the two.
    	synchronized (synchronizer)
    	{
	        // On failure, the field is left unchanged and still holds the last successful model,
	        // or null before any success.
	        try
	        {                
	            // gets clean workflow for the selected method from TriOS link.
	            final Future<SampleWorkflowModel> asyncWorkflowModelFuture = triosLink.getClean2WorkflowAsync(triosLink.getSelectedMethod().getMethodId());
	            // get() waits for the TriOS link result, so the future returned below is already
	            // complete when the caller receives it.
	            removeCupCleaningWorkflowModel = asyncWorkflowModelFuture.get();
	        }
	        catch(Exception ex)
	        {
	        	// Footer handlers are dropped before the error is reported, so a step without
	        	// workflow data no longer answers footer buttons.
	        	releaseResources();
	            exceptionManager.handleException(ex);
	        }                
	
	        // The result may be null or the previous model when the request above failed.
	        return new CompletedFuture<SampleWorkflowModel>(removeCupCleaningWorkflowModel);
    	}
    }

    /**
     * Gets future to warning value associated with the form navigating to.
     * @return The future to warning value associated with the form navigating to.
     */
    @Override
    protected Future<Boolean> getIsWarningAsync()
    {
        // The remove cup step has no warning, so this is always false.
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
            // Busy is set while the stop is issued and cleared in the finally block, whatever the
            // outcome.
            @Override
            public void run(Object parameter)
            {
                // Set the busy state.
                BusyManager.setIsBusy(true);

                try
                {
                    getLogger().info("Entering");
                    // The returned future is not waited on, so the handler finishes once the stop
                    // is requested, not when the instrument has stopped.
                    dcrInstrument.stopAllAsync();
                    getLogger().info("Exiting");
                }
                catch(Exception ex)
                {
                	// Handlers are unregistered before the error is handled, so no footer button
                	// acts on this controller afterwards.
                	releaseResources();
                    exceptionManager.handleException(ex);
                }
                finally
                {
                    BusyManager.setIsBusy(false);
                }
            }
        });
        
        // Set the navigate to home handler function of the footer manager.
        sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>()
        {           
            // The overridden goToForm releases this controller's handlers before the method
            // selection form is shown.
            @Override
            public void run(Object parameter)
            {
                goToForm(FormIdEnum.MethodSelect);
            }
        });
        
        // Set the navigate forward handler function of the footer manager.
        sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter<Object>() 
        {
            // Forward always leads to the reinstall cup step, so cup removal comes before
            // reinstalling it in the cylinder workflow.
            @Override
            public void run(Object parameter)
            {
            	goToForm(FormIdEnum.CylinderCleaningWorkflowReinstallCup);                       
            }
        });

        // The base preparation runs after the handlers are registered and busy is set.
        super.getReadyForDisplay();
    }

    /**
     * Navigates to specified form.
     * @param page  The form id of the form to navigate to.
     */
    @Override
    public void goToForm(FormIdEnum page)
    {
        // Releasing first keeps this controller's handlers from overlapping with those of the form
        // being opened.
        releaseResources();
        super.goToForm(page);
    }
    
    /**
     * Releases any resources associated with instance of this class.
     */
    @Override
    public void releaseResources()
    {   
        // Both navigation and every error path call this, so it may run repeatedly for the same
        // controller.
        super.releaseResources();
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }
    
    /**
     * Updates associated views with model data after view initialization.
     */
    @Override
    public void postInitUpdate()
    {                       
        // The footer state matches the reinstall cup step: no back or start, while forward, home
        // and the head controls are enabled.
        sharedFooterManager.enableBack(false);
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(false);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableHeadLock(true);
    }
}
