package Dcr.UserInterface.Dialogs.ViewMethodResults;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Controller class for View Method Results dialog.
 */
public final class ViewMethodResultsController extends DialogControllerBase<IViewMethodResultsDialog>
    implements IViewMethodResultsController
{
    /**
     * These values are captured once and pushed to the view in getReadyForDisplay. They are never
     * modified afterwards.
     */
    private final MethodModel methodModel;
    private final SampleInformationModel sampleInfo;
    private final MethodResultsModel methodResults;
    private final Date startTime;
    private final long elapsedMilliseconds;
    private final IExceptionManager exceptionManager;
    /**
     * One static cached pool is shared by all instances. Its threads are created on demand.
     */
    private final static ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Constructor
     * @param methodModel MethodModel.
     * @param sampleInfo SampleInformationModel.
     * @param methodResults MethodResultsModel.
     * @param startTime Time when the method was stated.
     * @param elapsedMilliseconds Elapsed time for the method to complete.
     * @param exceptionManager Instance of IExceptionManager.
     * @param dcrLogger Instance of IDcrLogger.
     * @throws ArgumentNullException methodModel was null.
     * @throws ArgumentNullException sampleInfo was null.
     * @throws ArgumentNullException methodResults was null.
     * @throws ArgumentNullException startTime was null.
     * @throws ArgumentNullException exceptionManager was null.
     */
    public ViewMethodResultsController(MethodModel methodModel, SampleInformationModel sampleInfo, MethodResultsModel methodResults, 
        Date startTime, long elapsedMilliseconds, IExceptionManager exceptionManager, IDcrLogger dcrLogger)
    {
        // Every reference argument except dcrLogger is null-checked here, in declaration order.
        super(dcrLogger);
        this.methodModel = ArgumentHelper.throwIfNull(methodModel, "methodModel");
        this.sampleInfo = ArgumentHelper.throwIfNull(sampleInfo, "sampleInfo");
        this.methodResults = ArgumentHelper.throwIfNull(methodResults, "methodResults");
        this.startTime = ArgumentHelper.throwIfNull(startTime, "startTime");
        this.elapsedMilliseconds = ArgumentHelper.throwIfNull(elapsedMilliseconds, "elapsedMilliseconds");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    }
    
    /**
     * Gets this controller ready for display.
     */
    @Override
    public void getReadyForDisplay()
    {
        // Busy is set while the details are pushed. The finally clears it even if setDetails
        // throws.
        this.getView().setIsBusy(true);
        try
        {
            this.getView().setDetails(methodModel, sampleInfo, methodResults, startTime, elapsedMilliseconds);
        }
        finally
        {
            this.getView().setIsBusy(false);
        }
    }
    
    /**
     * Cancels closes the view method results dialog.
     * @return COmpletion future.
     */
    @Override
    public Future cancelAsync()
    {
        // The close runs off the calling thread. The Future completes when the dialog has been
        // closed or the error handled.
        return executorService.submit(new Runnable()
        {
            public void run()
            {
                try
                {                    
                    DialogHelper.closeDialog(ViewMethodResultsController.this.getView(), ViewMethodResultsController.this.logger);    
                }
                catch (Exception ex)
                {
                    // Errors go to the exception manager rather than being rethrown, so the Future
                    // completes normally.
                    ViewMethodResultsController.this.exceptionManager.handleException(ex);                    
                }                
            }
        });
    }

    // Implement the Dispose Pattern
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Closes view method results dialog.
     */
    @Override
    public void close() throws Exception
    {
        synchronized (synchronizer)
        {
            // Nothing is released here: close only marks the controller closed, and later calls
            // return at once.
            if (closed || isClosing)
                { return; }
            isClosing = true;
            try
            {
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    }    
}
