package Dcr.UserInterface.Panels;

import Dcr.UserInterface.Panels.Content.IContentPanelController;
import Dcr.UserInterface.Panels.Footer.IFooterPanelController;
import Dcr.UserInterface.Panels.Header.IHeaderPanelController;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

/**
 * The {@code IPanelControllerFactory} interface represents a panel controller factory.
 */
public interface IPanelControllerFactory extends AutoCloseable {

	/**
	 * Creates a header panel controller.
	 * @return
	 * A header panel controller.
	 */
	IHeaderPanelController createHeaderPanelController();

	/**
	 * Creates a content panel controller.
	 * @return
	 * A content panel controller.
	 */
	IContentPanelController createContentPanelController();

	/**
	 * Creates a footer panel controller.
	 * @param footerManager
	 * A footer manager.
	 * @param isDialogFooter
	 * True if the view is a dialog footer, otherwise false.
	 * @return
	 * A footer panel controller.
	 */
	IFooterPanelController createFooterPanelController(IFooterManager footerManager, boolean isDialogFooter);

}
