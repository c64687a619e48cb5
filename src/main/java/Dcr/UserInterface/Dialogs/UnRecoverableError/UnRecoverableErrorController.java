/*
 * Closes its error dialog and moves the application to the waiting-for-connection form on a
 * background thread when goHomeAsync is called. The view must be attached before goHomeAsync runs,
 * because getView() is used on both the calling thread and the worker thread. close only logs and
 * marks the controller closed.
 */
package Dcr.UserInterface.Dialogs.UnRecoverableError;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Controller for the Unrecoverable Error page
 */
public final class UnRecoverableErrorController extends DialogControllerBase<IUnRecoverableErrorDialog>
	implements IUnRecoverableErrorController
{
	// Private Members
	private static final ExecutorService executorService = Executors.newCachedThreadPool();
    private final IFormNavigator formNavigator;

	/**
	 * Constructor
	 * @param formNavigator Instance of IFormNavigator.
	 * @param logger Instance of IDcrLogger.
	 * @throws ArgumentNullException formNavigator was null. 
	 */
	public UnRecoverableErrorController(
		IFormNavigator formNavigator, IDcrLogger logger)
	{		
		super(logger);
		this.formNavigator = ArgumentHelper.throwIfNull(formNavigator, "formNavigator");
	}

	/**
     * Gets this controller view ready for display.
     */
	@Override
	public void getReadyForDisplay()
	{
		getLogger().info("Entering");		
	}
	
	@Override
    public Future goHomeAsync()
    {
        try
        {
            getView().setIsBusy(true);
            getLogger().info("Entering");
            // The busy flag set above is cleared in the finally block as soon as the task is
            // queued, not when the task finishes. The task catches and logs its own exceptions, so
            // the returned Future's get() yields null even when closing or navigating failed.
            return executorService.submit(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // The dialog is closed before navigation starts, so the error dialog is
                        // gone by the time the waiting-for-connection form is requested.
                        DialogHelper.closeDialog(UnRecoverableErrorController.this.getView(), UnRecoverableErrorController.this.logger);
                        
                        // Now go to the Home page
                        formNavigator.gotoPage(FormIdEnum.WaitingForConnection);                        
                    }
                    catch (Exception ex)
                    {
                        UnRecoverableErrorController.this.getLogger().error(ex);
                    }
                }
            });
        }
        finally
        {
            getLogger().info("Exiting");
            getView().setIsBusy(false);
        }
    }
	
	// Implement the Dispose Pattern
	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

	/**
	 * Closes the Unrecoverable error dialog controller.
	 */
	@Override
	public void close() throws Exception
	{
		synchronized (synchronizer)
		{
			// A repeated call returns at once. Because closed is set in finally, the cleanup runs
			// at most once, even if logging throws.
			if (closed || isClosing)
				{ return; }
			isClosing = true;
			try
			{
				// Perform cleanup
				getLogger().info("Closing Unrecoverable error dialog controller");
				
			}
			finally
			{
				closed = true;
				isClosing = false;
			}
		}
	}
	
}
