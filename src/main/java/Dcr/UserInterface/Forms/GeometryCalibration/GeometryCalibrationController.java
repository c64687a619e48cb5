/*
 * Drives the geometry calibration page: it fetches the calibrations required for the selected
 * method, shows them on the view, and lets the user start, pause, resume and navigate through the
 * shared footer. getReadyForDisplay registers a status-change handler on the link and six footer
 * handlers, then loads the initial data. releaseResources removes all of those registrations and
 * runs on navigation, on close and on most failures. Each status event updates the view, keeps the
 * latest status for resuming, and sets the footer buttons to match that status.
 */
package Dcr.UserInterface.Forms.GeometryCalibration;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.CalibrationStatusEnum;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationModel;
import Dcr.Communication.TriosLink.Models.GeometryCalibration.GeometryCalibrationStatusModel;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class GeometryCalibrationController extends FormControllerBase<IGeometryCalibrationForm, IFormNavigator>
        implements IGeometryCalibrationController {

    private final ITriosLink triosLink;
    private final IDcrInstrument dcrInstrument;
    private final IFooterManager sharedFooterManager;
    private final IExceptionManager exceptionManager;
    private final IDialogFactory dialogFactory;
    /**
     * Latest status received from the status event; the resume handler passes it back to the link,
     * so resuming needs at least one event to have arrived after the page was shown.
     */
    private GeometryCalibrationStatusModel finalStatus;
    /**
     * Created once in the constructor so that the same instance can be added in getReadyForDisplay
     * and removed again in releaseResources.
     */
    private final IEventHandler<ITriosLink, GeometryCalibrationStatusModel> calibrationStatusChangedEventHandler;

    public GeometryCalibrationController(
            ITriosLink triosLink,
            IDcrInstrument dcrInstrument,
            IFooterManager sharedFooterManager,
            IExceptionManager exceptionManager,
            IDialogFactory dialogFactory,
            IFormNavigator navigator,
            IDcrLogger logger
    ) {
        super(navigator, logger);
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.sharedFooterManager = ArgumentHelper.throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        // Runs for each status pushed by the link, logging it and then updating the view and the
        // footer from the same status object.
        this.calibrationStatusChangedEventHandler = new IEventHandler<ITriosLink, GeometryCalibrationStatusModel>() {
            @Override
            public void handleEvent(ITriosLink source, GeometryCalibrationStatusModel data) {
                BusyManager.setIsBusy(true);
                try {
                    getLogger().info("Calibration Status : %s", data.getStatus());
                    getLogger().info("Calibration Method Id : %s", data.getMethodId().toString());
                    getLogger().info("Calibration list : %s", data.getGeometryCalibrationList().toString());
                    // Keeps the newest status object so that Resume sends back exactly what the
                    // link last reported.
                    if(finalStatus != data) {
                        finalStatus = data;
                    }
                    getLogger().info("Overall Status : %s", data.getStatus());
                    CalibrationStatusEnum status = data.getStatus();
                    ImmutableList<GeometryCalibrationModel> calibrationList = data.getGeometryCalibrationList();
                    // An empty list ends the page: goToForm releases every handler before
                    // navigating, so this handler gets no further events.
                    if (calibrationList.isEmpty()) {
                        getLogger().info("List of calibration is empty. Will take it to Sample information page");
                        goToForm(FormIdEnum.SampleInformation);
                        return;
                    }
                    getView().setCalibrationList(calibrationList);
                    getView().setCalibrationStatus(status);

                    // The five status checks are independent; a status that matches none of them
                    // leaves the footer as it was, though the view is still updated.
                    if (status == CalibrationStatusEnum.Paused) {
                        pausedCalibrationFooterState();
                    }

                    if (status == CalibrationStatusEnum.Processing) {
                        processingCalibrationFooterState();
                    }

                    if (status == CalibrationStatusEnum.Completed) {
                        completedCalibrationFooterState();
                    }

                    if (status == CalibrationStatusEnum.Errored) {
                        erroredCalibrationFooterState();
                    }

                    if (status == CalibrationStatusEnum.NotStarted) {
                        notStartedCalibrationFooterState();
                    }
                    if( status != CalibrationStatusEnum.Processing)
                        BusyManager.setIsBusy(false);
                }
                finally {
                    // The busy flag is cleared on every exit path, including the early return for
                    // an empty list and any exception from the view.
                    BusyManager.setIsBusy(false);
                }
            }
        };
    }

    /**
     * Paused: Resume is shown in place of Start, head up and head down stay usable, and Back and
     * head lock are disabled.
     */
    private void pausedCalibrationFooterState() {
        sharedFooterManager.enableBack(false);
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(true);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadLock(false);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableResume(true);
        sharedFooterManager.visibleStart(false);
        sharedFooterManager.visibleResume(true);
        sharedFooterManager.visibleForward(false);
    }

    /**
     * Processing: every footer button is disabled; Resume stays visible, but it cannot be pressed
     * while calibration runs.
     */
    private void processingCalibrationFooterState() {
        sharedFooterManager.enableBack(false);
        sharedFooterManager.enableForward(false);
        sharedFooterManager.enableStart(false);
        sharedFooterManager.enableHome(false);
        sharedFooterManager.enableHeadLock(false);
        sharedFooterManager.enableHeadUp(false);
        sharedFooterManager.enableHeadDown(false);
        sharedFooterManager.enableResume(false);
        sharedFooterManager.visibleStart(false);
        sharedFooterManager.visibleResume(true);
        sharedFooterManager.visibleForward(false);
    }

    /**
     * Completed: all buttons are enabled and Forward becomes visible, so the user can go on to
     * sample information.
     */
    private void completedCalibrationFooterState() {
        sharedFooterManager.enableBack(true);
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(true);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadLock(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableResume(true);
        sharedFooterManager.visibleStart(false);
        sharedFooterManager.visibleResume(false);
        sharedFooterManager.visibleForward(true);
    }

    /**
     * Errored: Start is shown and enabled, Resume is hidden, and Back, Forward and head lock are
     * disabled.
     */
    private void erroredCalibrationFooterState() {
        sharedFooterManager.enableBack(false);
        sharedFooterManager.enableForward(false);
        sharedFooterManager.enableStart(true);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadLock(false);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.enableResume(false);
        sharedFooterManager.visibleStart(true);
        sharedFooterManager.visibleResume(false);
        sharedFooterManager.visibleForward(false);
    }

    /**
     * Not started: Start is shown and most buttons are enabled; the Resume enable flag is left at
     * whatever an earlier state set.
     */
    private void notStartedCalibrationFooterState() {
        sharedFooterManager.enableBack(true);
        sharedFooterManager.enableForward(true);
        sharedFooterManager.enableStart(true);
        sharedFooterManager.enableHome(true);
        sharedFooterManager.enableHeadLock(true);
        sharedFooterManager.enableHeadUp(true);
        sharedFooterManager.enableHeadDown(true);
        sharedFooterManager.visibleStart(true);
        sharedFooterManager.visibleResume(false);
        sharedFooterManager.visibleForward(false);
    }

    @Override
    public void postInitUpdate() {

    }

    @Override
    public void getReadyForDisplay() {
        getLogger().info("Entering");
        BusyManager.setIsBusy(true);
        try {

            // Registered before loadData runs, so status events raised while the initial data is
            // being fetched already reach this controller.
            this.triosLink.getCalibrationStatusChanged().addEventHandler(calibrationStatusChangedEventHandler);

            this.sharedFooterManager.registerNavigateToHomeRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object p) {
                    // The footer manager is shared between pages, so this check stops a Home press
                    // from navigating away while another page is current.
                    if (getNavigator().getIsCurrentPage(FormIdEnum.GeometryCalibration)) {
                        goToForm(FormIdEnum.MethodSelect);
                    }
                }
            });

            this.sharedFooterManager.registerStartRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object o) {
                    BusyManager.setIsBusy(true);
                    try {
                        getLogger().info("Entering");
                        // The selected method's id is checked before use, because starting a
                        // calibration needs it.
                        ArgumentHelper.throwIfNull(
                                        triosLink.getSelectedMethod().getMethodId(), "MethodId");
                        triosLink.startCalibrationAsync(triosLink.getSelectedMethod().getMethodId());
                        getLogger().info("Exiting");
                    } catch (Exception ex) {
                        // On failure the busy flag is cleared here; on success it stays set until
                        // the next status event clears it.
                        BusyManager.setIsBusy(false);
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                }
            });

            this.sharedFooterManager.registerResumeRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object o) {
                    BusyManager.setIsBusy(true);
                    try {
                        getLogger().info("Entering");
                        // finalStatus is set only by the status event handler, so this check
                        // covers a Resume press before any event has arrived.
                        ArgumentHelper.throwIfNull(finalStatus, null);
                        triosLink.resumeCalibrationAsync(finalStatus);
                        getLogger().info("Exiting");
                    } catch (Exception ex) {
                        BusyManager.setIsBusy(false);
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                }
            });

            this.sharedFooterManager.registerStopRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object o) {
                    // The check and the update of isStopping run under the handler object's
                    // monitor, so a second Stop press during a pause is logged and ignored.
                    synchronized (this) {
                        if (isStopping) {
                            getLogger().info(
                                    "Stop request ignored because stop process is already in progress");
                            return;
                        }
                        isStopping = true;
                    }
                    try {
                        BusyManager.setIsBusy(true);
                        getLogger().info("Entering");
                        // Waits for the pause request to finish, which keeps isStopping set for
                        // the whole call.
                        triosLink.pauseCalibrationAsync().get();
                        getLogger().info("Exiting");
                        synchronized (this) {
                            isStopping = false;
                        }
                        BusyManager.setIsBusy(false);
                    } catch (Exception ex) {
                        releaseResources();
                        exceptionManager.handleException(ex);
                        // isStopping is reset on the error path as well, so a later Stop press can
                        // run after a failure.
                        synchronized (this) {
                            isStopping = false;
                        }
                        BusyManager.setIsBusy(false);
                    }
                }
            });

            this.sharedFooterManager.registerNavigateForwardRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object o) {
                    if (getNavigator().getIsCurrentPage(FormIdEnum.GeometryCalibration)) {
                        goToForm(FormIdEnum.SampleInformation);
                    }
                }
            });

            this.sharedFooterManager.registerNavigateBackRequestHandler(this, new IRunnableWithParameter<Object>() {
                @Override
                public void run(Object o) {
                    if (getNavigator().getIsCurrentPage(FormIdEnum.GeometryCalibration)) {
                        goToForm(FormIdEnum.MethodSelect);
                    }
                }
            });
            // Loaded last, after every handler is in place; the busy flag set above covers this
            // blocking fetch.
            loadData();
        } catch (Exception ex) {
            // A failure anywhere during setup undoes whatever registrations were already made
            // before the exception is reported.
            releaseResources();
            exceptionManager.handleException(ex);
        } finally {
            BusyManager.setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    /**
     * Static, so it is shared by every instance of this controller; a cached pool creates threads
     * as tasks need them and reuses idle ones.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Reset to false after each pause attempt, whether it succeeds or fails.
     */
    private volatile boolean isStopping = false;

    /**
     * Blocks the calling thread until the link returns the required calibrations, then shows the
     * selected method, the status and the list.
     */
    private void loadData() {
        try {
            Future<GeometryCalibrationStatusModel> future = triosLink.getRequiredGeometryCalibrationsAsync();
            GeometryCalibrationStatusModel geometryCalibrationStatusModel = future.get();
            getView().setSelectedMethod(triosLink.getSelectedMethod());
            getView().setCalibrationStatus(geometryCalibrationStatusModel.getStatus());
            getView().setCalibrationList(geometryCalibrationStatusModel.getGeometryCalibrationList());

        } catch (Exception ex) {
            exceptionManager.handleException(ex);
        }
    }

    @Override
    public void next() {


    }

    @Override
    public void goToForm(FormIdEnum page) {
        // Handlers are released before navigating, so this page gets no footer or status events
        // once another page is showing.
        releaseResources();
        getNavigator().gotoPage(page);
    }

    @Override
    public Future showMethodDetailsAsync(final MethodModel methodModel) {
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
            // The busy flag covers only the submit call and is cleared as soon as the task is
            // queued, not when the task finishes.
            BusyManager.setIsBusy(false);
        }
    }

    /**
     * closed stays true once set; isClosing is true only while releaseResources runs inside close.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Runs at most once: later calls return early, and closed is set even if releaseResources
     * throws.
     */
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
                releaseResources();
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }

    /**
     * Undoes every registration from getReadyForDisplay; the footer handlers are removed by this
     * owner key. It may run more than once, from goToForm, close and the failure paths.
     */
    private void releaseResources() {

        this.triosLink.getCalibrationStatusChanged().removeEventHandler(calibrationStatusChangedEventHandler);
        this.sharedFooterManager.unRegisterNavigateForwardRequestHandler(this);
        this.sharedFooterManager.unRegisterNavigateToHomeRequestHandler(this);
        this.sharedFooterManager.unRegisterStopRequestHandler(this);
        this.sharedFooterManager.unRegisterStartRequestHandler(this);
        this.sharedFooterManager.unRegisterResumeRequestHandler(this);
        this.sharedFooterManager.unRegisterNavigateBackRequestHandler(this);
    }

}
