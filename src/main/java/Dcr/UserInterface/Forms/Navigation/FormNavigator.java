package Dcr.UserInterface.Forms.Navigation;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.IFormFactory;
import Dcr.UserInterface.IView;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.UiHelper;

import java.util.concurrent.Callable;

import javax.swing.JPanel;

/**
 * Performs DCR "page" navigation between forms.
 */
public final class FormNavigator extends NavigatorBase<JPanel, IFormFactory, FormIdEnum>
										implements IFormNavigator {

	//#region members...

	private final IEvent<IFormNavigator, FormIdEnum> currentPageChanged;
	private final IDcrLogger dcrLogger;

	//#endregion members...

	//#region ctors...

	public FormNavigator(IDcrLogger dcrLogger) {
		// Rejects a null logger at construction, so every log call in gotoPage can use it without
		// a check.
		this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
		this.currentPageChanged = new Event<IFormNavigator, FormIdEnum>();
	}

	//#endregion ctors...

	/**
	 * SYNCHRONOUSLY makes the view with the passed form id ready for user interaction.
	 * Removes all children from existing target container, then creates a new view and disigns it.
	 * @param formId  form id of form to make ready for interaction.
	 */
	@Override
	public void gotoPage(final FormIdEnum formId) {
		BusyManager.setIsBusy(true);
		try {
			// The message is passed as a Callable, so formatting happens only when the logger
			// evaluates it; the same pattern repeats below.
			this.dcrLogger.info(
				/**
				 * Deferred string formation.
				 * @return Log message.
				 */
				new Callable<String>() {
					public String call() {
						return String.format("Entering, formId: %s", formId);
					}
				}
			);
			// Each container change runs through UiHelper.setSafelyAndWait and is awaited, so it
			// completes before the next step touches the container.
			UiHelper.setSafelyAndWait(
				new Runnable() {
					@Override
					public void run() {
						FormNavigator.this.getTargetContainer().removeAll();
					}
				}
			);
			// The view is built on the calling thread, after the old children are gone.
			final IView nextView = getViewFactory().getView(formId);
			this.dcrLogger.info(
				/**
				 * Deferred string formation.
				 * @return Log message.
				 */
				new Callable<String>() {
					public String call() {
						return String.format("nextView: '%s'", nextView.getClass().getName());
					}
				}
			);
			// The current id is set before the component is added and before currentPageChanged
			// fires, so subscribers already see the new id.
			setCurrentViewId(formId);
			UiHelper.setSafelyAndWait(
				new Runnable() {
					@Override
					public void run() {
						FormNavigator.this.getTargetContainer().add(nextView.getComponent());
					}
				}
			);
			nextView.getReadyForDisplay();
			this.dcrLogger.info(
				/**
				 * Deferred string formation.
				 * @return Log message.
				 */
				new Callable<String>() {
					public String call() {
						return String.format("currentPageChanged has %d handlers.",
											FormNavigator.this.currentPageChanged.getEventHandlerCount());
					}
				}
			);
			// Fires after getReadyForDisplay and before postInitUpdate.
			this.currentPageChanged.invoke(this, formId);
			nextView.getController().postInitUpdate();
			// Revalidate, then repaint, only once the new child and its post-init state are in
			// place.
			UiHelper.setSafelyAndWait(
				new Runnable() {
					@Override
					public void run() {
						FormNavigator.this.getTargetContainer().revalidate();
					}
				}
			);
			this.dcrLogger.info(
				/**
				 * Deferred string formation.
				 * @return Log message.
				 */
				new Callable<String>() {
					public String call() {
						return "revalidated() called";
					}
				}
			);
			UiHelper.setSafelyAndWait(
				new Runnable() {
					@Override
					public void run() {
						FormNavigator.this.getTargetContainer().repaint();
					}
				}
			);
			this.dcrLogger.info(
				/**
				 * Deferred string formation.
				 * @return Log message.
				 */
				new Callable<String>() {
					public String call() {
						return "repaint() called";
					}
				}
			);
        } finally {
			// The exit message is logged even when a step above throws.
			this.dcrLogger.info(
				/**
				 * Deferred string formation.
				 * @return Log message.
				 */
				new Callable<String>() {
					public String call() {
						return String.format("Exiting, formId: %s", formId);
					}
				}
			);
        }
	}

	/**
	 * Provides access to a mulicast event that is raised right before
	 * a new target container is about to be displayed.
	 * By subscribing, you know when a page is about to change.
	 * @return the current page changed event created.
	 */
	@Override
	public IEvent<IFormNavigator, FormIdEnum> getCurrentFormChanged() {
		return this.currentPageChanged;
	}

}
