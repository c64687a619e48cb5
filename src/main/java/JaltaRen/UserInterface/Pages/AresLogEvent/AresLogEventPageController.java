/*
 * Controller for the log page: it keeps its own copy of the selected log types, rebuilds the page
 * from the instrument's full log list whenever that selection changes, and forwards new entries to
 * the page through a handler registered on the instrument's logs-changed event. getReadyForDisplay
 * registers the handler and close removes it, so close must follow a display for the page to stop
 * receiving entries.
 */
package JaltaRen.UserInterface.Pages.AresLogEvent;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Controller for the Ares log event page.
 */
public final class AresLogEventPageController extends BaseController<IAresLogEventPage>
        implements IAresLogEventPageController
{
    /////////////////CONSTRUCTORS/////////////////////
    
    /**
     * @inheritdoc
     * @param logger Logger.
     */ 
    public AresLogEventPageController(IAresLinkWrapper aresLink, IAresInstrument instrument, 
                                      IExceptionManager exceptionManager, ILogger logger)
    {
        super(aresLink, instrument, exceptionManager);
        _logger = ArgumentHelper.throwIfNull(logger, "logger");
        
        // Built once and kept in a field so that close can remove the same handler object that
        // getReadyForDisplay added.
        _logsListChangedHandler = new IEventHandler<IAresInstrument, List<LogEntry>>()
        {
            @Override
            public void handleEvent(IAresInstrument source, List<LogEntry> logs)
            {
                for(LogEntry eachEntry : logs)
                {
                    // Every entry is forwarded; the page decides whether it passes the filter.
                    getView().addLog(eachEntry);
                }
            }
        };
    }
    
    ///////////////PRIVATE FIELDS///////////////////
    
    private final ILogger _logger;
    private final IEventHandler<IAresInstrument, List<LogEntry>> _logsListChangedHandler;
    private final Set<LogTypeEnum> _currentFilters = new HashSet<>();
    
    //////////////PUBLIC METHODS/////////////////
    
    ////////////////////////////////////////
    ///////////////IAresLogEventPageController////////////
    ////////////////////////////////////////
    @Override
    public void getReadyForDisplay()
    {
        try
        {
            // Fills the page with the filtered full list first, then subscribes, so entries added
            // after this point arrive one by one through addLog.
            getView().setFilterTypes( _currentFilters, getInstrument().getLogsList() );
            getInstrument().getLogsChanged().addEventHandler( _logsListChangedHandler );
        }
        catch(Exception ex)
        {
            getExceptionManager().handleException(ex);
        }
    }

    @Override
    public void setFilter(Set<LogTypeEnum> selectedTypes)
    {
        // Copies the caller's set instead of keeping it, so later changes to that set have no
        // effect here until setFilter is called again. The page relies on this, because
        // setFilterTypes clears the page's own set before refilling it from this copy.
        _currentFilters.clear();
        _currentFilters.addAll(selectedTypes);

        // The full list is fetched again from the instrument on each filter change, and the page
        // rebuilds from it.
        List<LogEntry> allLogs = getInstrument().getLogsList();
        getView().setFilterTypes(_currentFilters, allLogs);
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
    
    @Override
    public void close() throws Exception
    {
        // The lock plus both flags make repeated or overlapping close calls return early.
        synchronized (_synchronizer)
        {
            if (_closed || _isClosing)
            {
                return;
            }

            _isClosing = true;

            try
            {
                // Unsubscribes, so the page no longer gets addLog calls after it closes.
                getInstrument().getLogsChanged().removeEventHandler(_logsListChangedHandler);
            }
            finally
            {
                // Set in finally so the controller counts as closed even if removing the handler
                // throws.
                _closed = true;
                _isClosing = false;
            }
        }
    }
  }
