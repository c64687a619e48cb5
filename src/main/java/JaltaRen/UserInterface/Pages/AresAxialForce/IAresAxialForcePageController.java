/*
 * Actions the page triggers; the shown implementation returns Futures for work on a background
 * pool.
 */
package JaltaRen.UserInterface.Pages.AresAxialForce;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresAxialForcePageController extends IBaseController<IAresAxialForcePage> {

    Future setAxialForceActionAsync (Float force);

    Future stopActionAsync ();
}
