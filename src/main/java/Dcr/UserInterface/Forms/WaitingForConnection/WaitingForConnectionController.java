/*
 * Keeps the waiting page shown until the instrument link reports a connection, then navigates to
 * method selection. getReadyForDisplay turns the instrument light off and starts a monitor task on
 * a shared pool that blocks on an auto-reset event. That event is set either at once, when the
 * link is already connected, or later from the link's connection-changed handler. The monitor
 * task, the link handler and the footer's settings handler are undone by releaseResources, which
 * goToForm, close and the failure paths call. An optional testing tool can also be launched on the
 * same pool.
 */
package Dcr.UserInterface.Forms.WaitingForConnection;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.AutoResetEvent;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.EmptyCompletedFuture;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormControllerBase;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Shared.BusyManager.BusyManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class WaitingForConnectionController extends FormControllerBase<IWaitingForConnectionForm, IFormNavigator> implements IWaitingForConnectionController {

    /**
     * One cached pool is shared by every controller instance and runs both the monitor task and
     * the testing tool.
     */
    private final static ExecutorService executorService = Executors.newCachedThreadPool();
    private final IDialogFactory dialogFactory;
    private final IFooterManager sharedFooterManager;
    private final ITriosLink triosLink;
    private final IDcrInstrument dcrInstrument;
    private final IExceptionManager exceptionManager;
    /**
     * Future of the monitor task, cleared once the wait finishes or the task is cancelled.
     */
    private Future monitorTask;
    private AutoResetEvent connectedEvt;
    private IEventHandler<ITriosLink, Boolean> connectionChangedEventHandler;
    /**
     * Optional; this is the only constructor argument that is not null-checked.
     */
    private final Runnable testingForms;
    private final Runnable reLocalizeSharedFooterCallback;

    public WaitingForConnectionController(ITriosLink triosLink, IDcrInstrument dcrInstrument, IFormNavigator navigator, IDialogFactory dialogFactory, IFooterManager sharedFooterManager, IExceptionManager exceptionManager, Runnable testingForms, Runnable reLocalizeSharedFooterCallback, IDcrLogger logger) {

        super(navigator, logger);


        this.triosLink = ArgumentHelper.<ITriosLink>throwIfNull(triosLink, "triosLink");

        this.dcrInstrument = ArgumentHelper.<IDcrInstrument>throwIfNull(dcrInstrument, "dcrInstrument");
        this.dialogFactory = ArgumentHelper.<IDialogFactory>throwIfNull(dialogFactory, "dialogFactory");
        this.sharedFooterManager = ArgumentHelper.<IFooterManager>throwIfNull(sharedFooterManager, "sharedFooterManager");
        this.exceptionManager = ArgumentHelper.<IExceptionManager>throwIfNull(exceptionManager, "exceptionManager");
        this.reLocalizeSharedFooterCallback = ArgumentHelper.<Runnable>throwIfNull(reLocalizeSharedFooterCallback, "reLocalizeSharedFooterCallback");
        this.testingForms = testingForms;


    }

    public Future showCommsTestingTool() {
        if (this.testingForms == null) {
            // When no tool was supplied, callers get an already completed future.
            return EmptyCompletedFuture.completedFuture;
        }
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Tool failures are logged here, so the returned future completes normally.
                    testingForms.run();
                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        });

    }

    @Override
    public void postInitUpdate() {
    }

    @Override
    public void next() {
    }

    @Override
    public void getReadyForDisplay() {
        // Clears the busy state that goToForm sets before navigating.
        BusyManager.setIsBusy(false);
        try {

            getLogger().info("Entering");


            // A fresh event is created for each display, so a set left over from an earlier
            // showing is not seen.
            connectedEvt = new AutoResetEvent(false);
            connectionChangedEventHandler = new IEventHandler<ITriosLink, Boolean>() {

                public void handleEvent(ITriosLink source, Boolean isConnected) {
                    try {


                        // Only a change to connected matters; a disconnect leaves the monitor
                        // waiting.
                        if (isConnected) {
                            connectedEvt.set();
                        }
                    } //try
                    catch (Exception ex) {
                        getLogger().error(ex);
                    }
                }
            };
            // Registered with this controller as owner, so releaseResources can drop it with
            // unRegisterAllHandlersForOwner.
            sharedFooterManager.registerNavigateToSettingsRequestHandler(this, new IRunnableWithParameter<Object>() {

                public void run(Object parameter) {
                    try {

                        dialogFactory.showSettings(reLocalizeSharedFooterCallback);
                    } catch (Exception ex) {
                        getLogger().error(ex);
                    }
                }
            });

            // Blocks until the light-off request finishes; if it fails, the monitor is never
            // started and control goes to the catch below.
            dcrInstrument.turnLightOffAsync().get();
            // The monitor runs off the calling thread, so getReadyForDisplay returns while the
            // wait continues.
            monitorTask = executorService.submit(new Runnable() {
                public void run() {
                    try {

                        getLogger().info("Waiting for connectEvt to be set");
                        connectedEvt.waitOne();
                        // Already finished waiting, so goToForm must not interrupt this thread.
                        monitorTask = null;
                        getLogger().info("connectEvt has been set");
                        // Runs on the pool thread; goToForm releases resources and then asks the
                        // navigator to change page.
                        goToForm(FormIdEnum.MethodSelect);
                    } catch (Exception ex) {
                        if (ex instanceof InterruptedException) {
                            // Cancelled by releaseResources; nothing left to release or report.
                            return;
                        }
                        // Any other failure undoes the setup and is passed to the exception
                        // manager.
                        releaseResources();
                        exceptionManager.handleException(ex);
                    }
                }
            });


            // An already connected link sets the event now, since the handler added below only
            // hears later changes.
            final boolean isConnected = triosLink.getIsConnected();
            getLogger().info("isConnected: %b", isConnected);
            if (isConnected) {
                connectedEvt.set();
            }
            triosLink.getIsConnectedChanged().addEventHandler(connectionChangedEventHandler);

        } //try
        catch (Exception ex) {
            // Setup failures, including ones from the light-off wait, undo whatever was registered
            // and are reported rather than thrown.
            releaseResources();
            exceptionManager.handleException(ex);

        } //catch
        finally {
            getLogger().info("Exiting");
        } //finally
    }

    /**
     * Marks the UI busy, releases the monitor and handlers, then navigates. The finally block only
     * logs, so navigation errors reach the caller.
     */
    public void goToForm(FormIdEnum page) {


        try {

            getLogger().info("Entering");
            BusyManager.setIsBusy(true);
            releaseResources();
            getNavigator().gotoPage(page);
        } //try
        finally {
            getLogger().info("Exiting");
        } //finally
    }
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * Later calls return at once, and the finally block marks the controller closed even if
     * releaseResources throws.
     */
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

    private void releaseResources() {
        if (monitorTask != null) {
            // Passing true interrupts the waiting pool thread, which the monitor treats as a
            // cancellation and returns from.
            monitorTask.cancel(true);
            monitorTask = null;
        }
        if (connectedEvt != null) {
            connectedEvt = null;
        }
        // Unsubscribes the link handler and drops every footer handler owned by this controller.
        triosLink.getIsConnectedChanged().removeEventHandler(connectionChangedEventHandler);
        sharedFooterManager.unRegisterAllHandlersForOwner(this);
    }
}
