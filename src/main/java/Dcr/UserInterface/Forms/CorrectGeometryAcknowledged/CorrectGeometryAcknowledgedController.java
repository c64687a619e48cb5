/*
 * Runs the screen shown once a geometry is confirmed correct. getReadyForDisplay registers three
 * footer handlers (forward, home, stop) under this controller and fills the view with the selected
 * method and geometry from the link. A forward request fetches the method's workflow information
 * and picks the next form from its high-temperature and needs-calibration flags. When the
 * high-temperature flag is set, a confirmation dialog decides the route first. Every navigation
 * and most failure paths call releaseResources, so handlers added in getReadyForDisplay are
 * removed before another page is shown. close is guarded so that repeated or reentrant calls do
 * nothing.
 */
package Dcr.UserInterface.Forms.CorrectGeometryAcknowledged;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodWorkflowInformationModel;
import Dcr.Shared.ArgumentHelper;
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

public class CorrectGeometryAcknowledgedController extends FormControllerBase<ICorrectGeometryAcknowledgedForm, IFormNavigator> implements ICorrectGeometryAcknowledgedController {
    private final IFooterManager sharedFooterManager;
    private final IDialogFactory dialogFactory;
    private final IGeometryHelper geometryHelper;
    private final ITriosLink triosLink;
    private final IDcrInstrument dcrInstrument;
    private final IExceptionManager exceptionManager;
    /**
     * Static cached pool shared by every instance of this controller; showMethodInfoAsync runs its
     * details lookup and dialog on one of its threads rather than on the caller's.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * navigator and logger go to the base class; every other dependency is rejected if null, so a
     * missing one fails here rather than on first use.
     */
    public CorrectGeometryAcknowledgedController(ITriosLink triosLink, IDcrInstrument dcrInstrument, IFooterManager sharedFooterManager, IFormNavigator navigator, IExceptionManager exceptionManager, IDialogFactory dialogFactory, IDcrLogger logger, IGeometryHelper geometryHelper) {
        super(navigator, logger);
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        this.geometryHelper = ArgumentHelper.throwIfNull(geometryHelper, "geometryHelper");
    }
    
    /**
     * Blocks the calling thread on future.get() until the link answers, then goes to one of three
     * forms: MethodSelect, GeometryCalibration or SampleInformation.
     */
    private void displayNextPage() {
        try {
            BusyManager.setIsBusy(true);
            // The selected method's id keys the workflow lookup, so a method must already be
            // selected before a forward request arrives.
            Future<MethodWorkflowInformationModel> future = triosLink.getMethodWorkflowInformationAsync(triosLink.getSelectedMethod().getMethodId());
            // A failed or interrupted lookup throws here and falls to the outer catch, which
            // clears busy, turns the light off and unregisters handlers.
            MethodWorkflowInformationModel workflowInformation = future.get();
            if (workflowInformation.getIsHighTemperature()) {
                getLogger().warning("High temperature detected!");
                // The dialog answer arrives later through this callback, outside the outer try, so
                // the callback has its own catch; its catch does not clear busy or turn the light
                // off.
                dialogFactory.showHighTemperatureWarning(new IRunnableWithParameter<Boolean>() {
                    @Override
                    public void run(Boolean userAcceptedRisk) {
                        try {
                            if (!userAcceptedRisk) {
                                getLogger().warning("High temperature warning: End user did not consent high temperature, going back to selecting methods!");
                                goToForm(FormIdEnum.MethodSelect);
                            } else {
                                getLogger().warning("High temperature warning: End user ignored high temperature warning!");
                                // workflowInformation is captured from the enclosing method; the
                                // accepted-risk branch repeats the same calibration-or-sample
                                // decision as the normal path.
                                if (workflowInformation.getNeedsCalibration()) {
                                    getLogger().warning("High temperature warning: Needs calibration!");
                                    goToForm(FormIdEnum.GeometryCalibration);
                                } else {
                                    getLogger().warning("Incorrect Geometry-High temperature warning: Everything is ok, moving to Sample info!");
                                    // The light is turned on only on the way to SampleInformation;
                                    // the call is asynchronous and its result is not awaited
                                    // before navigating.
                                    dcrInstrument.turnLightOnAsync();
                                    goToForm(FormIdEnum.SampleInformation);
                                }
                            }
                        } catch (Exception ex) {
                            releaseResources();
                            exceptionManager.handleException(ex);
                        }
                    }
                });
            } else {
                // With no high-temperature flag, the calibration flag alone decides: true sends
                // the user to GeometryCalibration, false to SampleInformation.
                if (workflowInformation.getNeedsCalibration()) {
                    getLogger().warning("Needs calibration!");
                    goToForm(FormIdEnum.GeometryCalibration);
                } else {
                    getLogger().warning("Everything is ok, moving to Sample info!");
                    dcrInstrument.turnLightOnAsync();
                    goToForm(FormIdEnum.SampleInformation);
                }
            }
        } catch (Exception ex) {
            BusyManager.setIsBusy(false);
            dcrInstrument.turnLightOffAsync();
            releaseResources();
            exceptionManager.handleException(ex);
        }
    }

    @Override
    public void postInitUpdate() {
    }

    /**
     * Handlers are registered with this as the owner key, which is the key releaseResources uses
     * to remove them; the busy flag is cleared in the finally whether or not setup fails.
     */
    @Override
    public void getReadyForDisplay() {
        getLogger().info("Entering");
        BusyManager.setIsBusy(true);
        try {
            sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object source) {
                    try {
                        getLogger().info("Entering");
                        // displayNextPage catches its own exceptions, so this handler only adds
                        // entry and exit logging around it.
                        displayNextPage();
                        getLogger().info("Exiting");
                    } finally {
                        getLogger().info("Exiting");
                    }
                }
            });
            
            sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object source) {
                    // goToForm unregisters all three handlers before switching pages.
                    goToForm(FormIdEnum.MethodSelect);
                }
            });
            
            sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object source) {
                    try {
                        getLogger().info("Entering");
                        // A stop failure is only logged; unlike other paths it does not go to the
                        // exception manager or unregister the handlers.
                        dcrInstrument.stopAllAsync();
                        getLogger().info("Exiting");
                    } catch (Exception ex) {
                        getLogger().error(ex);
                    }
                }
            });
            
            // The view is filled after the handlers are registered; if either call throws, the
            // catch removes the handlers again.
            getView().setSelectedMethod(triosLink.getSelectedMethod());
            getView().setGeometry(triosLink.getGeometry(), triosLink.getGeometryImageId());
        } catch (Exception ex) {
            releaseResources();
            exceptionManager.handleException(ex);
        } finally {
            BusyManager.setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    @Override
    public void next() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void goToForm(FormIdEnum formId) {
        // Handlers are removed before the navigator switches pages, so this form's footer actions
        // stop firing once another page is requested.
        releaseResources();
        getNavigator().gotoPage(formId);
    }
    
    /**
     * closed and isClosing are written only inside the synchronizer block; volatile makes their
     * latest values visible to other threads.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The lock is reentrant, so isClosing is what stops a nested close from the same thread
        // while releaseResources is running.
        synchronized(synchronizer) {
            if(closed || isClosing) {
                return;
            }

            isClosing = true;
            try {
                releaseResources();
            } finally {
                // closed is set even if releaseResources throws, so a failed close is not
                // attempted again.
                closed = true;
                isClosing = false;
            }
        }
    }

    /**
     * Busy is set and cleared only around submit, so it covers queuing the task, not the details
     * fetch. The returned Future yields null, and since the task catches its own exceptions it
     * completes normally.
     */
    @Override
    public Future showMethodInfoAsync(final MethodModel methodModel) {         
        BusyManager.setIsBusy(true);
        try {
            return executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Future<MethodDetailsModel> future = triosLink.getMethodDetailsAsync(methodModel.getMethodId());
                        MethodDetailsModel methodDetailsModel = future.get();

                        dialogFactory.showMethodDetails(methodModel.getMethodName(), methodDetailsModel);
                    } catch (Exception ex) {
                        releaseResources();
                        exceptionManager.handleException(ex);
                    } 
                }           
            }); 
        } finally {
            BusyManager.setIsBusy(false);
        }
    }
    
    /**
     * Removal is keyed by this controller as owner; it is called from several paths and can run
     * more than once for the same display.
     */
    private void releaseResources() {
        sharedFooterManager.unRegisterNavigateForwardRequestHandler(this);
        sharedFooterManager.unRegisterNavigateToHomeRequestHandler(this);
        sharedFooterManager.unRegisterStopRequestHandler(this);
    }
}
