/*
 * Runs the incorrect-geometry dialog while the user corrects the geometry. getReadyForDisplay
 * unlocks the head if it is locked, then subscribes to geometry changes on the link and to gap
 * changes on the instrument. Gap readings go straight to the view. Each geometry event re-queries
 * the selected method's workflow, and once the geometry reports correct the controller stops the
 * head, runs the callback with false and closes. selectNewMethodAsync closes with true instead.
 * Head start/stop requests are queued on one executor, and close unsubscribes both handlers once.
 */
package Dcr.UserInterface.Dialogs.IncorrectGeometry;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodWorkflowInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class IncorrectGeoemtryController
        extends DialogControllerBase<Dcr.UserInterface.Dialogs.IncorrectGeometry.IIncorrectGeometryDialog>
        implements Dcr.UserInterface.Dialogs.IncorrectGeometry.IIncorrectGeometryController {

    /**
     * One cached pool is shared by all instances. Selection requests run on it, off the caller's
     * thread. Head-motion requests run one at a time, in the order they were made, on their own
     * executor.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Static, so head-motion requests from every instance of this controller share a single queue.
     */
    private static final ExecutorService headMotionExecutor = Executors.newSingleThreadExecutor();
    /**
     * Receives true when the user chooses a new method and false when the installed geometry
     * becomes correct.
     */
    private final IRunnableWithParameter<Boolean> dialogCallback;
    /**
     * The map and the image id are stored as given and returned unchanged by their getters.
     */
    private final ImmutableMap<GeometryValidationItem, String> geometry;
    private final ImageId geometryImageId;
    private final ITriosLink triosLink;
    private final IDcrInstrument dcrInstrument;
    private final IEventHandler<ITriosLink, Object> geometryChangedEventHandler;
    private final IEventHandler<IDcrInstrument, Double> dcrInstrument_HeadGapChangedHandler;
    private final IExceptionManager exceptionManager;

    public IncorrectGeoemtryController(ITriosLink triosLink, IDcrInstrument dcrInstrument,
                                       IRunnableWithParameter<Boolean> dialogCallback,
                                       ImmutableMap<GeometryValidationItem, String> geometry,
                                       ImageId geometryImageId, IDcrLogger logger,
                                       IExceptionManager exceptionManager) {
        super(logger);

        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.geometry = ArgumentHelper.throwIfNull(geometry, "geometry");
        this.geometryImageId = ArgumentHelper.throwIfNull(geometryImageId, "geometryImage");
        this.dialogCallback = ArgumentHelper.throwIfNull(dialogCallback, "dialogCallback");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");

        this.dcrInstrument_HeadGapChangedHandler = new IEventHandler<IDcrInstrument, Double>() {

            @Override
            public void handleEvent(IDcrInstrument source, Double gap) {

                try {

                    // setCurrentGap takes a primitive double, so a null gap is skipped rather than
                    // unboxed, which would throw.
                    if (gap != null) {
                        getView().setCurrentGap(gap);
                    }
                } catch (Exception ex) {

                    // Gap and geometry handler errors go to the exception manager, whereas
                    // head-motion tasks only log theirs.
                    exceptionManager.handleException(ex);
                }
            }
        };

        this.geometryChangedEventHandler = new IEventHandler<ITriosLink, Object>() {
            @Override
            public void handleEvent(ITriosLink source, Object data) {

                // Busy is raised before the blocking query and cleared in finally on every path,
                // including when the geometry check throws.
                getView().setIsBusy(true);

                try {
                    // The event data is ignored. The workflow for the currently selected method is
                    // fetched, and get() blocks this handler's thread until the link answers.
                    Future<MethodWorkflowInformationModel> future =
                            triosLink.getMethodWorkflowInformationAsync(triosLink.getSelectedMethod().getMethodId());

                    MethodWorkflowInformationModel workflowInformation = future.get();

                    /*
                    The dialog just waits to see if the geometry is fixed.
                     */
                    if (workflowInformation.getGeometry().getIsCorrect()) {

                        getLogger().info("Correct geometry installed!");
                        getLogger().info("Is geometry correct now? : " + workflowInformation.getGeometry().getIsCorrect());
                        getLogger().info("Is High Temp? : " + workflowInformation.getIsHighTemperature());
                        getLogger().info("Needs calibration : " + workflowInformation.getNeedsCalibration());

                        // The stop is issued before the callback and close, and its Future is not
                        // awaited, so the dialog may close while the stop is still pending.
                        dcrInstrument.headStopAsync();
                        // false marks that the geometry was fixed, as opposed to the true sent by
                        // selectNewMethodAsync.
                        dialogCallback.run(false);
                        DialogHelper.closeDialog(getView(), logger);
                    }

                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                } finally {
                    getView().setIsBusy(false);
                }
            }
        };
    }

    @Override
    public Future selectNewMethodAsync() {

        // Runs on the shared cached pool: the callback gets true and the view is closed, with
        // errors going to the exception manager.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    dialogCallback.run(true);
                    DialogHelper.closeDialog(getView(), logger);

                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    //region Autoclosable Implementation
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // Handlers are removed geometry first, then gap. If the first removal throws, the second
        // is skipped, and closed is still set, so a later close does not retry.
        synchronized (synchronizer) {
            if (!closed && !isClosing) {

                isClosing = true;

                try {

                    triosLink.getGeometryChanged().removeEventHandler(geometryChangedEventHandler);
                    dcrInstrument.getHeadGapChanged().removeEventHandler(dcrInstrument_HeadGapChangedHandler);
                } finally {
                    closed = true;
                    isClosing = false;
                }
            }
        }
    }
    //endregion

    @Override
    public void getReadyForDisplay() {

        try {
            getLogger().info("Entering");
            getView().setIsBusy(true);

            // Blocks until the lock state is known. The unlock Future is not awaited, so the
            // handlers may be attached before the unlock completes.
            boolean isHeadLocked = dcrInstrument.getHeadLockedAsync().get();

            if (isHeadLocked) {
                dcrInstrument.headUnLockAsync();
            }

            // Both handlers are attached only here, so the view receives no geometry or gap events
            // before this method runs.
            triosLink.getGeometryChanged().addEventHandler(geometryChangedEventHandler);

            dcrInstrument.getHeadGapChanged().addEventHandler(dcrInstrument_HeadGapChangedHandler);

        } catch (Exception ex) {
            // Errors are handed to the exception manager, and the method returns normally with
            // busy cleared.
            exceptionManager.handleException(ex);
        } finally {
            getView().setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    @Override
    public ImmutableMap<GeometryValidationItem, String> getGeometry() {
        return this.geometry;
    }

    @Override
    public ImageId getGeometryImageId() {
        return this.geometryImageId;
    }

    @Override
    public Future increasingGapStartedAsync() {
        // Head-motion calls share one single-thread executor, so a stop submitted just after a
        // start runs after it.
        return headMotionExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each head task logs its name and then issues its instrument command without
                    // waiting on it. Errors are only logged.
                    getLogger().info("increasingGapStartedAsync()");

                    dcrInstrument.headUpAsync();
                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        });
    }

    @Override
    public Future increasingGapStoppedAsync() {
        return headMotionExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getLogger().info("increasingGapStoppedAsync()");
                    // Both stop requests call headStopAsync, whichever direction was started.
                    dcrInstrument.headStopAsync();
                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        });
    }

    @Override
    public Future decreasingGapStartedAsync() {
        return headMotionExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getLogger().info("decreasingGapStartedAsync()");

                    // A decreasing-gap start maps to headDownAsync, and an increasing-gap start
                    // maps to headUpAsync.
                    dcrInstrument.headDownAsync();

                } catch (Exception ex) {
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

                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        });
    }
}
