/*
 * Shared controller logic for sample cleaning forms: subclasses supply the workflow data and a
 * warning flag, and getReadyForDisplay waits for both before filling the view with breadcrumb
 * context from triosLink, the image, the text and the warning state. The detail and restart
 * actions submit their work to one static thread pool and return its Future. Each of them raises
 * the busy indicator before submitting and lowers it in the task's finally block. Every failure
 * path calls the releaseResources hook and then passes the exception to the exception manager, and
 * close runs that same hook at most once. restartMethodAsync reads the method's workflow
 * information to choose the next form and navigates through goToForm.
 */
package Dcr.UserInterface.Forms.SampleCleaning.Shared;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.GeometryInformation.GeometryInformationModel;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.MethodWorkflowInformationModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Communication.TriosLink.Models.SampleWorkflowModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrException;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class SampleCleaningControllerBase
        extends FormControllerBase<ISampleCleaningForm, IFormNavigator>
        implements ISampleCleaningController {
    /**
     * A cached pool starts threads on demand and reuses idle ones; being static, it is shared by
     * every instance of every subclass.
     */
    private final static ExecutorService executorService = Executors.newCachedThreadPool();
    protected final ITriosLink triosLink;
    protected final IDcrInstrument dcrInstrument;
    protected final IFooterManager sharedFooterManager;
    protected final IExceptionManager exceptionManager;
    protected final IDialogFactory dialogFactory;

    /**
     * Each collaborator is passed through ArgumentHelper before it is stored, and the navigator
     * and logger go to the base class first.
     */
    public SampleCleaningControllerBase(
            ITriosLink triosLink, IDcrInstrument dcrInstrument, IFooterManager sharedFooterManager,
            IExceptionManager exceptionManager, IDialogFactory dialogFactory,
            IFormNavigator navigator, IDcrLogger logger) {
        super(navigator, logger);
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
    }

    /**
     * Supplies the image, title, instructions and action text for the view; getReadyForDisplay
     * waits on it before it asks for the warning flag.
     */
    protected abstract Future<SampleWorkflowModel> getWorkflowDataAsync();

    /**
     * Decides whether the view is shown in its warning state; it is awaited only after the
     * workflow future has completed.
     */
    protected abstract Future<Boolean> getIsWarningAsync();

    @Override
    public void getReadyForDisplay() {
        // Raised before any blocking work and lowered in the finally block, so the indicator
        // clears after success and after failure.
        BusyManager.setIsBusy(true);
        try {
            SampleWorkflowModel sampleCleaningWorkflow;
            boolean isWarning;
            // Both futures are awaited one after the other on the calling thread, so this method
            // blocks until both subclass tasks finish.
            try {
                // get a workflow model that is used to set up ui
                sampleCleaningWorkflow = getWorkflowDataAsync().get();
                isWarning = getIsWarningAsync().get();
            } catch (Exception ex) {
                // Wrapping checked exceptions such as InterruptedException and ExecutionException
                // lets the outer catch treat them like any other failure; in that case nothing
                // reaches the view.
                throw new DcrException(ex);
            }
            // Breadcrumb context comes from triosLink's current selection, not from the workflow
            // model.
            getView().setBreadCrumbDetails(
                    triosLink.getSelectedMethod(),
                    triosLink.getSelectedSampleInformation(),
                    triosLink.getMethodResults());
            this.getView().setImage(sampleCleaningWorkflow.getImage());
            // The workflow's action text fills the view's notes slot.
            this.getView().setText(sampleCleaningWorkflow.getTitle(),
                    sampleCleaningWorkflow.getInstructions(),
                    sampleCleaningWorkflow.getAction());
            this.getView().setWarning(isWarning);
        } catch (Exception ex) {
            // Resources are released before the exception manager sees the failure, the same order
            // used on every error path in this class.
            releaseResources();
            exceptionManager.handleException(ex);
        } finally {
            BusyManager.setIsBusy(false);
        }
    }

    @Override
    public void next() {
    }

    @Override
    public void goToForm(FormIdEnum page) {
        //remove selected sample name for new tests
        if (page == FormIdEnum.SampleInformation) {
            // For example, when restartMethodAsync ends at SampleInformation it passes through
            // here, so a name left from an earlier test is cleared before that form opens.
            triosLink.resetSelectedSampleName();
        }
        this.getNavigator().gotoPage(page);
    }

    /**
     * closed becomes true once close has finished, whether it succeeded or not, and stays true;
     * both flags are volatile and are written only under synchronizer.
     */
    private volatile boolean closed = false;
    /**
     * True only while releaseResources is running inside close.
     */
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // Other threads wait on the lock until a running close completes and then see closed; Java
        // monitors are reentrant, so a call back into close from releaseResources on the same
        // thread gets past the lock and is stopped by isClosing.
        synchronized (synchronizer) {
            if (closed || isClosing)
                return;
            isClosing = true;
            try {
                releaseResources();
            } finally {
                // Set in finally, so even if releaseResources throws, later calls return at once
                // while that exception still reaches the first caller.
                closed = true;
                isClosing = false;
            }
        }
    }

    @Override
    public void postInitUpdate() {
    }

    @Override
    public Future showMethodDetailsAsync(MethodModel method) {
        // The busy flag is raised on the calling thread before the task is queued and lowered by
        // the task itself, so it stays set while the task waits for a pool thread.
        BusyManager.setIsBusy(true);
        // Exceptions are caught inside run, so the returned Future completes normally with a null
        // result even when the dialog could not be shown.
        return executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // The details are looked up for the method currently selected on triosLink,
                    // and the id and name both come from that same model.
                    MethodModel method = triosLink.getSelectedMethod();
                    // Blocks this pool thread until the details arrive; a failure or interruption
                    // is thrown from get and goes to the catch below.
                    MethodDetailsModel methodDetails =
                            triosLink
                                    .getMethodDetailsAsync(method.getMethodId())
                                    .get();

                    dialogFactory.showMethodDetails(
                            method.getMethodName(),
                            methodDetails);
                } catch (Exception ex) {

                    releaseResources();
                    exceptionManager.handleException(ex);

                } finally {
                    BusyManager.setIsBusy(false);
                }
            }
        });
    }

    @Override
    public Future showSampleDetailsAsync(SampleInformationModel sampleInformation) {
        BusyManager.setIsBusy(true);
        // Uses the same busy and error pattern as showMethodDetailsAsync.
        return executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    dialogFactory.showViewSampleInfo();
                } catch (Exception ex) {
                    releaseResources();
                    exceptionManager.handleException(ex);
                } finally {
                    BusyManager.setIsBusy(false);
                }
            }
        });
    }

    @Override
    public Future showResultDetailsAsync(MethodModel method, SampleInformationModel sampleInformation,
                                         MethodResultsModel methodResults) {
        BusyManager.setIsBusy(true);
        return executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // Start and elapsed times are read from triosLink when the task runs, not when
                    // it was submitted; the method, sample and results are the values passed in.
                    dialogFactory.showMethodResults(
                            method,
                            sampleInformation,
                            methodResults,
                            triosLink.getStartTime(),
                            triosLink.getElapsedTime());
                } catch (Exception ex) {
                    releaseResources();
                    exceptionManager.handleException(ex);
                } finally {
                    BusyManager.setIsBusy(false);
                }
            }
        });
    }

    /**
     * Reloads workflow information for the given method and routes by priority: incorrect geometry
     * first, then high temperature, then calibration, and SampleInformation when none of these
     * applies.
     */
    protected Future restartMethodAsync(final MethodModel methodModel, final IGeometryHelper geometryHelper) {
        BusyManager.setIsBusy(true);
        // The selection is stored on the calling thread before the task is queued, so triosLink
        // already holds this method when the task starts.
        triosLink.setSelectedMethod(methodModel);
        return executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    Future<MethodWorkflowInformationModel> future
                            = triosLink.getMethodWorkflowInformationAsync(methodModel.getMethodId());

                    // Blocks the pool thread until the workflow information is available.
                    MethodWorkflowInformationModel firstWorkflowInformation = future.get();
                    GeometryInformationModel geometryInformationModel
                            = firstWorkflowInformation.getGeometry();

                    // Geometry and its image id are stored before any check, so triosLink holds
                    // them even when the installed geometry is reported as incorrect.
                    triosLink.setGeometry(geometryInformationModel.getGeometry());
                    triosLink.setGeometryImageId(geometryInformationModel.getGeometryImageId());

                    // incorrect geometry installed
                    if (!geometryInformationModel.getIsCorrect()) {
                        getLogger().warning("Incorrect geometry detected!");
                        // The callback picks the next form: true returns to MethodSelect and false
                        // goes to CorrectGeometryInstalled; a null Boolean would throw on unboxing
                        // and be handled by the callback's own catch.
                        dialogFactory.showIncorrectGeometry(new IRunnableWithParameter<Boolean>() {

                                    @Override
                                    public void run(Boolean selectNewMethod) {
                                        try {
                                            if (selectNewMethod) {
                                                getLogger().info("End user selected new method!");
                                                goToForm(FormIdEnum.MethodSelect);
                                            } else {
                                                goToForm(FormIdEnum.CorrectGeometryInstalled);
                                            }
                                        } catch (Exception ex) {
                                            // Failures inside the callback are caught here, so
                                            // they never propagate to whatever invokes the
                                            // callback.
                                            releaseResources();
                                            exceptionManager.handleException(ex);
                                        }
                                    }
                                },
                                geometryInformationModel.getGeometry(),
                                geometryInformationModel.getGeometryImageId(),
                                geometryHelper);
                    }
                    //high temperature
                    else if (firstWorkflowInformation.getIsHighTemperature()) {
                        getLogger().warning("High temperature step detected in the test!");

                        // When the user accepts the risk, the calibration check is repeated inside
                        // the callback, so a high temperature method that also needs calibration
                        // reaches GeometryCalibration only after consent.
                        dialogFactory.showHighTemperatureWarning(new IRunnableWithParameter<Boolean>() {
                            @Override
                            public void run(Boolean userAcceptedRisk) {
                                try {
                                    // end user didn't consent to high temperature so go back to method select
                                    if (!userAcceptedRisk) {
                                        getLogger().info("End user did not consent high temperature, going back to Method Select Page!");
                                        goToForm(FormIdEnum.MethodSelect);
                                    }//goto geometry calibration if the geometry needs calibration
                                    else if (firstWorkflowInformation.getNeedsCalibration()) {
                                        getLogger().warning("Geometry needs calibration!");

                                        goToForm(FormIdEnum.GeometryCalibration);
                                    } else // everything ok, go to sample information form
                                    {
                                        getLogger().info("Everything is ok, moving to Sample info!");

                                        goToForm(FormIdEnum.SampleInformation);
                                    }
                                } catch (Exception ex) {
                                    releaseResources();
                                    exceptionManager.handleException(ex);
                                }
                            }
                        });
                    }//goto geometry calibration if the geometry needs calibration
                    else if (firstWorkflowInformation.getNeedsCalibration()) {
                        getLogger().warning("Geometry needs calibration!");
                        goToForm(FormIdEnum.GeometryCalibration);
                    }// everything ok, go to sample information form
                    else {
                        getLogger().info("Everything is ok, moving to Sample info!");
                        goToForm(FormIdEnum.SampleInformation);
                    }
                } catch (Exception ex) {
                    // if we got here, make sure light is turned off
                    dcrInstrument.turnLightOffAsync();

                    // turnLightOffAsync is called without waiting on any result, so the release
                    // and the report follow at once.
                    releaseResources();
                    exceptionManager.handleException(ex);
                } finally {
                    // Lowered on every path, including the error path above.
                    BusyManager.setIsBusy(false);
                }
            }
        });
    }

    /**
     * Hook called on every error path and once by close; it does nothing here, and subclasses may
     * override it.
     */
    protected void releaseResources() {
    }
}
