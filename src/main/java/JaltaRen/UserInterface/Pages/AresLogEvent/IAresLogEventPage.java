package JaltaRen.UserInterface.Pages.AresLogEvent;

import JaltaRen.UserInterface.Components.IAresBasePage;

import java.util.List;
import java.util.Set;

/**
 * Page that show all the log messages.
 */
public interface IAresLogEventPage extends IAresBasePage<IAresLogEventPageController>
{   
    /**
     * Updates the logs of the details panel when a new log added to the list.
     *
     * @param log The log.
     */
    void addLog(LogEntry  log);
    
    /**
     * Set an individual filter so when we click the checkbox we also clear the list box 
     * and insert the logs matching the new filter that was set.
     * @param types The types .
     * @param allLogs All Logs.
     */
    void setFilterTypes(final Set<LogTypeEnum> types, final List<LogEntry>allLogs);
}
