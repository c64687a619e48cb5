package Dcr.UserInterface.Dialogs.ViewSampleInfo;

import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogControllerBase;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The controller for the sample information dialog.
 */
public class ViewSampleInfoController
        extends DialogControllerBase<IViewSampleInfoDialog>
        implements IViewSampleInfoController {

    private final ITriosLink triosLink;
    /**
     * One pool is shared by every controller. A cached pool starts a thread when none is idle, so
     * a close request does not queue behind another.
     */
    private final static ExecutorService executorService = Executors.newCachedThreadPool();
    private final IExceptionManager exceptionManager;

    /**
     * Initializes an instance of the controller for the sample information dialog.
     *
     * @param triosLink Used to retrieve information about the current sample.
     * @param exceptionManager The object responsible for handling exceptions for the whole application.
     * @param dcrLogger A reference to the simple logging facility for the whole application.
     */
    public ViewSampleInfoController(final ITriosLink triosLink,
                                    final IExceptionManager exceptionManager,
                                    final IDcrLogger dcrLogger) {

        super(dcrLogger);

        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    }

    @Override
    public Future cancelAsync() {
        // The dialog's close button calls this, so its event handler returns at once. A failure
        // goes to the exception manager, and the Future still completes normally.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DialogHelper.closeDialog(getView(), logger);
                } catch (final Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }



    @Override
    public void getReadyForDisplay() {
        try {
            getLogger().info("Entering");
            getView().setIsBusy(true);
            // Both values are read from the link before the view is touched. An exception from
            // either goes to the exception manager, and the finally block still clears the busy
            // flag.
            getView().setInformation(triosLink.getSelectedMethod(), triosLink.getSelectedSampleInformation());
        } catch (final Exception ex) {
            exceptionManager.handleException(ex);
        } finally {
            getView().setIsBusy(false);
            getLogger().info("Exiting");
        }
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    /**
     * This method is called when the dialog is closing. It marks the controller as closed.
     */
    @Override
    public void close() throws Exception {
        // Only the first call has any effect; every later call returns at once.
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }

            isClosing = true;
            closed = true;
            isClosing = false;
        }
    }
}
