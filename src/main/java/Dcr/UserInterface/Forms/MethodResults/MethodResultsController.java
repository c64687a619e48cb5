/*
 * Drives the screen shown after a method run, where the user reviews results and moves on to
 * cleaning. getReadyForDisplay registers three footer handlers (stop, forward, home) under this
 * controller as owner, loads the sample, method and results from triosLink with placeholder models
 * when any is null, logs them and hands them to the view. The forward handler reads the instrument
 * temperature, may show a warning, then picks a cleaning workflow from the installed geometry.
 * Every catch block, goToForm and close call releaseResources, which unregisters this owner's
 * footer handlers. The detail dialogs run on a shared thread pool and clear the busy flag when
 * they finish.
 */
package Dcr.UserInterface.Forms.MethodResults;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodRunStatus;
import Dcr.Communication.TriosLink.Models.MethodResults.ResultModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Dialogs.MethodDetails.GeometryConstants;
import Dcr.UserInterface.Forms.FormControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

import com.google.common.collect.ImmutableList;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**************************************************************************
 * Controller for the method results form.
 **************************************************************************/
public class MethodResultsController extends FormControllerBase<IMethodResultsForm, IFormNavigator> implements IMethodResultsController {
    private final IDcrInstrument dcrInstrument;
    private final IExceptionManager exceptionManager;
    private final IFooterManager sharedFooterManager;
    private final ITriosLink triosLink;
    private final IDialogFactory dialogFactory;

    /**
     * Static, so one cached pool serves every instance; threads are created on demand and reused,
     * and each show…DetailsAsync call submits one task to it.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Compared with >=, so a reading of exactly 44.0 already goes on to the warning check, while
     * 43.9 skips it.
     */
    private static final float SAFE_TEMPERATURE_LIMIT = 44.0f;

    /**
     * Assigned in getReadyForDisplay and read later by the forward handler, so that handler relies
     * on getReadyForDisplay having run first.
     */
    private MethodResultsModel methodResultModel;

    /************************************************************************
     * Ctor. Pass in args to parent class, get the rest of the subscribers.
     ***********************************************************************/
    public MethodResultsController(
            final ITriosLink triosLink,
            final IDcrInstrument dcrInstrument,
            final IFooterManager sharedFooterManager,
            final IExceptionManager exceptionManager,
            final IDialogFactory dialogFactory,
            final IFormNavigator navigator,
            final IDcrLogger logger) {
        super(navigator, logger);

        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
    }

    /************************************************************************
     * Make sure the view is ready.
     ***********************************************************************/
    @Override
    public void getReadyForDisplay() {
        getLogger().info("Entering");

        // Set before any registration or loading; the finally block below clears it even when an
        // exception was caught and handed to the exception manager.
        BusyManager.setIsBusy(true);
        try {
            // Register the click handlers for the footer manager.
            sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object parameter) {
                    try {
                        getLogger().info("Entering");
                        // The value returned by the call is not waited on, so the handler returns
                        // right after requesting the stop and only exceptions thrown by the call
                        // itself reach the catch.
                        dcrInstrument.stopAllAsync();
                        getLogger().info("Exiting");
                    } catch (Exception ex) {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                }
            });

            // Register the navigate forward event for sample screen.
            sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object parameter) {
                    try {
                        // Reset isGeometryRemoved to initial state.
                        triosLink.setIsGeometryRemoved(false);

                        // get() blocks this handler until the reading arrives; a failed or
                        // interrupted read throws into the catch below, which drops the handlers
                        // and reports the error without navigating.
                        final float temperatureNearPeltier = dcrInstrument.getCurrentTemperatureAsync().get();

                        // The warning dialog needs both conditions: a reading at or above the
                        // limit and the results model's display flag set to true.
                        if (temperatureNearPeltier >= SAFE_TEMPERATURE_LIMIT) {
                            getLogger().info("isDisplayCleaningTemperatureWarning " + methodResultModel.isDisplayCleaningTemperatureWarning());

                            if (methodResultModel.isDisplayCleaningTemperatureWarning()) {
                                // Show high temp warning.
                                dialogFactory.showHighTemperatureWarningCleaning(new IRunnableWithParameter<Boolean>() {
                                    @Override
                                    public void run(Boolean userAcceptedRisk) {
                                        try {
                                            if (!userAcceptedRisk) {
                                                getLogger().info("End user did not accept high temperature warning. THERE IS NO BUTTON TO LAND HERE!");
                                                return;
                                            } else {
                                                getLogger().info("End user accepted the high temperature warning");
                                            }
                                        } catch (Exception ex) {
                                            releaseResources();
                                            exceptionManager.handleException(ex);
                                        }
                                    }
                                });
                            }
                        }

                        // The checks run in order: any of four cylinder types (matched
                        // case-insensitively) wins, then a solvent trap flag equal to "true" in
                        // any case, and otherwise the plate workflow is used.
                        String geometryType = triosLink.getGeometry().get(GeometryValidationItem.GeometryType);
                        if (geometryType.equalsIgnoreCase(GeometryConstants.Type.DinConcentricCylinder) ||
                             geometryType.equalsIgnoreCase(GeometryConstants.Type.VaneConcentricCylinder) ||
                             geometryType.equalsIgnoreCase(GeometryConstants.Type.RecessedConcentricCylinder) ||
                             geometryType.equalsIgnoreCase(GeometryConstants.Type.DoubleWalledConcentricCylinder)) {
                            getLogger().info("Cylinder geometry present, going to cylinder workflow for cleaning.");
                            goToForm(FormIdEnum.CylinderCleaningWorkflowDetachGeometry);
                        } else if (triosLink.getGeometry().get(GeometryValidationItem.InstallSolventTrap) != null
                                && triosLink.getGeometry().get(GeometryValidationItem.InstallSolventTrap).equalsIgnoreCase("true")) { // if plate geometry with solvent trap, go to solvent trap cleaning workflow
                            // For example, a non-cylinder geometry with InstallSolventTrap set to
                            // "TRUE" lands here; the same geometry with the flag missing or
                            // "false" falls through to the plate workflow.
                            getLogger().info("Solvent trap is present, going to solvent trap workflow for cleaning.");
                            goToForm(FormIdEnum.SolventTrapCleaningWorkflowRemoveSolventTrap);
                        } else {
                            getLogger().info("No Solvent trap present, going to plate workflow for cleaning.");
                            goToForm(FormIdEnum.PlateCleaningWorkflowRaiseHead);
                        }
                    } catch (Exception ex) {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                }
            });

            // Register the click handler for the navigate to main page event.
            sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object target) {
                    // This handler has no try block of its own; goToForm releases the footer
                    // handlers before navigating.
                    goToForm(FormIdEnum.MethodSelect);
                }
            });

            // Each triosLink getter is called twice, once for the null check and once for the
            // value; placeholders with empty strings keep the logging and view calls below from
            // receiving null.
            SampleInformationModel sampleInformation = triosLink.getSelectedSampleInformation() == null?new SampleInformationModel("", "", ""): triosLink.getSelectedSampleInformation();

            MethodModel selectedMethod = triosLink.getSelectedMethod() == null?new MethodModel(UUID.fromString("00000000-0000-0000-0000-000000000000"), ""): triosLink.getSelectedMethod();

            // The fallback results model reports Errored with no file path, an empty result list
            // and the cleaning-temperature warning flag set to true.
            methodResultModel = triosLink.getMethodResults() == null?new MethodResultsModel(MethodRunStatus.Errored, "", ImmutableList.<ResultModel>of(), true): triosLink.getMethodResults();

            getLogger().info("Sample information sample name %s project name %s operator name %s", sampleInformation.getSampleName(), sampleInformation.getProjectName(), sampleInformation.getOperatorName());
            getLogger().info("Selected Method ID %s method name %s", selectedMethod.getMethodId().toString(), selectedMethod.getMethodName());
            getLogger().info("Method Results status %s file path %s", methodResultModel.getStatus().toString(), methodResultModel.getResultFilePath());
            // Logs three lines per result; an empty result list, as in the fallback model, logs
            // nothing here.
            for (ResultModel eachResult:methodResultModel.getResults()) {
                getLogger().info("eachResult name %s", eachResult.getName());
                getLogger().info("eachResult success %b", eachResult.getIsSuccess());
                getLogger().info("eachResult actualValue %f", Double.valueOf(eachResult.getActualValue()));
            }

            // Set the labels.
            getView().setMethodInformation(selectedMethod);
            getView().setSampleInformation(sampleInformation);
            getView().setMethodResultsInformation(methodResultModel);

            // Set the start and elapsed time.
            getView().setStartTime(triosLink.getStartTime());
            getView().setElapsedTime(triosLink.getElapsedTime());
        } catch (Exception ex) {
            // Drops the handlers registered above so a screen whose setup failed leaves no footer
            // handlers pointing at this controller.
            releaseResources();
            exceptionManager.handleException(ex);
        } finally {
            BusyManager.setIsBusy(false);

            getLogger().info("Exiting");
        }
    }

    /*
     * Everything is handled on entry so no next.
     */
    @Override
    public void next() {
    }

    /**************************************************************************
     * Go to the specified page
     * @param page The page to goto.
     *************************************************************************/
    @Override
    public void goToForm(final FormIdEnum page) {
        // Unsubscribe from all the footer requests before navigating.
        releaseResources();

        // Navigation happens only after unregistering, so footer clicks handled by the next page
        // can't reach this controller's handlers.
        getNavigator().gotoPage(page);
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    /**************************************************************************
     * Close the controller.
     *************************************************************************/
    @Override
    public void close() throws Exception {
        // The lock makes close run its body once: any later or concurrent call sees closed or
        // isClosing and returns. closed is set in the finally block, so even if releaseResources
        // throws, close is not attempted again.
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
                // Unregister the handlers when done.
                releaseResources();
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }

    /**
     * Only sets footer button states; the footer click handlers themselves are registered in
     * getReadyForDisplay.
     */
    @Override
    public void postInitUpdate() {
        // Disable the back button until navigation is supported.
        sharedFooterManager.enableBack(false);

        // Movement of the head shouldn't really be an issue after the method run.
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
    }

    /**************************************************************************
     * We know we are running because the user wants to see details about the selected method,
     * so set busy state before starting the task.
     *************************************************************************/
    @Override
    public Future showMethodDetailsAsync(final MethodModel methodModel) {
        BusyManager.setIsBusy(true);

        // Busy is set on the calling thread before submitting and cleared by the worker in
        // finally. Exceptions thrown in the task are handled inside it, so the returned Future
        // completes once the dialog call returns or the error has been handled.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Get the method details.
                    Future<MethodDetailsModel> methodDetailsTaskWithResult = triosLink.getMethodDetailsAsync(methodModel.getMethodId());
                    // Blocks the pool thread, not the caller, until the details for the method's
                    // ID arrive.
                    MethodDetailsModel methodDetailsModel = methodDetailsTaskWithResult.get();

                    // Show the dialog.
                    dialogFactory.showMethodDetails(methodModel.getMethodName(), methodDetailsModel);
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
    public Future showSampleDetailsAsync(final SampleInformationModel sampleInformation) {
        BusyManager.setIsBusy(true);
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
    public Future showResultDetailsAsync(final MethodModel method, final SampleInformationModel sampleInfo, final MethodResultsModel methodResultModel) {
        BusyManager.setIsBusy(true);
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Show the dialog.
                    dialogFactory.showMethodResults(method, sampleInfo, methodResultModel, triosLink.getStartTime(),triosLink.getElapsedTime());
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
     * Removes every footer handler registered with this controller as owner; after it, stop,
     * forward and home clicks no longer reach this controller until getReadyForDisplay registers
     * them again.
     */
    private void releaseResources() {
        // Unregister the handlers when done.
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }
}
