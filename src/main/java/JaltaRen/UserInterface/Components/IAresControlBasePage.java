package JaltaRen.UserInterface.Components;

import FendaDex.IMercuryPage;

import JaltaRen.UserInterface.Shared.IBaseController;
import JaltaRen.UserInterface.Shared.IBaseView;

/**
 * Interface for control panels
 * @param <Tcontroller>
 */
public interface IAresControlBasePage<Tcontroller extends IBaseController> extends IBaseView<Tcontroller>, IMercuryPage {
}
