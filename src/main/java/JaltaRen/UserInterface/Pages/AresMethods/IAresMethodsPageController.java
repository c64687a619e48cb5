/*
 * Methods page controller, adding a next-step command that runs asynchronously and returns its
 * Future.
 */
package JaltaRen.UserInterface.Pages.AresMethods;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresMethodsPageController extends IBaseController<IAresMethodsPage> {
    Future nextStepActionAsync();
}
