/*
 * Controller contract for the health page, adding the callback the view calls when a component
 * panel is clicked.
 */
package JaltaRen.UserInterface.Pages.AresModuleState;

import JaltaRen.Shared.Constants.Constants.FirmwareComponentId;
import JaltaRen.UserInterface.Shared.IBaseController;

public interface IAresModuleStatePageController
        extends IBaseController<IAresModuleStatePage> {

    void firmwareComponentSelected(FirmwareComponentId firmwareComponentId);
}
