/*
 * Drives a page that writes, reads and polls entries in a keyed database through the link wrapper.
 * Each public operation first disables the view. It then submits its work to a cached thread pool
 * that every instance shares, and that task waits on the link's own future. Any exception goes to
 * the exception manager, and a finally block re-enables the view. Monitoring keeps a
 * java.util.Timer in the timer field, which calls readTartDatabaseAsync once per second. close
 * cancels that timer under a lock and marks the controller closed.
 */
package JaltaRen.UserInterface.Pages.AresTartDBEdit;

import JaltaRen.Services.AresLink.DataModels.TartDatabaseResponse;
import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresTartDBEditPageController
        extends BaseController<IAresTartDBEditPage>
        implements IAresTartDBEditPageController {
    
    private final ILogger logger;
    
    public AresTartDBEditPageController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager, ILogger logger) {
        super(aresLink, instrument, exceptionManager);
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }
    @Override
    public void getReadyForDisplay() {

    }
    @Override
    public void close() throws Exception
    {
        // The lock plus the closed and isClosing flags make a repeated or overlapping close return
        // at once, so close cancels the timer at most once.
        synchronized(synchronizer)
        {
            if(closed || isClosing)
            {
                return;
            }
            isClosing = true;
            
            try
            {
                if(timer != null)
                {
                    timer.cancel();
                }
            }
            finally
            {
                // Set in finally, so the controller counts as closed even if cancelling the timer
                // throws.
                closed = true;
                isClosing = false;
            }
        }
    }
    
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    /**
     * Static, so one cached pool serves every controller instance; it makes threads on demand, and
     * this class never shuts it down.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Package-private and not volatile; each monitoring start replaces it, and stop or close
     * cancels it.
     */
    Timer timer;
    
    /**
     * writes tart db
     * @param tartKey tart id
     * @param tartValue tart value
     */
    @Override
    public Future writeTartDatabaseAsync(final String tartKey, final String tartValue) {
        // The view stays disabled until the task's finally block re-enables it, whether the write
        // succeeded or failed.
        getView().setPageEnabled(false);
        return executorService.submit(new Runnable() {
            @Override
            public void run(){
                try{
                    // get() blocks this pool thread until the link's asynchronous write ends, so
                    // the returned Future completes only after the write; a link failure arrives
                    // wrapped in an ExecutionException.
                    AresTartDBEditPageController.this.getAresLink().writeToTartDatabaseAsync(tartKey, tartValue).get();
                }catch(Exception ex){
                    AresTartDBEditPageController.this.getExceptionManager().handleException(ex, "Write tart db failed");
                }finally{
                    logger.info("Write Tart db completed ");
                    AresTartDBEditPageController.this.getView().setPageEnabled(true);
                }
            }
        });
    }
    
    /**
     * reads tart db
     * @param tartKey tart id
     */
    @Override
    public Future readTartDatabaseAsync(final String tartKey) {
        getView().setPageEnabled(false);
        return executorService.submit(new Runnable() {
            @Override
            public void run(){
                try{
                    // Blocks this pool thread until the link's read completes, so the view is
                    // updated from this thread and not from the caller's.
                    TartDatabaseResponse dbResponse = AresTartDBEditPageController.this.getAresLink().readTartDatabaseAsync(tartKey).get(); 
                                 
                    // A null response leaves the shown value and index unchanged and only logs a
                    // warning.
                    if(dbResponse != null)
                    {
                        AresTartDBEditPageController.this.getView().setValue(dbResponse.getValue());
                        AresTartDBEditPageController.this.getView().setIndex(dbResponse.getIndex());
                    }
                    else
                    {
                        logger.warning("Tart database read response is null");
                    }
                }catch(Exception ex){
                    AresTartDBEditPageController.this.getExceptionManager().handleException(ex, "Read tart db failed");
                }finally{
                    logger.info("Read Tart db completed ");
                    AresTartDBEditPageController.this.getView().setPageEnabled(true);
                }
            }
        });
    }
    
    /**
     * monitors tart db
     * @param isMonitoring monitoring enabled or disabled
     * @param tartKey tart id
     */
    @Override
    public Future monitorDatabaseAsync(final boolean isMonitoring, final String tartKey) {
        getView().setPageEnabled(false);
        return executorService.submit(new Runnable() {
            @Override
            public void run(){
                try{
                    if(isMonitoring){
                        // Any earlier timer is cancelled first, so restarting monitoring replaces
                        // the polling timer rather than adding a second one.
                        if(timer != null){
                            timer.cancel();
                        }
                        timer = new Timer();
                        // Delay 0 and period 1000 ms mean the first read runs at once and then one
                        // runs every second on the timer's own thread; each tick submits a new
                        // read task that disables and re-enables the page.
                        timer.schedule(new TimerTask(){
                            @Override
                            public void run() {
                                try {
                                    // readTartDatabaseAsync returns without waiting, so a failed
                                    // read is reported inside that read task, and this catch sees
                                    // only exceptions thrown while submitting.
                                    readTartDatabaseAsync(tartKey);                        
                                } catch (Exception ex) {
                                    if(timer != null){
                                        timer.cancel();
                                    }
                                    AresTartDBEditPageController.this.getExceptionManager().handleException(ex, "Exception while monitoring TART DB");
                                }                        
                            }                    
                        }, 0, 1000);  
                    }
                    else {
                        // With monitoring off, the page is re-enabled and the running timer, if
                        // any, is cancelled.
                        getView().setPageEnabled(true);
                        if(timer != null){
                            timer.cancel();
                        }                   
                    }
                    
                }catch(Exception ex){
                    AresTartDBEditPageController.this.getExceptionManager().handleException(ex, "Monitor tart db failed");
                }finally{
                    logger.info("Monitor Tart db completed ");
                    // Runs for both start and stop, so the page is re-enabled as soon as
                    // monitoring is scheduled, while the timer keeps polling.
                    AresTartDBEditPageController.this.getView().setPageEnabled(true);
                }
            }
        });
    }
    

}
