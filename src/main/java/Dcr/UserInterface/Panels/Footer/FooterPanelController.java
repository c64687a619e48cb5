/*
 * Connects a footer panel view to three sources of state and turns its button presses into
 * background requests. Events from the form navigator, the instrument and the footer manager reach
 * handler fields that call setters on the view. A page change picks a footer mode from a fixed
 * table, instrument events update the gap and head-lock display, and footer manager events enable,
 * show or number the footer's controls. User actions are submitted to one of two static executors
 * and forwarded to the instrument or the footer manager, with this controller as the sender.
 * setView subscribes the handlers, and close unsubscribes the same instances on its first call.
 */
package Dcr.UserInterface.Panels.Footer;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.ControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The lifecycle is: construct, then setView to subscribe, then getReadyForDisplay to load the
 * head-lock state, and finally close to unsubscribe. Every handler and every submitted task wraps
 * its work in try/catch. A failing view or instrument call is therefore logged rather than thrown
 * back into the event publisher or lost inside a Future.
 */
public final class FooterPanelController extends ControllerBase<IFooterPanel> implements IFooterPanelController {
	/**
	 * One pool is shared by every FooterPanelController. A cached pool starts a new thread
	 * whenever none is idle, so submitted tasks do not queue behind each other; a stop is not held
	 * up by a start handler that waits for its move. Head-motion requests instead run one at a
	 * time on their own executor, in the order they were made, so a gap button's stop reaches the
	 * instrument after its start.
	 */
	private static final ExecutorService executorService = Executors.newCachedThreadPool();
	/**
	 * Being static, this single thread orders head-motion requests across every controller
	 * instance, not just within one. A start from one footer and a stop from another still reach
	 * the instrument in submission order.
	 */
	private static final ExecutorService headMotionExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Maps a form to the footer layout shown while that form is current. Forms missing from the
	 * table cause no mode change, so the footer keeps whatever mode it had before.
	 */
	private static final ImmutableMap<FormIdEnum, FooterMode> pageFooterModeMap;
	static {
		// ImmutableMap.Builder rejects null keys and values and fails in build() on a duplicate
		// key. A repeated form here would therefore make class initialisation fail, and no
		// controller could be created.
		final ImmutableMap.Builder<FormIdEnum, FooterMode> pageFooterModeMapBuilder = new ImmutableMap.Builder<FormIdEnum, FooterMode>();
		// Example: navigating to MethodSelect sets Mode5, while RequiredCalibrations and
		// GeometryCalibration both set Mode3. Most workflow pages share Mode2.
		pageFooterModeMapBuilder.put(FormIdEnum.WaitingForConnection, FooterMode.Mode1);
		pageFooterModeMapBuilder.put(FormIdEnum.MethodSelect, FooterMode.Mode5);
		pageFooterModeMapBuilder.put(FormIdEnum.CorrectGeometryInstalled, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.RequiredCalibrations, FooterMode.Mode3);
		pageFooterModeMapBuilder.put(FormIdEnum.GeometryCalibration, FooterMode.Mode3);
		pageFooterModeMapBuilder.put(FormIdEnum.SampleInformation, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.SampleLoading, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.TrimSample, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.FinalSampleReview, FooterMode.Mode3);
		pageFooterModeMapBuilder.put(FormIdEnum.ExperimentInProgress, FooterMode.Mode3);
		pageFooterModeMapBuilder.put(FormIdEnum.MethodResult, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.SolventTrapCleaningWorkflowRemoveSolventTrap, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.SolventTrapCleaningWorkflowDetachGeometry, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.SolventTrapCleaningWorkflowCleanSample, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.SolventTrapCleaningWorkflowReinstallGeometry, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.PlateCleaningWorkflowRaiseHead, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.PlateCleaningWorkflowDetachGeometry, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.PlateCleaningWorkflowCleanSample, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.PlateCleaningWorkflowReinstallGeometry, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.CylinderCleaningWorkflowDetachGeometry, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.CylinderCleaningWorkflowRemoveCup, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.CylinderCleaningWorkflowReinstallCup, FooterMode.Mode2);
		pageFooterModeMapBuilder.put(FormIdEnum.GeometryValidation, FooterMode.Mode2);
		pageFooterModeMap = pageFooterModeMapBuilder.build();
	}

	private final IFormNavigator formNavigator;
	private final IFooterManager footerManager;
	/**
	 * When true, the controller never subscribes to page changes, so the page-change handler never
	 * sets this footer's mode. The same flag is passed to detach so that unsubscription mirrors
	 * subscription exactly.
	 */
	private final boolean isDialogFooter;

	private final IDcrInstrument dcrInstrument;

	/**
	 * Runs on whatever thread the navigator raises the event on. It looks the new form up in the
	 * mode table and pushes the mode to the view.
	 */
	private final IEventHandler<IFormNavigator, FormIdEnum> pageNagigation_CurrentPageChangedHandler = new IEventHandler<IFormNavigator, FormIdEnum>() {
		@Override
		public void handleEvent(IFormNavigator source, FormIdEnum newPage) {
			try {
				getLogger().info("pageNagigation_CurrentPageChangedHandler.handleEvent(source, %s)", newPage.toString());
				// The containsKey check keeps unlisted forms from reaching setMode with a null
				// mode. Example: a form absent from the table leaves a footer in Mode3 still in
				// Mode3.
				if (pageFooterModeMap.containsKey(newPage)) {
					getLogger().info("Changing to mode %s", pageFooterModeMap.get(newPage).toString());
					// Logs whether the view is set before it is used. If it is not, setMode
					// throws, and the catch below records the form that was being shown.
					getLogger().info("getView() is null: %b", getView() == null);
					getView().setMode(pageFooterModeMap.get(newPage));
					getLogger().info("Succssfully changed to mode %s", pageFooterModeMap.get(newPage).toString());
				}
			}
			catch (Exception ex) {
				getLogger().error(ex, "newPage: %s", newPage.toString());
			}
		}
	};

	/**
	 * Copies each gap reading from the instrument into the footer's gap display.
	 */
	private final IEventHandler<IDcrInstrument, Double> dcrInstrument_HeadGapChangedHandler = new IEventHandler<IDcrInstrument, Double>() {
		@Override
		public void handleEvent(IDcrInstrument source, Double gap) {
			try {
				// A null reading is skipped, so the display keeps its last value instead of being
				// cleared.
				if (gap != null) {
					getView().setCurrentGap(gap);
				}
			}
			catch (Exception ex) {
				getLogger().error(ex, "gap: %f", gap);
			}
		}
	};

	/**
	 * Mirrors the instrument's head-lock status on the view. The value is passed through
	 * unchanged, and any exception from the view is logged together with the value.
	 */
	private final IEventHandler<IDcrInstrument, Boolean> dcrInstrument_HeadLockStatusChangedHandler = new IEventHandler<IDcrInstrument, Boolean>() {
		@Override
		public void handleEvent(IDcrInstrument source, Boolean isLocked) {
			try {
				getView().setHeadLocked(isLocked);
			}
			catch (Exception ex) {
				getLogger().error(ex, "isLocked: %B", isLocked);
			}
		}
	};


	/**
	 * Keeps the page counter in step with the footer manager; it pairs with the maximum-page
	 * handler further down.
	 */
	private final IEventHandler<IFooterManager, Integer> footerManager_CurrentPageNumberChangedHandler = new IEventHandler<IFooterManager, Integer>() {
		@Override
		public void handleEvent(IFooterManager source, Integer currentPageNumber) {
			try {
				getView().setCurrentPageNumber(currentPageNumber);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	/**
	 * Each footer-manager handler from here on forwards one value to the matching view setter and
	 * logs any exception without rethrowing it. The publisher's remaining subscribers are
	 * therefore not affected by a failing view.
	 */
	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableBackChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean enable) {
			try {
				getView().enableBack(enable);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableForwardChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean enable) {
			try {
				getView().enableForward(enable);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	/**
	 * These two handlers drive the move-to-next and move-to-previous page controls through their
	 * own events. Those events are separate from the back and forward enable events above.
	 */
	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableMoveToNextPageChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean canMove) {
			try {
				getView().setCanMoveToNextPage(canMove);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableMoveToPreviousPageChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean canMove) {
			try {
				getView().setCanMoveToPreviousPage(canMove);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	/**
	 * Logs the received value before applying it, so the log shows each change to whether start
	 * can be pressed.
	 */
	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableStartChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean enable) {
			try {
				getLogger().info("Enable start changed event handled. value received is : %b", enable);
				getView().enableStart(enable);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableHomeChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean enable) {
			try {
				getView().enableHome(enable);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableHeadLockChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean enable) {
			try {
				getView().enableHeadLock(enable);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableHeadUpChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean enable) {
			try {
				getView().enableHeadUp(enable);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableHeadDownChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean enable) {
			try {
				getView().enableHeadDown(enable);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_EnableResumeChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean enable) {
			try {
				getView().enableResume(enable);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	/**
	 * The visibility handlers are separate from the enable handlers. A control can be shown but
	 * disabled, or hidden, depending on which event the footer manager raises.
	 */
	private final IEventHandler<IFooterManager, Boolean> footerManager_VisibleStartChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean visible) {
			try {
				getView().visibleStart(visible);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_VisibleResumeChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean visible) {
			try {
				getView().visibleResume(visible);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_VisibleForwardChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean visible) {
			try {
				getView().visibleForward(visible);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	/**
	 * Sets the upper bound that the current page number is displayed against.
	 */
	private final IEventHandler<IFooterManager, Integer> footerManager_MaximumPageNumberChangedHandler = new IEventHandler<IFooterManager, Integer>() {
		@Override
		public void handleEvent(IFooterManager source, Integer maximumPageNumber) {
			try {
				getView().setMaximumPageNumber(maximumPageNumber);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	private final IEventHandler<IFooterManager, Boolean> footerManager_VisibleHeadLockChangedHandler = new IEventHandler<IFooterManager, Boolean>() {
		@Override
		public void handleEvent(IFooterManager source, Boolean visible) {
			try {
				getView().visibleHeadLock(visible);
			}
			catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	};

	/**
	 * The constructor stores its dependencies but subscribes to nothing; no events reach this
	 * controller until setView is called.
	 */
	public FooterPanelController(IFooterManager footerManager, IDcrInstrument dcrInstrument, IFormNavigator formNavigator, boolean isDialogFooter, IDcrLogger logger) {
		super(logger);
		// throwIfNull returns its argument, so each dependency is checked and assigned in one
		// step. A null dependency fails construction immediately instead of failing later inside a
		// handler.
		this.footerManager = ArgumentHelper.throwIfNull(footerManager, "footerManager");
		this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
		this.formNavigator = ArgumentHelper.throwIfNull(formNavigator, "formNavigator");
		// The primitive boolean is boxed for the check, so it can never be null here and the call
		// simply returns the value.
		this.isDialogFooter = ArgumentHelper.throwIfNull(isDialogFooter, "isDialogFooter");
	}


	/**
	 * Each call subscribes all handlers using the current dependencies and dialog flag.
	 */
	@Override
	public void setView(IFooterPanel view) {
		// The view is stored before any handler is subscribed. An event raised during subscription
		// can then reach getView() and find the view already set.
		super.setView(view);
		attachEventHandlers(formNavigator,
				dcrInstrument,
				footerManager,
				isDialogFooter,
				pageNagigation_CurrentPageChangedHandler,
				dcrInstrument_HeadGapChangedHandler,
				dcrInstrument_HeadLockStatusChangedHandler,
				footerManager_CurrentPageNumberChangedHandler,
				footerManager_EnableBackChangedHandler,
				footerManager_EnableForwardChangedHandler,
				footerManager_EnableMoveToNextPageChangedHandler,
				footerManager_EnableMoveToPreviousPageChangedHandler,
				footerManager_EnableStartChangedHandler,
				footerManager_EnableHomeChangedHandler,
				footerManager_EnableHeadLockChangedHandler,
				footerManager_EnableHeadUpChangedHandler,
				footerManager_EnableHeadDownChangedHandler,
				footerManager_EnableResumeChangedHandler,
				footerManager_VisibleStartChangedHandler,
				footerManager_VisibleResumeChangedHandler,
				footerManager_VisibleForwardChangedHandler,
				footerManager_VisibleHeadLockChangedHandler,
				footerManager_MaximumPageNumberChangedHandler);
	}

	@Override
	public void postInitUpdate() {
		// Nothing to do
	}

	/**
	 * Queries the instrument's head-lock state in the background and shows it on the view. The
	 * method returns before the answer arrives.
	 */
	@Override
	public void getReadyForDisplay() {
		try {
			// The view is captured now, so the background task updates the view that was current
			// when display was prepared, even if another view is set later.
			final IFooterPanel view = getView();
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					try {
						// get() blocks a pool thread, not the caller, until the instrument
						// answers. A failed or interrupted query is logged, and the view keeps its
						// earlier lock display.
						view.setHeadLocked(dcrInstrument.getHeadLockedAsync().get());
					}
					catch (Exception ex) {
						getLogger().error(ex);
					}
				}
			});
		}
		catch (Exception ex) {
			// Catches failures of the submission itself, such as the pool refusing the task, so
			// preparing the display never throws.
			getLogger().error(ex);
		}
	}

	/**
	 * Every action below runs on a shared executor and catches its own exceptions. The returned
	 * Future therefore completes normally unless cancelled, its get() yields null, and failures
	 * show only in the log. It completes when the instrument or footer manager call returns. That
	 * need not be when the requested action has finished, because the result of calls such as
	 * headUpAsync is not waited on.
	 */
	@Override
	public Future increasingGapStartedAsync() {
		// Raising the head goes through the single-thread executor, so it is queued in order with
		// the matching stop from increasingGapStoppedAsync.
		return headMotionExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("increasingGapStartedAsync()");
					// The instrument call's result is not awaited. The task ends once the request
					// has been issued, and the head may still be moving.
					dcrInstrument.headUpAsync();
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	@Override
	public Future increasingGapStoppedAsync() {
		// Queued behind any pending start on the same executor, so a stop cannot overtake the
		// start it ends.
		return headMotionExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("increasingGapStoppedAsync()");
					// Both directions end with the same headStopAsync call, so a stop does not
					// depend on which direction was started.
					dcrInstrument.headStopAsync();
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	@Override
	public Future decreasingGapStartedAsync() {
		// Lowering the head follows the same ordered path as raising it. Start and stop requests
		// from either direction share one queue.
		return headMotionExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("decreasingGapStartedAsync()");
					dcrInstrument.headDownAsync();
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	@Override
	public Future decreasingGapStoppedAsync() {
		return headMotionExecutor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("decreasingGapStoppedAsync()");
					dcrInstrument.headStopAsync();
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Locking runs on the cached pool, not the head-motion executor, so it is not queued behind
	 * pending gap moves.
	 */
	@Override
	public Future lockHeadAsync() {
		// Lock and unlock requests each get their own pool thread. Two requests made in quick
		// succession therefore have no guaranteed order with respect to each other.
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					dcrInstrument.headLockAsync();
					getLogger().info("Exiting");
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			};
		});
	}

	@Override
	public Future unlockHeadAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					dcrInstrument.headUnLockAsync();
					getLogger().info("Exiting");
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Runs on the cached pool, so it starts at once even while head-motion requests are still
	 * queued on the single-thread executor.
	 */
	@Override
	public Future stopAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					// The instrument is told to stop before the footer manager is told. If
					// stopAllAsync throws, requestStop is skipped and the failure is only logged.
					dcrInstrument.stopAllAsync();
					// FooterPanelController.this passes the controller rather than the anonymous
					// Runnable as the sender of the request.
					footerManager.requestStop(FooterPanelController.this);
					getLogger().info("Exiting");
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Asks the footer manager to return to the home page. Whether and how navigation happens is
	 * decided there, not here.
	 */
	@Override
	public Future homeAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					footerManager.requestNavigateToHome(FooterPanelController.this);
					getLogger().info("Exiting");
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Asks the footer manager to open settings, passing this controller as the sender.
	 */
	@Override
	public Future settingsAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					footerManager.requestNavigateToSettings(FooterPanelController.this);
					getLogger().info("Exiting");
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Start requests run on the cached pool. A slow requestStart therefore ties up only its own
	 * thread, and a later stopAsync still runs.
	 */
	@Override
	public Future startAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					footerManager.requestStart(FooterPanelController.this);
					getLogger().info("Exiting");
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Asks the footer manager to resume, passing this controller as the sender. The resume
	 * control's enable and visible state come from the footer manager's events.
	 */
	@Override
	public Future resumeAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					footerManager.requestResume(FooterPanelController.this);
					getLogger().info("Exiting");
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Back and forward are separate requests from previous-page and next-page below. Each is
	 * forwarded to its own footer-manager method.
	 */
	@Override
	public Future backAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					footerManager.requestNavigateBack(FooterPanelController.this);
					getLogger().info("Exiting");
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	@Override
	public Future forwardAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					footerManager.requestNavigateForward(FooterPanelController.this);
					getLogger().info("Exiting");
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Logs both the entry marker and the method name, then asks the footer manager to reload the
	 * method list.
	 */
	@Override
	public Future refreshMethodsAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("Entering");
					getLogger().info("refreshMethodsAsync()");
					footerManager.requestRefreshMethods(FooterPanelController.this);
					getLogger().info("Exiting");
				} catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Page moves log only the method name, with no exit marker. The log shows the request was
	 * made, not that it completed.
	 */
	@Override
	public Future moveToPreviousPageAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("moveToPreviousPageAsync()");
					footerManager.requestMoveToPreviousPage(FooterPanelController.this);
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Forwards a next-page request. The matching control is enabled or disabled by the
	 * move-to-next-page handler above.
	 */
	@Override
	public Future moveToNextPageAsync() {
		return executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					getLogger().info("moveToNextPageAsync()");
					footerManager.requestMoveToNextPage(FooterPanelController.this);
				}
				catch (Exception ex) {
					getLogger().error(ex);
				}
			}
		});
	}

	/**
	 * Reads no instance state; every dependency and handler comes in as an argument. The argument
	 * list must match detachEventHandlers one for one, because removal uses the same handler
	 * instances that were added here.
	 */
	private static void attachEventHandlers(IFormNavigator formNavigator,
			IDcrInstrument dcrInstrument,
			IFooterManager footerManager,
			boolean isDialogFooter,
			IEventHandler<IFormNavigator, FormIdEnum> pageNagigation_CurrentPageChangedHandler,
			IEventHandler<IDcrInstrument, Double> dcrInstrument_HeadGapChangedHandler,
			IEventHandler<IDcrInstrument, Boolean> dcrInstrument_HeadLockStatusChangedHandler,
			IEventHandler<IFooterManager, Integer> footerManager_CurrentPageNumberChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableBackChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableForwardChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableMoveToNextPageChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableMoveToPreviousPageChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableStartChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableHomeChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableHeadLockChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableHeadUpChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableHeadDownChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableResumeChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_VisibleStartChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_VisibleResumeChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_VisibleForwardChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_VisibleHeadLockChangedHandler,
			IEventHandler<IFooterManager, Integer> footerManager_MaximumPageNumberChangedHandler) {
		// A dialog footer skips page-change events, so navigating between forms never changes its
		// mode.
		if (!isDialogFooter) {
			formNavigator.getCurrentFormChanged().addEventHandler(pageNagigation_CurrentPageChangedHandler);
		}
		// The instrument and footer-manager subscriptions are made for every footer, dialog or
		// not. Only the page-change subscription depends on the flag.
		dcrInstrument.getHeadGapChanged().addEventHandler(dcrInstrument_HeadGapChangedHandler);
		dcrInstrument.getHeadLockStatusChanged().addEventHandler(dcrInstrument_HeadLockStatusChangedHandler);
		footerManager.getCurrentPageNumberChanged().addEventHandler(footerManager_CurrentPageNumberChangedHandler);
		footerManager.getEnableBackChanged().addEventHandler(footerManager_EnableBackChangedHandler);
		footerManager.getEnableForwardChanged().addEventHandler(footerManager_EnableForwardChangedHandler);
		footerManager.getEnableMoveToNextPageChanged().addEventHandler(footerManager_EnableMoveToNextPageChangedHandler);
		footerManager.getEnableMoveToPreviousPageChanged().addEventHandler(footerManager_EnableMoveToPreviousPageChangedHandler);
		footerManager.getEnableStartChanged().addEventHandler(footerManager_EnableStartChangedHandler);
		footerManager.getEnableHomeChanged().addEventHandler(footerManager_EnableHomeChangedHandler);
		footerManager.getEnableHeadLockChanged().addEventHandler(footerManager_EnableHeadLockChangedHandler);
		footerManager.getEnableHeadUpChanged().addEventHandler(footerManager_EnableHeadUpChangedHandler);
		footerManager.getEnableHeadDownChanged().addEventHandler(footerManager_EnableHeadDownChangedHandler);
		footerManager.getEnableResumeChanged().addEventHandler(footerManager_EnableResumeChangedHandler);
		footerManager.getVisibleStartChanged().addEventHandler(footerManager_VisibleStartChangedHandler);
		footerManager.getVisibleResumeChanged().addEventHandler(footerManager_VisibleResumeChangedHandler);
		footerManager.getVisibleForwardChanged().addEventHandler(footerManager_VisibleForwardChangedHandler);
		footerManager.getVisibleHeadLockChanged().addEventHandler(footerManager_VisibleHeadLockChangedHandler);
		footerManager.getMaximumPageNumberChanged().addEventHandler(footerManager_MaximumPageNumberChangedHandler);
	}

	/**
	 * Mirrors attachEventHandlers, removing each handler from the event it was added to. Passing a
	 * different handler object would leave the original subscribed.
	 */
	private static void detachEventHandlers(IFormNavigator formNavigator,
			IDcrInstrument dcrInstrument,
			IFooterManager footerManager,
			boolean isDialogFooter,
			IEventHandler<IFormNavigator, FormIdEnum> pageNagigation_CurrentPageChangedHandler,
			IEventHandler<IDcrInstrument, Double> dcrInstrument_HeadGapChangedHandler,
			IEventHandler<IDcrInstrument, Boolean> dcrInstrument_HeadLockStatusChangedHandler,
			IEventHandler<IFooterManager, Integer> footerManager_CurrentPageNumberChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableBackChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableForwardChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableMoveToNextPageChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableMoveToPreviousPageChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableStartChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableHomeChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableHeadLockChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableHeadUpChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableHeadDownChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_EnableResumeChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_VisibleStartChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_VisibleResumeChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_VisibleForwardChangedHandler,
			IEventHandler<IFooterManager, Boolean> footerManager_VisibleHeadLockChangedHandler,
			IEventHandler<IFooterManager, Integer> footerManager_MaximumPageNumberChangedHandler) {
		// Uses the same flag as attach, so a dialog footer does not try to remove a page-change
		// handler it never added.
		if (!isDialogFooter) {
			formNavigator.getCurrentFormChanged().removeEventHandler(pageNagigation_CurrentPageChangedHandler);
		}
		dcrInstrument.getHeadGapChanged().removeEventHandler(dcrInstrument_HeadGapChangedHandler);
		dcrInstrument.getHeadLockStatusChanged().removeEventHandler(dcrInstrument_HeadLockStatusChangedHandler);
		footerManager.getCurrentPageNumberChanged().removeEventHandler(footerManager_CurrentPageNumberChangedHandler);
		footerManager.getEnableBackChanged().removeEventHandler(footerManager_EnableBackChangedHandler);
		footerManager.getEnableForwardChanged().removeEventHandler(footerManager_EnableForwardChangedHandler);
		footerManager.getEnableMoveToNextPageChanged().removeEventHandler(footerManager_EnableMoveToNextPageChangedHandler);
		footerManager.getEnableMoveToPreviousPageChanged().removeEventHandler(footerManager_EnableMoveToPreviousPageChangedHandler);
		footerManager.getEnableStartChanged().removeEventHandler(footerManager_EnableStartChangedHandler);
		footerManager.getEnableHomeChanged().removeEventHandler(footerManager_EnableHomeChangedHandler);
		footerManager.getEnableHeadLockChanged().removeEventHandler(footerManager_EnableHeadLockChangedHandler);
		footerManager.getEnableHeadUpChanged().removeEventHandler(footerManager_EnableHeadUpChangedHandler);
		footerManager.getEnableHeadDownChanged().removeEventHandler(footerManager_EnableHeadDownChangedHandler);
		footerManager.getEnableResumeChanged().removeEventHandler(footerManager_EnableResumeChangedHandler);
		footerManager.getVisibleStartChanged().removeEventHandler(footerManager_VisibleStartChangedHandler);
		footerManager.getVisibleResumeChanged().removeEventHandler(footerManager_VisibleResumeChangedHandler);
		footerManager.getVisibleForwardChanged().removeEventHandler(footerManager_VisibleForwardChangedHandler);
		footerManager.getVisibleHeadLockChanged().removeEventHandler(footerManager_VisibleHeadLockChangedHandler);
		footerManager.getMaximumPageNumberChanged().removeEventHandler(footerManager_MaximumPageNumberChangedHandler);
	}

	// Close state guards against repeated or reentrant close calls
	private volatile boolean closed = false;
	/**
	 * Set only while the detach is running. A nested close on the same thread enters the reentrant
	 * synchronized block, sees this flag and returns at once.
	 */
	private volatile boolean isClosing = false;

	// Synchronize using this object instead of locking on "this"
	private final Object synchronizer = new Object();

	/**
	 * Unsubscribes everything at most once. Later calls and reentrant calls return without doing
	 * anything.
	 */
	@Override
	public void close() throws Exception {
		synchronized (synchronizer) {
			// Both flags are checked under the lock, so concurrent closes from several threads
			// detach only once.
			if (closed || isClosing) {
				return;
			}
			// Set before detaching, so a close triggered by one of the removals returns early
			// instead of detaching again.
			isClosing = true;
			try {
				detachEventHandlers(formNavigator,
						dcrInstrument,
						footerManager,
						isDialogFooter,
						pageNagigation_CurrentPageChangedHandler,
						dcrInstrument_HeadGapChangedHandler,
						dcrInstrument_HeadLockStatusChangedHandler,
						footerManager_CurrentPageNumberChangedHandler,
						footerManager_EnableBackChangedHandler,
						footerManager_EnableForwardChangedHandler,
						footerManager_EnableMoveToNextPageChangedHandler,
						footerManager_EnableMoveToPreviousPageChangedHandler,
						footerManager_EnableStartChangedHandler,
						footerManager_EnableHomeChangedHandler,
						footerManager_EnableHeadLockChangedHandler,
						footerManager_EnableHeadUpChangedHandler,
						footerManager_EnableHeadDownChangedHandler,
						footerManager_EnableResumeChangedHandler,
						footerManager_VisibleStartChangedHandler,
						footerManager_VisibleResumeChangedHandler,
						footerManager_VisibleForwardChangedHandler,
						footerManager_VisibleHeadLockChangedHandler,
						footerManager_MaximumPageNumberChangedHandler);
			}
			finally {
				// Runs even if detaching throws. The controller is then marked closed and never
				// retries, while the exception still reaches the caller of close.
				closed = true;
				isClosing = false;
			}
		}
	}
}
