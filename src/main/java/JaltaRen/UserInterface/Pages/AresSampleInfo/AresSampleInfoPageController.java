/*
 * Fills the sample info page from the instrument and keeps the geometry select button in step with
 * the connection state. getReadyForDisplay reads the sample name and operator, then the geometry
 * and gap when a geometry list exists, blocking on each command. It then subscribes one handler to
 * connection state changes; that handler enables the button unless the state is Offline. close
 * removes the same handler once.
 */
package JaltaRen.UserInterface.Pages.AresSampleInfo;

import JaltaRen.Services.AresLink.Enums.ConnectedStateEnum;
import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;

import java.util.List;

public final class AresSampleInfoPageController extends BaseController<IAresSampleInfoPage> implements IAresSampleInfoPageController 
{
    
    private final ILogger logger;
    /**
     * The first entry of the geometry list is the one shown as selected.
     */
    private static final int SELECTED_GEOMETRY_INDEX = 0;
    //dependency injection enabled constructor
    public AresSampleInfoPageController(IAresLinkWrapper aresLink, IAresInstrument instrument, IExceptionManager exceptionManager,ILogger logger)
    {
        super(aresLink, instrument, exceptionManager);
        
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        
        // Built once in the constructor, so the same instance that is added can later be removed
        // in close.
        this.connectedStateChangedHandler = new IEventHandler<IAresInstrument, ConnectedStateEnum>()
        {
            @Override
            public void handleEvent(IAresInstrument source, ConnectedStateEnum newConnectedState) 
            {
                // Any state other than Offline enables the select button.
                getView().isGeometrySelectionActive(newConnectedState != ConnectedStateEnum.Offline);
            }
        };

    }
    
    
    private final IEventHandler<IAresInstrument,ConnectedStateEnum> connectedStateChangedHandler;
    @Override
    public void getReadyForDisplay() 
    {
        //get values
        try
        {
            // A failed read skips everything after it, including the event subscription, which is
            // reached only when all reads succeed.
            getView().setPageEnabled(false);
            getView().setSampleName(getAresLink().getSampleNameCommandAsync().get());
            getView().setOperatorName(getAresLink().getOperatorNameCommandAsync().get());
            List<String> geometryList = getAresLink().getGeometryListCommandAsync().get();
            // With a null or empty list, geometry and gap are left unchanged in the view.
            if(geometryList != null && !geometryList.isEmpty())
            {
                // Requests the geometry list a second time and shows index 0 of that second
                // result.
                getView().setGeometry(getAresLink().getGeometryListCommandAsync().get().get(SELECTED_GEOMETRY_INDEX)); 
                getView().setGap(getAresLink().getGeometryGapCommandAsync().get());
            }
            
            //event handling
            this.getInstrument().getConnectedStateChanged().addEventHandler(connectedStateChangedHandler)  ;  
            
        }
        catch(Exception ex)
        {
            // Exceptions, including those from get(), are reported here rather than thrown; the
            // page is re-enabled either way.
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

        synchronized(synchronizer)
        {
            if(closed || isClosing)
            {
                return;
            }
            
            isClosing = true;

            try
            {
                // Removes the handler instance built in the constructor.
                this.getInstrument().getConnectedStateChanged().removeEventHandler(connectedStateChangedHandler);
            }
            finally
            {
                closed = true;
                isClosing = false;
            }
        }
    
    }

}
