/*
 * Controller for the unrecoverable error dialog. Its one action, goHomeAsync, closes the dialog
 * view and asks the instrument's app to show the page that the page factory returns for
 * MercuryPageRoleEnum.MainPage. That work runs on a static cached thread pool shared by all
 * instances, and its exceptions are only logged. close uses a lock and two flags, so only the
 * first call logs and later calls return at once.
 */
package JaltaRen.UserInterface.Pages.AresUnRecoverableError;

import FendaDex.MercuryPageRoleEnum;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.Shared.AresBaseDialogController;

import Shared.Logger.ILogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresUnRecoverableErrorController
        extends AresBaseDialogController<IAresUnRecoverableErrorDialog>
        implements IAresUnRecoverableErrorController
{
    private static final ExecutorService executorService
            = Executors.newCachedThreadPool();


    public AresUnRecoverableErrorController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger) {
        // Passes null in the base class's third slot; the logger goes to the base and is read back
        // through getLogger.
        super(aresLink, instrument, null, exceptionManager, logger);
    }

    @Override
    public void getReadyForDisplay() {
        getLogger().info("Entering");
    }

    @Override
    public Future goHomeAsync() {
        try
        {
            getView().setPageEnabled(false);
            getLogger().info("Entering");
            // Only submits the task; the finally below runs right after submission, so "Exiting"
            // is logged and the page re-enabled before navigation has happened.
            return executorService.submit(new Runnable() {

                @Override
                public void run() {
                    try
                    {
                        // The view is closed before navigation is requested; an exception from
                        // either step is logged and not rethrown, so the returned Future completes
                        // normally.
                        getView().close();
                        getInstrument().app().next(getInstrument().app().pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
                    }
                    catch (Exception ex)
                    {
                        getLogger().error(ex);
                    }
                }
            });
        }
        finally
        {
            getLogger().info("Exiting");
            getView().setPageEnabled(true);
        }
    }

    @Override
    public void close() throws Exception
    {
        synchronized(synchronizer)
        {
            // A repeated or overlapping close returns here, so the closing message is logged at
            // most once.
            if(closed || isClosing)
            {
                return;
            }
            isClosing = true;
            
            try
            {
                getLogger().info("Closing Unrecoverable error dialog controller");
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    }
  
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
}
