/*
 * Controller contract for the header panel, adding nothing to the generic controller bound to
 * IHeaderPanel.
 */
package Dcr.UserInterface.Panels.Header;

import Dcr.UserInterface.IController;

public interface IHeaderPanelController extends IController<IHeaderPanel> { }
