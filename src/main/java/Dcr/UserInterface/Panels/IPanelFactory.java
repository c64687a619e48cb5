package Dcr.UserInterface.Panels;

import Dcr.UserInterface.Panels.Content.IContentPanel;
import Dcr.UserInterface.Panels.Footer.IFooterPanel;
import Dcr.UserInterface.Panels.Header.IHeaderPanel;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

/**
 * The {@code IPanelFactory} interface represents a panel factory.
 */
public interface IPanelFactory extends AutoCloseable {
	
	/**
	 * Creates a header panel.
	 * @return
	 * A header panel.
	 */
	IHeaderPanel createHeaderPanel();

	/**
	 * Creates a content panel.
	 * @return
	 * A content panel.
	 */
	IContentPanel createContentPanel();

	/**
	 * Creates a footer panel.
	 * @param footerManager
	 * A footer manager.
	 * @param isDialogFooter
	 * True if the view is a dialog footer, otherwise false.
	 * @return
	 * A footer panel.
	 */
	IFooterPanel createFooterPanel(IFooterManager footerManager, boolean isDialogFooter);

}
