/*
 * Drives the detach-geometry step of the solvent-trap cleaning workflow. Loading the Clean2
 * workflow model also marks the geometry as removed on the link, and the forward button moves the
 * head to the model's cleaning gap. While the head travels, each head-moving-stopped event runs
 * the head-stuck detector, and a stuck event from the detector latches isHeadStuck. When the move
 * ends, the controller either reloads this form (stuck) or moves on to the clean-sample form. The
 * stop button stops the instrument, restores the footer buttons and cancels an unfinished gap
 * move, which ends the forward handler's wait without navigating. releaseResources runs before
 * every navigation and drops this controller's footer handlers and all head-stuck handlers.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.DetachGeometry;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IHeadStuckDetector;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningControllerBase;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DetachGeometryController extends SampleCleaningControllerBase implements IDetachGeometryController
{
	private static final ExecutorService executorService = Executors.newCachedThreadPool();
	private volatile SampleWorkflowModel detachGeometryTrapCleaningWorkflowModel;
	/**
	 * Guards both the workflow load and the check-and-set of isStopping.
	 */
	private final Object synchronizer = new Object();
	/**
	 * Passed to the head-stuck detector together with the model's gap; how they are applied is up
	 * to the detector.
	 */
	private static final int NUMBER_OF_GAP_VELOCITIES_TO_AVERAGE = 3;
	private static final double GAP_VELOCITY_THRESHOLD = 1.0;

	private final IHeadStuckDetector headStuckDetector;
	/**
	 * Latched true by the head-stuck event and cleared only by the forward handler after it has
	 * acted on it.
	 */
	private boolean isHeadStuck = false;
	/**
	 * The gap move in flight, kept so the stop handler can cancel it; set to null after a
	 * cancelled move.
	 */
	private Future goToGapFuture;
	/**
	 * Set while a stop is being handled, so repeated stop presses are ignored instead of running
	 * twice.
	 */
	private volatile boolean isStopping = false;

	public DetachGeometryController(
			ITriosLink triosLink,
			IDcrInstrument dcrInstrument,
			IFooterManager sharedFooterManager,
			IExceptionManager exceptionManager,
			IDialogFactory dialogFactory,
			IFormNavigator navigator,
			IDcrLogger logger,
			IHeadStuckDetector headStuckDetector)
	{
		super(triosLink, dcrInstrument, sharedFooterManager, exceptionManager, dialogFactory, navigator, logger);

		this.headStuckDetector = ArgumentHelper.throwIfNull(headStuckDetector, "headStuckDetector");
	}

	@Override
	protected Future<SampleWorkflowModel> getWorkflowDataAsync()
	{
		// The lock is held while waiting on the link, so a stop press that wants to check
		// isStopping waits until loading ends.
		synchronized (synchronizer)
		{
			try
			{
				Future<SampleWorkflowModel> workflowFuture = triosLink.getClean2WorkflowAsync(triosLink.getSelectedMethod().getMethodId());
				detachGeometryTrapCleaningWorkflowModel = workflowFuture.get();

				// Set Is Geometry Removed system state
				triosLink.setIsGeometryRemoved(true);
			}
			catch (Exception ex)
			{
				releaseResources();
				exceptionManager.handleException(ex);
			}

			// After a failure the flag stays unset and the future carries the previously loaded
			// model, null on a first load.
			return new CompletedFuture<>(detachGeometryTrapCleaningWorkflowModel);
		}
	}

	@Override
	protected Future<Boolean> getIsWarningAsync()
	{
		// The detach step always reports a warning to the base.
		return new CompletedFuture<>(true);
	}

	@Override
	public void getReadyForDisplay()
	{
		BusyManager.setIsBusy(true);

		sharedFooterManager.registerStopRequestHandler(
				this,
				new IRunnableWithParameter<Object>()
				{
					@Override
					public void run(Object parameter)
					{
						// Checking and setting the flag under the lock lets only the first of
						// overlapping stop presses proceed; finally clears it, so a later stop
						// works again.
						synchronized (synchronizer)
						{
							if (isStopping)
							{
								getLogger().info("Stop request ignored because stop process is already in progress");
								return;
							}

							isStopping = true;
						}

						try
						{
							BusyManager.setIsBusy(true);

							getLogger().info("Entering");

							// The stop is issued without waiting for it to complete.
							dcrInstrument.stopAllAsync();

							// Restore the footer buttons
							sharedFooterManager.enableBack(false);
							sharedFooterManager.enableForward(true);
							sharedFooterManager.enableStart(false);
							sharedFooterManager.enableHome(true);
							sharedFooterManager.enableHeadUp(true);
							sharedFooterManager.enableHeadDown(true);
							sharedFooterManager.enableHeadLock(true);

							// Cancel a go to gap task that is still in progress
							if (goToGapFuture != null && goToGapFuture.isDone() == false)
							{
								// cancel(true) interrupts the move, so the forward handler's
								// waiting get throws CancellationException and that handler skips
								// navigation.
								boolean isCancelled = goToGapFuture.cancel(true);
								getLogger().info("Going to cleaning gap was cancelled : " + isCancelled);
							}

							getLogger().info("Exiting");
						}
						catch (Exception ex)
						{
							releaseResources();
							exceptionManager.handleException(ex);
						}
						finally
						{
							synchronized (synchronizer)
							{
								isStopping = false;
							}

							BusyManager.setIsBusy(false);
						}
					}
				});

		sharedFooterManager.registerNavigateToHomeRequestHandler(
				this,
				new IRunnableWithParameter<Object>()
				{
					@Override
					public void run(Object parameter)
					{
						goToForm(FormIdEnum.MethodSelect);
					}
				});

		sharedFooterManager.registerNavigateForwardRequestHandler(
				this,
				new IRunnableWithParameter<Object>()
				{
					@Override
					public void run(Object parameter)
					{
						BusyManager.setIsBusy(true);

						// A new handler is made for each forward press so that this same instance
						// can be removed in finally, which keeps handlers from piling up across
						// presses.
						IEventHandler<IDcrInstrument, Object> headStoppedMovingEventHandler = new IEventHandler<IDcrInstrument, Object>()
						{
							@Override
							public void handleEvent(IDcrInstrument source, Object parameter)
							{
								try
								{
									// The detector checks against the model's gap; any failure
									// here releases all handlers and is reported.
									headStuckDetector.detectHeadStuckAsync(GAP_VELOCITY_THRESHOLD, detachGeometryTrapCleaningWorkflowModel.getGap(), NUMBER_OF_GAP_VELOCITIES_TO_AVERAGE).get();
								}
								catch (Exception ex)
								{
									releaseResources();
									exceptionManager.handleException(ex);
								}
							}
						};

						try
						{
							// Disable the footer buttons while the head moves
							sharedFooterManager.enableBack(false);
							sharedFooterManager.enableForward(false);
							sharedFooterManager.enableHome(false);
							sharedFooterManager.enableHeadUp(false);
							sharedFooterManager.enableHeadDown(false);
							sharedFooterManager.enableHeadLock(false);

							// Attached before the move starts so that stop events during the move
							// are seen.
							dcrInstrument.getHeadMovingStopped().addEventHandler(headStoppedMovingEventHandler);

							// Go to the cleaning gap position
							goToGapFuture = dcrInstrument.gotoGapAsync(detachGeometryTrapCleaningWorkflowModel.getGap().floatValue());
							// Waits for the move to end; a stop press cancels it and control jumps
							// to the CancellationException catch.
							goToGapFuture.get();

							// The flag is read only after the move has returned.
							if (isHeadStuck)
							{
								dcrInstrument.stopAllAsync();
								isHeadStuck = false;
								// The flag is cleared before this same form is reloaded, so the
								// next attempt starts as not stuck.
								goToForm(FormIdEnum.SolventTrapCleaningWorkflowDetachGeometry);
							}
							else
							{
								goToForm(FormIdEnum.SolventTrapCleaningWorkflowCleanSample);
							}
						}
						catch (CancellationException ex)
						{
							// Cancellation by stop is expected, so it is only logged; nothing
							// navigates, and the stop handler has already restored the footer.
							goToGapFuture = null;
							getLogger().info("Going to gap was cancelled on detach geometry page of solvent workflow. Dont worry this is expectated when stop is pressed " + ex);
						}
						catch (InterruptedException ex)
						{
							getLogger().info("Going to gap was interrupted on detach geometry page of solvent workflow. Dont worry this is expectated when stop is pressed " + ex);
						}
						catch (Exception ex)
						{
							releaseResources();
							exceptionManager.handleException(ex);
						}
						finally
						{
							BusyManager.setIsBusy(false);

							// Removing the handler here covers success, cancellation and failure
							// alike.
							dcrInstrument.getHeadMovingStopped().removeEventHandler(headStoppedMovingEventHandler);
						}
					}
				});

		// Registered on each getReadyForDisplay; releaseResources clears it along with any other
		// headStuckChanged handlers.
		headStuckDetector.getHeadStuckChanged().addEventHandler(new IEventHandler<IHeadStuckDetector, Boolean>()
		{
			@Override
			public void handleEvent(IHeadStuckDetector source, Boolean isHeadStuck)
			{
				if (isHeadStuck)
				{
					getLogger().info("Received head stuck event");

					// Only a stuck state is recorded, so a later not-stuck event does not clear it
					DetachGeometryController.this.isHeadStuck = isHeadStuck;
				}
			}
		});

		super.getReadyForDisplay();
	}

	@Override
	public void goToForm(FormIdEnum page)
	{
		releaseResources();

		super.goToForm(page);
	}

	@Override
	public void releaseResources()
	{
		super.releaseResources();

		// Remove all events by this controller from shared footer manager
		sharedFooterManager.unRegisterAllHandlersForOwner(this);

		// Deletes every handler on the detector's event, not only this controller's.
		headStuckDetector.getHeadStuckChanged().deleteAllEventHandlers();
	}

	@Override
	public void postInitUpdate()
	{
		// Matches the state the stop handler restores after forward has disabled the buttons.
		sharedFooterManager.enableBack(false);
		sharedFooterManager.enableForward(true);
		sharedFooterManager.enableStart(false);
		sharedFooterManager.enableHome(true);
		sharedFooterManager.enableHeadUp(true);
		sharedFooterManager.enableHeadDown(true);
		sharedFooterManager.enableHeadLock(true);
	}
}
