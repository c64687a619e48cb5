/*
 * Loads the instrument's network settings into the settings page and sends new settings back to
 * the instrument. getReadyForDisplay reads the configuration, IP, subnet mask and default gateway
 * in turn, waiting on each command before pushing its value to the view. updateNetworkConfigAsync
 * runs the set command on a shared thread pool and re-enables the page when it ends. The page
 * stays disabled while either operation runs. close only marks the controller closed.
 */
package JaltaRen.UserInterface.Pages.AresNetworkSettings;

import JaltaRen.Services.AresLink.Enums.NetworkConfigurationEnum;
import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresNetworkSettingsPageController extends BaseController<IAresNetworkSettingsPage> implements IAresNetworkSettingsPageController 
{
    /**
     * Shared by every instance; a cached pool starts threads on demand and reuses idle ones.
     * Nothing in this class shuts it down.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    private final ILogger logger;
    
    //dependency injection enabled constructor
    public AresNetworkSettingsPageController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger)
    {
        
        super(aresLink, instrument, exceptionManager);
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }
    
    @Override
    public void getReadyForDisplay() 
    {
        //get values
        try
        {
              // Each get() below blocks the calling thread until its command finishes, so the page
              // stays disabled for all four reads.
              getView().setPageEnabled(false);
              // If a read fails, the later reads are skipped and the view keeps the values already
              // set.
              getView().setNetworkConfig(getAresLink().getConfigCommandAsync().get());
              getView().setIp(getAresLink().getInstrumentIPCommandAsync().get());
              getView().setSubnetMask(getAresLink().getSubnetMaskCommandAsync().get());
              getView().setDefaultGateway(getAresLink().getDefaultGatewayCommandAsync().get());
        }
        catch(Exception ex)
        {
            // Failures from get(), such as an ExecutionException or InterruptedException, go to
            // the exception manager instead of propagating; the finally block still re-enables the
            // page.
            getExceptionManager().handleException(ex);
        }
        finally
        {
            getView().setPageEnabled(true);
        }
        
    }

    
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    @Override
    public void close() throws Exception 
    {

        // The lock and the two flags make close run once; later or overlapping calls return at
        // once.
        synchronized(synchronizer)
        {
            if(closed || isClosing)
            {
                return;
            }
            
            isClosing = true;

            try
            {
            }
            finally
            {
                // closed stays true, so every later call returns at the guard above.
                closed = true;
                isClosing = false;
            }
        }
    
    }
    
    
    @Override
    public Future updateNetworkConfigAsync(final NetworkConfigurationEnum config,final String ip, final String subnetMask, final String defaultGateway) 
    {   
        // The page is disabled on the caller's thread before the task is queued, and is re-enabled
        // in the task's finally block on a pool thread.
        getView().setPageEnabled(false);
        return executorService.submit(new Runnable(){
            @Override
            public void run() 
            {
                 try
                 {
                     // Blocking here means the returned Future completes only after the set
                     // command itself has finished or failed.
                     getAresLink().setNetworkConfigurationSetCommandAsync(config, ip, subnetMask, defaultGateway).get();
                 }
                 catch(Exception ex)
                 {
                     getExceptionManager().handleException(ex, "Set network config failed");
                 }
                 finally
                 {
                     // Logged whether the command succeeded or failed.
                     logger.info("Setting network config completed ");
                     
                     getView().setPageEnabled(true);
                 }
            }

          });
    }

    
}
