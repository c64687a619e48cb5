/*
 * Builds a Swing view in which a layered pane stacks the wrapped content panel on the default
 * layer and a transparent overlay with a large spinner on the popup layer. Both layers have fixed
 * 800x345 bounds. setIsBusy shows or hides the overlay and enables or disables the view. Each
 * change needs the single permit of a fair semaphore: the permit is taken on the calling thread
 * and released only inside the runnable handed to UiHelper.setSafely, so changes apply one at a
 * time in request order. close closes the controller no more than once.
 */
package Dcr.UserInterface.Panels.Content;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ExceptionHelper;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.UiHelper;
import Dcr.UserInterface.ViewBase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * The {@code ContentPanel} class represents a content panel.
 */
public class ContentPanel extends ViewBase<JPanel, IContentPanelController> implements IContentPanel {
	
	/**
	 * The default layer sits below the popup layer, so the busy overlay paints over the content.
	 */
	private static final Integer CONTENT_LAYER = JLayeredPane.DEFAULT_LAYER;
	private static final Integer BUSY_LAYER = JLayeredPane.POPUP_LAYER;
	/**
	 * A second setIsBusy waits up to 10000 ms (10 s) for the previous change to release the
	 * permit; after that the request is logged and dropped.
	 */
	private static final int IS_BUSY_SEMAPHORE_TIMEOUT_MS = 10000;
	/**
	 * Last applied busy state; a request for the same state is logged and ignored.
	 */
	private volatile boolean isBusy;
	private final  JLayeredPane layeredPane;
	private final JPanel busyPanel;
	/**
	 * One permit, fair ordering; it stays held from acquisition until the UI-side runnable
	 * finishes.
	 */
	private final Semaphore isBusySemaphore;

	// <editor-fold defaultstate="collapsed" desc="Constructors  ">

	/**
	 * Creates an instance of the content panel.
	 * @param controller Controller.
	 * @param resourceManagerFactory Resource manager factory.
	 * @param defaultCursor Default cursor.
	 * @param logger Logger.
	 */
	public ContentPanel(IContentPanelController controller, IResourceManagerFactory resourceManagerFactory, Cursor defaultCursor, IDcrLogger logger) {
		super(new JPanel(), controller, resourceManagerFactory, defaultCursor, logger);
		isBusySemaphore = new Semaphore(1, true);

		initComponents();

		// Only the wrapped JPanel gets BorderLayout and the page background; the outer view gets
		// its own layout below.
		getComponent().setLayout(new BorderLayout());
		Color backgroundColor = getStyleProvider().getPageBackgroundColor();
		getComponent().setBackground(backgroundColor);

		// Absolute layout lets the layered pane be placed at exact bounds inside the view.
		this.setLayout(new AbsoluteLayout());

		layeredPane = new JLayeredPane();
		add(layeredPane, new AbsoluteConstraints(0, 0, 800, 345));

		// JLayeredPane has no layout manager by default, so every child needs explicit bounds or
		// it keeps a zero size and stays invisible.
		getComponent().setBounds(0,0,800,345);
		layeredPane.add(getComponent(), CONTENT_LAYER);

		// Transparent overlay above the content that shows a spinner while busy.
		busyPanel = new JPanel();
		busyPanel.setLayout(new BorderLayout());
		// Non-opaque, so the content stays visible around the spinner.
		busyPanel.setOpaque(false);
		busyPanel.setBounds(0,0,800,345);
		
		ImageIcon spinner = resourceManagerFactory.getResourceManager().getImageProvider().getIcon(IconId.SpinnerLarge, IconStyleId.None);
		JLabel spinnerImage = new JLabel(spinner);
		busyPanel.add(spinnerImage, BorderLayout.CENTER);
		// Hidden until setIsBusy(true) is applied.
		busyPanel.setVisible(false);
		layeredPane.add(busyPanel, BUSY_LAYER);
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Private methods  ">

	@SuppressWarnings({"unchecked","Not editable in GUI Editor."})
	private void initComponents() {//GEN-BEGIN:initComponents
	}//GEN-END:initComponents
	
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="AutoCloseable interface">

	private volatile boolean closed = false;
	private volatile boolean isClosing = false;
	private final Object synchronizer = new Object();

	@Override
	public void close() throws Exception {
		// The lock plus both flags make repeated or concurrent calls return without closing the
		// controller again.
		synchronized (synchronizer) {
			if (closed || isClosing) {
				return;
			}
			isClosing = true;

			try {
				getController().close();
			} finally {
				// Set in finally, so if the controller's close throws, the view still counts as
				// closed and a later call does not retry.
				closed = true;
				isClosing = false;
			}
		}
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="IContentPanel interface">
	
	@Override
	public void setIsBusy(final boolean isBusy) {
		try {
			// Blocks the caller while an earlier change still holds the permit;
			// InterruptedException from this wait is caught by the outer handler.
			if (isBusySemaphore.tryAcquire(IS_BUSY_SEMAPHORE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
				UiHelper.setSafely(new Runnable() {
					@Override
					public void run() {
						try {
							// Returning here still runs the finally below, so the permit is
							// released for an ignored duplicate as well.
							if (isBusy == ContentPanel.this.isBusy) {
								getLogger().info("Busy state is already: " + isBusy);
								return;
							}
							ContentPanel.this.isBusy = isBusy;
							busyPanel.setVisible(isBusy);
							setEnabled(!isBusy);
							revalidate();
							repaint();
							getLogger().info("Busy state set to: " + isBusy);
						} catch (Exception ex) {
							getLogger().error(new Callable<String>() {
								@Override
								public String call() {
									return ExceptionHelper.format(ex);
								}
							});
						} finally {
							// Releasing here rather than in the caller keeps the permit held until
							// the UI-side update has run.
							isBusySemaphore.release();
						}
					}
				}, getLogger());
			}
			else {
				// Timeout case: the permit was not taken, so nothing is released and the busy
				// state is unchanged.
				getLogger().error(new Callable<String>() {
					@Override
					public String call() {
						return String.format("Could not obtain the isBusySemaphore in %d milliseconds.", IS_BUSY_SEMAPHORE_TIMEOUT_MS);
					}
				});
			}
		} catch (Exception ex) {
			getLogger().error(new Callable<String>() {
				@Override
				public String call() {
					return ExceptionHelper.format(ex);
				}
			});
		}
	}

	// </editor-fold>
}
