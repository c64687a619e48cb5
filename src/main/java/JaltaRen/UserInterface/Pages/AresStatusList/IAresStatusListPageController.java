package JaltaRen.UserInterface.Pages.AresStatusList;

import JaltaRen.UserInterface.Shared.IBaseController;

/**
 * Defines the expected behavior of the controller for the Status Page
 */

public interface IAresStatusListPageController extends IBaseController<IAresStatusListPage> {
}
