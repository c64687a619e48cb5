/*
 * Declares the controller paired with the top panel view, adding an asynchronous request to show
 * system errors.
 */
package JaltaRen.UserInterface.Panels.TopPanel;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresTopPanelController extends IBaseController<IAresTopPanel>
{
    Future showSystemErrorsAsync();
}
