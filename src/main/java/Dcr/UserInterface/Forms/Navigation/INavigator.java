package Dcr.UserInterface.Forms.Navigation;

import Dcr.UserInterface.IViewFactory;

import java.awt.Container;

/**
 * Defines operations for DCR "page" navigation.
 * Typically one class implements one interface in DCR UI namespace.
 * @param <Ttarget> component type provides platform dependent functionality
 */
public interface INavigator<Ttarget extends Container, Tviewfactory extends IViewFactory, TpageId extends Enum<TpageId>> {

	/**
	 * Sets the target container for page UI on this navigator.
	 * @param targetContainer The target container to set.
	 */
	void setTargetContainer(Ttarget targetContainer);

	/**
	 * Gets the target container for page UI on this navigator.
	 * @returns The target container set.
	 */
	Ttarget getTargetContainer();

	/**
	 * Sets the view factory for this navigator.
	 * @param viewFactory The view factory to set.
	 */
	void setViewFactory(Tviewfactory viewFactory);

	/**
	 * Gets the view factory for this navigator.
	 * @returns The view factory set.
	 */
	Tviewfactory getViewFactory();

	/**
	 * Makes the view with the passed view id ready for user interaction.
	 * Removes all children from existing target container, then creates a new view and disigns it.
	 * @param viewId  view id of view to make ready for interaction.
	 */
	void gotoPage(TpageId viewId);

	/**
	 * Gets the current view it.
	 * @returns The view id of the current view.
	 */
	TpageId getCurrentPageId();

	/**Determine of a given page id is the current one.
	 * @param pageId id of the page to check.
	 * @return True if pageId represents the current page, otherwise false.
	 */
	boolean getIsCurrentPage(TpageId pageId);

}
