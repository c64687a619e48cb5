package Dcr.UserInterface.Forms.Navigation;

import Dcr.UserInterface.IView;
import Dcr.UserInterface.IViewFactory;

import java.awt.Container;

/**
 * Base implementation of DCR "page" navigation.
 * @param <Ttarget> component type provides platform dependent functionality
 */
abstract class NavigatorBase<Ttarget extends Container, Tviewfactory extends IViewFactory, TpageId extends Enum<TpageId>>
										implements INavigator<Ttarget, Tviewfactory, TpageId> {

	//#region members...

	private final Object synchronizer = new Object();
	private Ttarget targetContainer;
	private Tviewfactory viewFactory;
	private TpageId pageId;

	//#endregion members...

	/**
	 * Sets the target container for page UI on this navigator.
	 * @param targetContainer The target container to set.
	 */
	public void setTargetContainer(Ttarget targetContainer) {
		synchronized(this.synchronizer) {
			this.targetContainer = targetContainer;
		}
	}

	/**
	 * Gets the target container for page UI on this navigator.
	 * @returns The target container set.
	 */
	public Ttarget getTargetContainer() {
		synchronized(this.synchronizer) {
			return this.targetContainer;
		}
	}

	/**
	 * Sets the view factory for this navigator.
	 * @param viewFactory The view factory to set.
	 */
	@Override
	public void setViewFactory(Tviewfactory viewFactory) {
		synchronized(this.synchronizer) {
			this.viewFactory = viewFactory;
		}
	}

	/**
	 * Gets the view factory for this navigator.
	 * @returns The view factory set.
	 */
	@Override
	public Tviewfactory getViewFactory() {
		synchronized(this.synchronizer) {
			return this.viewFactory;
		}
	}

	/**
	 * Constructs the view with the passed view id and makes it ready for user interaction.
	 * Removes all children from existing target container, then creates a new view and disigns it.
	 * @param pageId  view id of view to make ready for interaction.
	 */
	@Override
	public void gotoPage(final TpageId pageId) {
		// The lock is held for the whole sequence, so concurrent gotoPage calls cannot interleave.
		// The container and factory must be set first, or the first access throws
		// NullPointerException.
		synchronized(this.synchronizer) {
			this.targetContainer.removeAll();
			IView nextView = this.viewFactory.getView(pageId);
			nextView.getReadyForDisplay();
			this.targetContainer.add(nextView.getComponent());
			this.targetContainer.revalidate();
			this.targetContainer.repaint();
			// The id changes only after the new view is shown, so a failure above leaves the
			// previous id in place.
			this.pageId = pageId;
		}
	}

	/**
	 * Gets the current form it.
	 * @returns The form id of the current form.
	 */
	@Override
	public TpageId getCurrentPageId() {
		synchronized(this.synchronizer) {
			return this.pageId;
		}
	}

	/**Determine of a given page id is the current one.
	 * @param pageId id of the page to check.
	 * @return True if pageId represents the current page, otherwise false.
	 */
	@Override
	public boolean getIsCurrentPage(TpageId pageId) {
		synchronized(this.synchronizer) {
			// Enum constants are singletons, so identity comparison is exact; a null argument
			// matches only before any page has been shown.
			return pageId == this.pageId;
		}
	}

	/** Sets the current view id.
	 * @param pageId view id to set.
	 */
	protected void setCurrentViewId(TpageId pageId) {
		// Subclasses that replace gotoPage call this to keep getCurrentPageId in step.
		this.pageId = pageId;
	}

}
