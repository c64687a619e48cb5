/*
 * Declares the bottom panel's controller, whose stop and start actions return a raw Future instead
 * of a result.
 */
package JaltaRen.UserInterface.Panels.BottomPanel;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresBottomPanelController extends IBaseController<IAresBottomPanel> {
    Future stopActionAsync();
    Future startTestActionAsync();
    
}
