/*
 * Builds header, content and footer panels, each wrapping a new controller from the controller
 * factory together with the shared resource manager factory, default cursor and a class-specific
 * logger. Each panel is built inside a callable run through UiHelper.getSafely. If construction
 * throws, the exception goes to the exception manager and the callable returns null. The last
 * panel of each kind is remembered so that close can close them in header, content, footer order.
 */
package Dcr.UserInterface.Panels;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.UserInterface.IView;
import Dcr.UserInterface.Panels.Content.ContentPanel;
import Dcr.UserInterface.Panels.Content.IContentPanel;
import Dcr.UserInterface.Panels.Footer.FooterPanel;
import Dcr.UserInterface.Panels.Footer.IFooterPanel;
import Dcr.UserInterface.Panels.Header.HeaderPanel;
import Dcr.UserInterface.Panels.Header.IHeaderPanel;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.Cursor;
import java.util.concurrent.Callable;

/**
 * The {@code PanelFactory} class represents a panel factory.
 */
public final class PanelFactory implements IPanelFactory {

	private final IPanelControllerFactory panelControllerFactory;
	private final IResourceManagerFactory resourceManagerFactory;
	private final IDcrLoggerFactory loggerFactory;
	private final IExceptionManager exceptionManager;
	private final Cursor defaultCursor;
	private final IDcrLogger logger;
	
	/**
	 * Holds only the most recently created panel of each kind; creating another overwrites the
	 * reference, so close reaches only the latest one.
	 */
	private IContentPanel contentPanel;
	private IFooterPanel footerPanel;
	private IHeaderPanel headerPanel;

	/**
	 * Creates an instance of a panel factory.
	 * @param panelControllerFactory
	 * A panel controller factory.
	 * @param resourceManagerFactory
	 * A resource manager factory.
	 * @param loggerFactory
	 * A logger factory.
	 * @param exceptionManager
	 * An exception manager.
	 * @param defaultCursor
	 * The default cursor.
	 * @param logger
	 * A logger.
	 */
	public PanelFactory(IPanelControllerFactory panelControllerFactory, IResourceManagerFactory resourceManagerFactory, IDcrLoggerFactory loggerFactory, IExceptionManager exceptionManager, Cursor defaultCursor, IDcrLogger logger) {
		this.panelControllerFactory = ArgumentHelper.throwIfNull(panelControllerFactory, "panelControllerFactory");
		this.resourceManagerFactory = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
		this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
		this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
		this.defaultCursor = ArgumentHelper.throwIfNull(defaultCursor, "defaultCursor");
		this.logger = ArgumentHelper.throwIfNull(logger, "logger");
	}

	@Override
	public IHeaderPanel createHeaderPanel() {
		return UiHelper.getSafely(new Callable<IHeaderPanel>() {
			@Override
			public IHeaderPanel call() throws Exception {
				// The controller is created before the panel and passed into its constructor.
				try {
					headerPanel = new HeaderPanel(panelControllerFactory.createHeaderPanelController(), resourceManagerFactory, defaultCursor, loggerFactory.getLogger(HeaderPanel.class));
					return headerPanel;
				} catch (Exception ex) {
					// The exception is handed to the exception manager instead of propagating, so
					// the callable returns null.
					exceptionManager.handleException(ex);
					return null;
				}
			}
		}, null, logger);
	}

	@Override
	public IContentPanel createContentPanel() {
		return UiHelper.getSafely(new Callable<IContentPanel>() {
			@Override
			public IContentPanel call() throws Exception {
				try {
					// The field is set only if the constructor succeeds, so a failed creation
					// leaves any earlier content panel in place.
					contentPanel = new ContentPanel(panelControllerFactory.createContentPanelController(), resourceManagerFactory, defaultCursor, loggerFactory.getLogger(ContentPanel.class));
					return contentPanel;
				} catch (Exception ex) {
					exceptionManager.handleException(ex);
					return null;
				}
			}
		}, null, logger);
	}

	@Override
	public IFooterPanel createFooterPanel(IFooterManager footerManager, boolean isDialogFooter) {
		return UiHelper.getSafely(new Callable<IFooterPanel>() {
			@Override
			public IFooterPanel call() throws Exception {
				try {
					// footerManager and isDialogFooter reach the footer controller through the
					// controller factory.
					footerPanel = new FooterPanel(panelControllerFactory.createFooterPanelController(footerManager, isDialogFooter), resourceManagerFactory, defaultCursor, loggerFactory.getLogger(FooterPanel.class));
					return footerPanel;
				} catch (Exception ex) {
					exceptionManager.handleException(ex);
					return null;
				}
			}
		}, null, logger);
	}

	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

	@Override
	public void close() throws Exception {
		synchronized (synchronizer) {
			// The lock plus flags make repeated or overlapping close calls return early.
			if (closed || isClosing) {
				return;
			}
			isClosing = true;

			try {
				// If one panel's close throws, the panels after it in this order are not closed;
				// the finally still marks the factory closed, so there is no retry.
				closePanel(headerPanel);
				closePanel(contentPanel);
				closePanel(footerPanel);
			} finally {
				closed = true;
				isClosing = false;
			}
		}
	}

	/**
	 * Null is skipped, so kinds that were never created or whose creation failed do not fail the
	 * close.
	 */
	private static void closePanel(IView panel) throws Exception {
		if (panel != null) {
			panel.close();
		}
	}
}
