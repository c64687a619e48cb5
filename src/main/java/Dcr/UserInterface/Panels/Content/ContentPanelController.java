package Dcr.UserInterface.Panels.Content;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.ControllerBase;

/**
 * The {@code ContentPanelController} class represents a content panel controller.
 */
public final class ContentPanelController extends ControllerBase<IContentPanel> implements IContentPanelController {

	// <editor-fold defaultstate="collapsed" desc="Constructors  ">

	/**
	 * Creates an instance of a content panel controller.
	 * @param logger A logger.
	 */
	public ContentPanelController(IDcrLogger logger) {
		super(logger);
	}
	
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="IContentPanelController interface">
	
	@Override
	public void postInitUpdate() {
		// Nothing to do.
	}

	@Override
	public void getReadyForDisplay() {
		// Nothing to do.
	}
	
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="AutoCloseable interface">

	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

	@Override
	public void close() throws Exception {
		synchronized (synchronizer) {
			// Logged on every call, including repeated ones that return early. "Exiting" is logged
			// only on the first call.
			getLogger().info("Entering");
			if (closed || isClosing) {
				return;
			}
			isClosing = true;

			// There is nothing to release, so closing only marks the controller closed.
			closed = true;
			isClosing = false;
			getLogger().info("Exiting");
		}
	}
	
	// </editor-fold>

}
