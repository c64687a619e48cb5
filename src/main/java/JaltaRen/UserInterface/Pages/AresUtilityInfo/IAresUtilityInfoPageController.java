/*
 * Controller contract for the versions page; adds nothing to IBaseController.
 */
package JaltaRen.UserInterface.Pages.AresUtilityInfo;

import JaltaRen.UserInterface.Shared.IBaseController;

public interface IAresUtilityInfoPageController extends IBaseController<IAresUtilityInfoPage>{
  //noop
}
