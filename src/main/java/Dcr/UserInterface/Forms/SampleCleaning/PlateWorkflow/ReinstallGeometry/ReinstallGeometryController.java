package Dcr.UserInterface.Forms.SampleCleaning.PlateWorkflow.ReinstallGeometry;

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

/**
 * Controller for the reinstall geometry page.
 */
public class ReinstallGeometryController
    extends SampleCleaningControllerBase
    implements IReinstallGeometryController
{
    @SuppressWarnings("unused")
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Last fetched workflow; returned again if a later fetch fails, or null if none succeeded.
     */
    private volatile SampleWorkflowModel reinstallCleaningWorkflowModel;
    @SuppressWarnings("FieldCanBeLocal")
    private final Object synchronizer = new Object();
    /**
     * Passed to restartMethodAsync when the user presses forward.
     */
    private final IGeometryHelper geometryHelper;

    /**
     * Initializes a new instance of the ReinstallGeometryController class.
     *
     * @param triosLink The TriOS link.
     * @param dcrInstrument The object used to communicate with the DCR.
     * @param sharedFooterManager The shared footer manager.
     * @param exceptionManager The exception manager.
     * @param dialogFactory The factory to create dialogs.
     * @param navigator The form navigator.
     * @param logger The logger.
     * @param geometryHelper The helper used for geometry operations.
     */
    public ReinstallGeometryController(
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

        // A null helper fails construction here.
        this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper, "geometryHelper");
    }


    @Override
    protected Future<SampleWorkflowModel> getWorkflowDataAsync()
    {
        synchronized (synchronizer)
        {
                try
                {
                    // Blocks the caller until TriOS returns the reinstall workflow for the
                    // selected method.
                    Future<SampleWorkflowModel> workflowFuture =
                        triosLink.getReinstallGeometryWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                    reinstallCleaningWorkflowModel = workflowFuture.get();
                }
                catch (Exception ex)
                {
                    // Releases this page's handlers before the error is reported.
                    releaseResources();
                    exceptionManager.handleException(ex);
                }

            return new CompletedFuture<>(reinstallCleaningWorkflowModel);
        }
    }

    @Override
    protected Future<Boolean> getIsWarningAsync()
    {
        // No warnings need to be shown on this page.
        return new CompletedFuture<>(false);
    }

    @Override
    public void getReadyForDisplay()
    {
        BusyManager.setIsBusy(true);

        // This stop handler only requests the stop; it has no reentrancy guard and leaves the
        // footer unchanged.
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

                        // Request to stop all operations asynchronously so this handler does not block.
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
                        // We are finished, no longer busy.
                        BusyManager.setIsBusy(false);
                    }
                }
            });

        // When user presses the "home" button go to the method select form.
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

        // When user presses the "forward" button, restart the selected method.
        sharedFooterManager.registerNavigateForwardRequestHandler(
            this,
            new IRunnableWithParameter<Object>()
            {
                @Override
                public void run(Object parameter)
                {
                    BusyManager.setIsBusy(true);

                    try
                    {
                        // Blocks until the restart finishes; this handler itself does not navigate
                        // anywhere.
                        restartMethodAsync(triosLink.getSelectedMethod(), geometryHelper).get();

                    }
                    catch (Exception ex)
                    {
                        // Any failure, including one while waiting on the restart, releases
                        // handlers and is reported.
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                    finally
                    {
                        // We are finished, no longer busy.
                        BusyManager.setIsBusy(false);
                    }
                }
            });

        super.getReadyForDisplay();
    }

    @Override
    public void goToForm(FormIdEnum form)
    {
        // Released first so this controller's footer handlers do not fire on the next page.
        releaseResources();
        super.goToForm(form);
    }

    @Override
    public void releaseResources()
    {
        super.releaseResources();

        // Unregister handlers registered by this controller.
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }

    @Override
    public void postInitUpdate()
    {
        // Initial footer: back and start off; forward, home and head controls on.
        sharedFooterManager.enableBack(false);
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(false);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableHeadLock(true);
    }
}
