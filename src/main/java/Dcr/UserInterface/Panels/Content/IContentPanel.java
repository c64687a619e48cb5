package Dcr.UserInterface.Panels.Content;

import Dcr.UserInterface.IView;

import javax.swing.JPanel;

/**
 * The {@code IContentPanel} interface represents a content panel.
 */
public interface IContentPanel extends IView<JPanel, IContentPanelController> {
	
	/**
	 * Used to indicate the content panel is busy processing a request, and the information on it cannot be changed.
	 * @param isBusy True if the panel is busy, otherwise false.
	 */
	void setIsBusy(boolean isBusy);

}
