/*
 * Controller contract that adds nothing to IBaseController.
 */
package JaltaRen.UserInterface.Pages.AresSampleInfo;

import JaltaRen.UserInterface.Shared.IBaseController;

public interface IAresSampleInfoPageController extends IBaseController<IAresSampleInfoPage> 
{
    


    
}
