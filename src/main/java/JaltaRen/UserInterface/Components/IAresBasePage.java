/*
 * Marker type joining a controller-typed view with the page contract; it declares no members.
 */
package JaltaRen.UserInterface.Components;

import FendaDex.IMercuryPage;

import JaltaRen.UserInterface.Shared.IBaseController;
import JaltaRen.UserInterface.Shared.IBaseView;

public interface IAresBasePage<Tcontroller extends IBaseController> extends IBaseView<Tcontroller>, IMercuryPage {
}
