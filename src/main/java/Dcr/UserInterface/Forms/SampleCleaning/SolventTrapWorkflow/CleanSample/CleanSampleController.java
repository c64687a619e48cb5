/*
 * Drives the clean-sample step of the solvent-trap cleaning workflow. It loads the step's workflow
 * model from the link, wires the shared footer's stop, home and forward buttons to this
 * controller, and sets the footer's starting button states. The link's geometry-removed flag,
 * which the detach-geometry step sets, chooses which workflow is loaded. The same flag decides
 * where forward leads: to the reinstall-geometry form, or straight to restarting the selected
 * method. Leaving the form and every failure go through releaseResources, which drops this
 * controller's footer handlers so they cannot fire after navigation.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.CleanSample;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.CompletedFuture;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Forms.SampleCleaning.Shared.SampleCleaningControllerBase;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CleanSampleController extends SampleCleaningControllerBase implements ICleanSampleController
{
	private static final ExecutorService executorService = Executors.newCachedThreadPool();
	/**
	 * Holds the last loaded model; volatile so a read from another thread sees the latest load.
	 */
	private volatile SampleWorkflowModel cleanSampleWorkflowModel;
	private final Object synchronizer = new Object();
	private final IGeometryHelper geometryHelper;

	public CleanSampleController(
			ITriosLink triosLink,
			IDcrInstrument dcrInstrument,
			IFooterManager sharedFooterManager,
			IExceptionManager exceptionManager,
			IDialogFactory dialogFactory,
			IFormNavigator navigator,
			IDcrLogger logger,
			IGeometryHelper geometryHelper)
	{
		super(triosLink, dcrInstrument, sharedFooterManager, exceptionManager, dialogFactory, navigator, logger);

		this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper, "geometryHelper");
	}

	@Override
	protected Future<SampleWorkflowModel> getWorkflowDataAsync()
	{
		// The lock is held across the blocking get, so overlapping loads run one after another.
		synchronized (synchronizer)
		{
			try
			{
				Future<SampleWorkflowModel> workflowFuture;

				// Geometry removed selects the Clean4 workflow, otherwise Clean3; both are looked
				// up by the selected method's id.
				if (triosLink.getIsGeometryRemoved())
					workflowFuture = triosLink.getClean4WorkflowAsync(triosLink.getSelectedMethod().getMethodId());
				else
					workflowFuture = triosLink.getClean3WorkflowAsync(triosLink.getSelectedMethod().getMethodId());

				cleanSampleWorkflowModel = workflowFuture.get();
			}
			catch (Exception ex)
			{
				// On failure the handlers are dropped before the error is reported, and the
				// returned future carries whatever model was loaded before, null on a first load.
				releaseResources();
				exceptionManager.handleException(ex);
			}

			return new CompletedFuture<>(cleanSampleWorkflowModel);
		}
	}

	@Override
	protected Future<Boolean> getIsWarningAsync()
	{
		// The clean step never reports a warning, unlike the detach-geometry step, which always
		// does.
		return new CompletedFuture<>(false);
	}

	@Override
	public void getReadyForDisplay()
	{
		BusyManager.setIsBusy(true);

		// Each handler is registered with this controller as owner, which lets releaseResources
		// remove all of them in one call.
		sharedFooterManager.registerStopRequestHandler(
				this,
				new IRunnableWithParameter<Object>()
				{
					@Override
					public void run(Object parameter)
					{
						BusyManager.setIsBusy(true);

						try
						{
							getLogger().info("Entering");

							// The stop call's future is not awaited, so Busy is cleared once the
							// request is issued, not when the instrument has stopped.
							dcrInstrument.stopAllAsync();
							getLogger().info("Exiting");
						}
						catch (Exception ex)
						{
							releaseResources();
							exceptionManager.handleException(ex);
						}
						finally
						{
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

						// The restart is waited on with get, so Busy stays set until it finishes
						// and a failure reaches the catch below.
						try
						{
							// With the geometry removed, go through reinstalling it instead of restarting the method directly
							if (triosLink.getIsGeometryRemoved())
								goToForm(FormIdEnum.SolventTrapCleaningWorkflowReinstallGeometry);
							else
								restartMethodAsync(triosLink.getSelectedMethod(), geometryHelper).get();
						}
						catch (Exception ex)
						{
							releaseResources();
							exceptionManager.handleException(ex);
						}
						finally
						{
							BusyManager.setIsBusy(false);
						}
					}
				});

		// The handlers are registered before the base preparation runs.
		super.getReadyForDisplay();
	}

	@Override
	public void goToForm(FormIdEnum page)
	{
		// Handlers are released before navigating so the next form starts with a footer free of
		// this controller's handlers.
		releaseResources();

		super.goToForm(page);
	}

	@Override
	public void releaseResources()
	{
		super.releaseResources();

		// Remove all events by this controller from shared footer manager
		sharedFooterManager.unRegisterAllHandlersForOwner(this);
	}

	@Override
	public void postInitUpdate()
	{
		// Forward is the only way on from this step, so back and start stay off.
		sharedFooterManager.enableBack(false);
		sharedFooterManager.enableForward(true);
		sharedFooterManager.enableStart(false);
		sharedFooterManager.enableHome(true);
		sharedFooterManager.enableHeadUp(true);
		sharedFooterManager.enableHeadDown(true);
		sharedFooterManager.enableHeadLock(true);
	}
}
