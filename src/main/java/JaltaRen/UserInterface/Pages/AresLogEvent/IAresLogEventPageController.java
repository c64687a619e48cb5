package JaltaRen.UserInterface.Pages.AresLogEvent;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.Set;

/**
 * Log event page controller.
 */
public interface IAresLogEventPageController extends IBaseController<IAresLogEventPage>
{
    /**
     * Set an individual filter so when we click the checkbox we also clear the list box 
     * and insert the logs matching the new filter that was set.
     * @param selectedTypes The types .
     */
    void setFilter(final Set<LogTypeEnum> selectedTypes);
}
