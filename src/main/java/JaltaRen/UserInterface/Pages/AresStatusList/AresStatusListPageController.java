package JaltaRen.UserInterface.Pages.AresStatusList;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The controller for the AresStatusListPage page
 */
public final class AresStatusListPageController extends BaseController<IAresStatusListPage> implements IAresStatusListPageController {
	
	private final ILogger logger;

    /**
     * Instantiate an Ares status list view controller.
     * @param aresLinkWrapper The Ares Link Wrapper used to communicate with ARES.
     * @param instrument The instrument this controller manages.
     * @param exceptionManager The exception manager.
     * @param logger An entity that logs messages.
     */
    public AresStatusListPageController(IAresLinkWrapper aresLinkWrapper, IAresInstrument instrument,
                                        IExceptionManager exceptionManager, ILogger logger) {
        super(aresLinkWrapper, instrument, exceptionManager);
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    /**
     * Prepares the view for display.
     */
    @Override
    public void getReadyForDisplay() {
    	try {
            this.getView().setPageEnabled(false);
            // Both get() calls block the calling thread until ARES replies. The order of the map
            // keys becomes the order of the panels.
            Map<String, Float> temperatures  = this.getAresLink().getTemperaturesCommmandAsync(false).get();
            Map<String, Float> pressures  = this.getAresLink().getPressuresCommmandAsync(false).get();
            
            ArrayList<String> temperatureNamesList = new ArrayList<>();
            ArrayList<String> pressureeNamesList = new ArrayList<>();
            
            for(String eachTemp :  temperatures.keySet())
            	temperatureNamesList.add(eachTemp);
            for(String eachPress :  pressures.keySet())
            	pressureeNamesList.add(eachPress);
          
            // Only names in this first reply get panels. A polled name that is not among them is
            // ignored by the view.
            this.getView().initializeTemperatures(temperatureNamesList);
            this.getView().initializePressures(pressureeNamesList);
            
            // Poll the temperatures and pressures once per second. After an earlier close, which
            // cancelled the old timer, polling starts again on a new one and close works again.
            synchronized (synchronizer) {
                if (closed) {
                    timer = new Timer();
                    closed = false;
                }
            }
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Both reads share one try block, so a failed temperature read skips that
					// tick's pressure read. Catching every exception keeps the java.util.Timer
					// thread alive, because an uncaught exception in a task would end it.
					try {
						Map<String, Float> temperatures = getAresLink().getTemperaturesCommmandAsync(false).get();

						for (Map.Entry<String, Float> entry : temperatures.entrySet())
							getView().setTemperatureValue(entry.getKey(), entry.getValue());

						Map<String, Float> pressures = getAresLink().getPressuresCommmandAsync(false).get();
						for (Map.Entry<String, Float> entry : pressures.entrySet())
							getView().setPressureValue(entry.getKey(), entry.getValue());
					} catch (InterruptedException ex) {
						logger.error("Timer interrupter for status page. Expected.", ex);
					} catch (Exception ex) {
						getExceptionManager().handleException(ex, "Getting temperatures list failed");
					}
				}
			}, 0, 1000);
			
        } catch (Exception ex) {
            this.getExceptionManager().handleException(ex);
        } finally {
            // The page is re-enabled even when a fetch or the scheduling fails.
            this.getView().setPageEnabled(true);
        }
    } 

    //region Close
    Timer timer = new Timer();
    
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();	
	
	@Override
	public void close() throws Exception {
		synchronized (synchronizer) {
            if (closed || isClosing) return;
            isClosing = true;

            try
            {
            	// This stops future polls. A task that is already running still finishes, and a
            	// cancelled Timer accepts no new schedules.
            	timer.cancel();
            } finally {
                this.closed = true;
                this.isClosing = false;
            }
        }
	}
	//endregion Close  
}
