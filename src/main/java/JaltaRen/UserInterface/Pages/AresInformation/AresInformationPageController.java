/*
 * Controller for the instrument information page: it fills the page's name, location, serial
 * number, IP and network configuration fields from the Ares link, and sends an edited name,
 * location and serial number back through it. Both paths disable the page while they work and
 * re-enable it in a finally block. Reads block the calling thread on each link future in turn.
 * Writes run on a thread pool shared by all instances and hand back a Future the caller can wait
 * on. Failures on either path go to the exception manager instead of being thrown.
 */
package JaltaRen.UserInterface.Pages.AresInformation;

import JaltaRen.Services.AresLink.Enums.NetworkConfigurationEnum;
import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.TextHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 *
 * @inheritdoc
 */
public final class AresInformationPageController extends BaseController<IAresInformationPage>
        implements IAresInformationPageController
{
    ///////////////////////CONSTRUCTORS/////////////
    
    /**
     * @inheritdoc
     * @param logger Logger.
     */
    public AresInformationPageController(IAresLinkWrapper aresLink, IAresInstrument instrument,
                                         IExceptionManager exceptionManager, ILogger logger)
    {
        super(aresLink, instrument, exceptionManager);
        // The logger is used only to record that an update task has finished.
        _logger = ArgumentHelper.throwIfNull(logger, "logger");
    }
    
   //////////////////////////////////PUBLIC METHODS//////////////////
    
    ////////////////////////////////////////////////
    ////////////////////////IAresInformationPageController////////////
    ////////////////////////////////////////////////
    
    //{@inheritdoc}
    @Override
    public void getReadyForDisplay()
    {
        try
        {           
            // The page stays disabled while the five link requests run; the finally block
            // re-enables it even when one of them fails.
            getView().setPageEnabled(false);
            // Each get() blocks this thread until the link answers, so the fields are filled one
            // after another in this order. If one request throws, the fields after it keep their
            // previous text.
            getView().setInstrumentName(getAresLink().getInstrumentNameCommandAsync().get());
            getView().setLocation(getAresLink().getInstrumentLocationCommandAsync().get());
            getView().setSerialNumber(getAresLink().getInstrumentSerialNumberCommandAsync().get());
            getView().setIp(getAresLink().getInstrumentIPCommandAsync().get());
            // The configuration result is unwrapped with getValue() before it goes to the view.
            getView().setNetworkConfig(getAresLink().getConfigCommandAsync().get().getValue());
        }
        catch (Exception ex)
        {
            // Errors are reported here and not rethrown, so callers of getReadyForDisplay never
            // see them.
            getExceptionManager().handleException(ex);
        }
        finally
        {
            getView().setPageEnabled(true);
        }
    }
    
    private final ILogger _logger;
    /**
     * Static, so every controller instance shares one pool; a cached pool starts threads as tasks
     * arrive and reuses idle ones.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    //{@inheritdoc}
    @Override
    public void close() throws Exception
    {
        synchronized (_synchronizer)
        {
            // The lock plus both flags make a second call, or one that overlaps with a close in
            // progress, return without repeating the closing steps.
            if (_closed || _isClosing)
            {
                return;
            }

            _isClosing = true;

            try
            {
            }
            finally
            {
                // Set in finally so the controller counts as closed even if a closing step throws.
                _closed = true;
                _isClosing = false;
            }
        }
    }

    //{@inheritdoc}
    @Override
    public Future updateInstrumentInfoAsync(final String name, final String location,
                                            final String serialNumber)
    {
        // Disabled on the calling thread before the task is queued, so the page cannot start
        // another update while this one runs; the task's finally block re-enables it.
        getView().setPageEnabled(false);
        // The returned Future finishes when run() ends. Failures in the length checks or the send
        // are caught inside the task, so they are not passed on through the Future's get().
        return executorService.submit(new Runnable()
        {
           @Override public void run()
           {
                try
                {
                    // Check the texts against their maximum lengths.
                    String workingName = TextHelper.checkText(name, getMaximumNameLength() );
                    // The limits are read from the link on the worker thread at the time of the
                    // update.
                    String workingLocation = TextHelper.checkText(location, getMaximumLocationLength() );
                    String workingSerialNumber = TextHelper.checkText(serialNumber, getMaximumSerialNumberLength() );
                    
                    // Send the name, location and serial number to the instrument and wait for completion.
                    Future workingFuture = getAresLink().setInstrumentInfoSetCommandAsync(  workingName, workingLocation, workingSerialNumber );
                    // Waiting here means the page is re-enabled and completion is logged only
                    // after the instrument command has finished.
                    workingFuture.get();
                }
                catch (Exception ex)
                {
                    // The extra message tells the exception manager which action failed.
                    getExceptionManager().handleException(ex, "Set instrument name/location/serial action failed");
                }
                finally
                {
                    // Log completion of the action whether it succeeded or not.
                    _logger.info("Setting instrument name/location/serial action completed ");

                    getView().setPageEnabled(true); // re-enable the page.
                }
           }
        });
    }

    //{@inheritdoc}
    @Override
    public int getMaximumNameLength()
    {
        // Each call asks the link again; nothing is cached in the controller.
        return getAresLink().getMaximumInstrumentNameLength();
    }

    //{@inheritdoc}
    @Override
    public int getMaximumLocationLength()
    {
        return getAresLink().getMaximumInstrumentLocationLength();
    }

    //{@inheritdoc}
    @Override
    public int getMaximumSerialNumberLength()
    {
        return getAresLink().getMaximumInstrumentSerialNumberLength();
    }
    
    ////////////////////////////////////////////////
    ////////////////////////Closing//////////////
    ////////////////////////////////////////////////

    private volatile boolean _closed = false;
    private volatile boolean _isClosing = false;
    /**
     * Lock that keeps concurrent calls to close() from running the closing steps more than once.
     */
    private final Object _synchronizer = new Object();

}
