/*
 * Drives the reinstall-geometry step of the solvent-trap cleaning workflow. It loads the workflow
 * model for the selected method and wires the footer's stop, home and forward buttons to
 * instrument and navigation actions. getReadyForDisplay registers the footer handlers before
 * handing over to the base class. Both ways out of the form go through goToForm, which calls
 * releaseResources first, so this controller's footer handlers are unregistered before the next
 * form appears. Any failure in a handler also releases resources and then passes the exception to
 * the exception manager.
 */
package Dcr.UserInterface.Forms.SampleCleaning.SolventTrapWorkflow.ReinstallGeometry;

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

public class ReinstallGeometryController extends SampleCleaningControllerBase implements IReinstallGeometryController {

    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    private final IGeometryHelper geometryHelper;

    /**
     * Written only inside the synchronized fetch. If a fetch throws, the returned future carries
     * whatever the field held before, which is null on a first call.
     */
    private volatile SampleWorkflowModel reinstallGeometryCleaningWorkflowModel;

    private final Object synchronizer = new Object();

    public ReinstallGeometryController(ITriosLink triosLink,
                                  IDcrInstrument dcrInstrument,
                                  IFooterManager sharedFooterManager,
                                  IExceptionManager exceptionManager,
                                  IDialogFactory dialogFactory,
                                  IFormNavigator navigator,
                                  IDcrLogger logger
            , IGeometryHelper geometryHelper) {
        super(triosLink, dcrInstrument, sharedFooterManager, exceptionManager, dialogFactory, navigator, logger);

        this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper,"geometryHelper");
    }

    @Override
    protected Future<SampleWorkflowModel> getWorkflowDataAsync() {
        // The lock serializes concurrent fetches, so the value written and the value wrapped in
        // the returned future come from the same call.
        synchronized (synchronizer) {
            try {
                Future<SampleWorkflowModel> clean1WorkflowModelTask = triosLink.getReinstallGeometryWorkflowAsync(triosLink.getSelectedMethod().getMethodId());
                // get() blocks the calling thread until the link answers, so by the time this
                // method returns the work is already finished and the future it hands back is
                // already complete.
                reinstallGeometryCleaningWorkflowModel = clean1WorkflowModelTask.get();
            } catch (Exception ex) {
                // Footer handlers are dropped before the error is reported, so no button can act
                // on a form whose data failed to load.
                releaseResources();
                exceptionManager.handleException(ex);
            }
            return new CompletedFuture<SampleWorkflowModel>(reinstallGeometryCleaningWorkflowModel);
        }
    }

    @Override
    protected Future<Boolean> getIsWarningAsync() {
        // This step never shows a warning state.
        return new CompletedFuture<Boolean>(false);
    }

    public void getReadyForDisplay() {

        BusyManager.setIsBusy(true);

        sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter() {
            @Override
            public void run(Object parameter) {

                BusyManager.setIsBusy(true);

                try {

                    getLogger().info("Entering");

                    // The future from stopAllAsync is not awaited, so the busy flag clears once
                    // the stop has been requested, not when the instrument has actually stopped.
                    dcrInstrument.stopAllAsync();

                    getLogger().info("Exiting");

                } catch (Exception ex) {
                    releaseResources();
                    exceptionManager.handleException(ex);
                } finally {
                    BusyManager.setIsBusy(false);
                }
            }
        });

        sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter() {
            @Override
            public void run(Object parameter) {
                // Uses this class's goToForm override, so resources are released before
                // navigation.
                ReinstallGeometryController.this.goToForm(FormIdEnum.MethodSelect);
            }
        });

        sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter() {
            public void run(Object parameter) {

                BusyManager.setIsBusy(true);

                try {
                    // get() blocks until the restart with the selected method finishes, which
                    // keeps the busy indicator up for the whole restart.
                    restartMethodAsync(triosLink.getSelectedMethod(), geometryHelper).get();
                } catch (Exception ex) {
                    releaseResources();
                    exceptionManager.handleException(ex);

                } finally {
                    BusyManager.setIsBusy(false);
                }
            }
        });

        // Runs after the three handlers are registered, so the footer is already wired when the
        // base prepares the form.
        super.getReadyForDisplay();
    }

    @Override
    public void goToForm(FormIdEnum page) {
        // Releasing first keeps this controller's footer handlers from firing once the next form
        // is active.
        releaseResources();
        super.goToForm(page);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Removes every footer handler registered with this controller as owner, which includes
        // the stop, home and forward handlers set up in getReadyForDisplay.
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }

    @Override
    public void postInitUpdate() {
        // Forward, home and the head controls are usable on this step, while back and start stay
        // disabled.
        sharedFooterManager.enableBack(false);
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(false);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableHeadLock(true);
    }
}
