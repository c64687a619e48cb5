/*
 * Controller contract for the signals page, adding nothing beyond the shared base controller.
 */
package JaltaRen.UserInterface.Pages.AresSignals;

import JaltaRen.UserInterface.Shared.IBaseController;

public interface IAresSignalsPageController extends IBaseController<IAresSignalsPage> {

}
