package Dcr.UserInterface.Panels.Content;

import Dcr.UserInterface.IController;

/**
 * The {@code IContentPanelController} interface represents a content panel controller.
 */
public interface IContentPanelController extends IController<IContentPanel> {
}
