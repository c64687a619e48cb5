/*
 * Creates header, content and footer panel controllers, giving each a fresh logger from the logger
 * factory that is keyed by the controller's class. The footer controllers get the shared navigator
 * and instrument, and the header controllers get the instrument and temperature limit. No created
 * controller is kept, so close only sets its own flags.
 */
package Dcr.UserInterface.Panels;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Panels.Content.ContentPanelController;
import Dcr.UserInterface.Panels.Content.IContentPanelController;
import Dcr.UserInterface.Panels.Footer.FooterPanelController;
import Dcr.UserInterface.Panels.Footer.IFooterPanelController;
import Dcr.UserInterface.Panels.Header.HeaderPanelController;
import Dcr.UserInterface.Panels.Header.IHeaderPanelController;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

/**
 * The {@code PanelControllerFactory} class represents a panel controller factory.
 */
public final class PanelControllerFactory implements IPanelControllerFactory {

	/**
	 * Used only by footer controllers.
	 */
	private final IFormNavigator navigator;
	/**
	 * Shared by every header and footer controller this factory creates.
	 */
	private final IDcrInstrument dcrInstrument;
	/**
	 * Passed unchanged to each header controller.
	 */
	private final float safeTemperatureLimit;
	private final IDcrLoggerFactory loggerFactory;
	private final IDcrLogger logger;

	/**
	 * Creates an instance of a panel controller factory.
	 * @param navigator
	 * A form navigator.
	 * @param dcrInstrument
	 * DCR instrument.
	 * @param safeTemperatureLimit
	 * The safe temperature limit.
	 * @param loggerFactory
	 * A logger factory.
	 * @param logger
	 * A logger.
	 */
	public PanelControllerFactory(IFormNavigator navigator, IDcrInstrument dcrInstrument, float safeTemperatureLimit, IDcrLoggerFactory loggerFactory, IDcrLogger logger) {
		this.navigator = ArgumentHelper.throwIfNull(navigator, "navigator");
		this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
		// A primitive float cannot be null, so it is stored as given with no check.
		this.safeTemperatureLimit = safeTemperatureLimit;
		this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
		this.logger = ArgumentHelper.throwIfNull(logger, "logger");
	}

	@Override
	public IContentPanelController createContentPanelController() {
		// A new controller on each call; the factory keeps no reference, so closing it falls to
		// the owner, for instance the content panel's close.
		return new ContentPanelController(loggerFactory.getLogger(ContentPanelController.class));
	}

	@Override
	public IFooterPanelController createFooterPanelController(IFooterManager footerManager, boolean isDialogFooter) {
		// footerManager and isDialogFooter are forwarded as given, with no null check here.
		return new FooterPanelController(footerManager, dcrInstrument, navigator, isDialogFooter, loggerFactory.getLogger(FooterPanelController.class));
	}

	@Override
	public IHeaderPanelController createHeaderPanelController() {
		return new HeaderPanelController(dcrInstrument, safeTemperatureLimit, loggerFactory.getLogger(HeaderPanelController.class));
	}

	// <editor-fold defaultstate="collapsed" desc="AutoCloseable interface">

	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

	@Override
	public void close() throws Exception {
		// The factory holds no controllers, so closing only marks it closed; later calls return at
		// the guard.
		synchronized (synchronizer) {
			if (closed || isClosing) {
				return;
			}
			isClosing = true;

			closed = true;
			isClosing = false;
		}
	}

	// </editor-fold>
}
