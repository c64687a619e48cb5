/*
 * Drives the sample-info popup, which collects a sample name, operator name, project name and
 * notes. getReadyForDisplay asks the view to show its dialog with no arguments.
 * replyToPopupCommandAsync sends the chosen button action id and the four texts through the link
 * wrapper on a background thread. The page is disabled around both operations and re-enabled in a
 * finally block. close() only sets guard flags under a lock, so calls after the first return
 * early.
 */
package JaltaRen.UserInterface.Dialogs.AresInputSampleInfo;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.DialogManager.IDialogManager;
import JaltaRen.UserInterface.Dialogs.Shared.AresBaseDialogController;
import JaltaRen.UserInterface.Dialogs.Shared.PopupRequest;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class  AresSampleInfoInputDialogController
        extends AresBaseDialogController<IAresSampleInfoInputDialog>
        implements IAresSampleInfoInputDialogController {

    //region Fields
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    private final PopupRequest popupRequest;
    //endregion

    //region Constructors
    public AresSampleInfoInputDialogController(PopupRequest popupRequest,
            IAresLinkWrapper aresLink,
            IAresInstrument instrument,
            IDialogManager dialogManager,
            IExceptionManager exceptionManager,
            ILogger logger) {
        super(aresLink, instrument, dialogManager, exceptionManager, logger);
        this.popupRequest = ArgumentHelper.throwIfNull(popupRequest, "popupRequest");
    }
    //endregion

    //region AresBaseDialogController<IAresSampleInfoInputDialog> Abstract Implementation
    @Override
    public void getReadyForDisplay() {
        try {
            // The page is disabled while the view opens with whatever its fields hold.
            getView().setPageEnabled(false);
            // An exception from the view is logged and swallowed, and the finally block re-enables
            // the page either way.
            getView().showSampleInfoInputDialog();
        }
        catch (Exception ex) {
            getLogger().error("getReadyForDisplay() of AresAlertDialogController failed", ex);
        }
        finally {
            getView().setPageEnabled(true);
        }
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    
    @Override
    public void close() throws Exception {
        synchronized(synchronizer) {
            // After the first call sets closed, every later call leaves here.
            if(closed || isClosing) {
                return;
            }
            isClosing = true;

            closed = true;
            isClosing = false;
        }
    }
    //endregion

    //region IAresSampleInfoInputDialogController Implementation
    @Override
    public Future replyToPopupCommandAsync(final String buttonActionID,
            final String sampleName,
            final String operatorName,
            final String projectName,
            final String notes) {
        // Disabled on the calling thread before the task is queued, so the page is locked even
        // before the background work starts.
        getView().setPageEnabled(false);

        // Uses the cached pool shared by all instances of this class, and the returned Future
        // completes only when this whole task, including the wait below, has ended.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getLogger().info("Reply to Sample info input alert with action as " 
                            + buttonActionID
                            + " and sample name as " + sampleName
                            + " and operator name as " + operatorName
                            + " and project as " + projectName
                            + " and notes as " + notes);
                    // The reply carries the button action id and the four entered values as given;
                    // a null value shows as "null" in the log line above.
                    Future future = getAresLink()
                            .setReplyToSampleInfoInputPopupCommandAsync(
                                    buttonActionID,
                                    sampleName,
                                    operatorName,
                                    projectName,
                                    notes);
                    // Waits on the pool thread so that the page is re-enabled only once the link
                    // call has finished or failed.
                    future.get();
                }
                catch (Exception ex) {
                    // Failures go to the exception manager, so a caller waiting on the returned
                    // Future sees normal completion instead of an exception.
                    getExceptionManager().handleException(ex);
                }
                finally {
                    getLogger().info("Set reply to popup completed");
                    getView().setPageEnabled(true);
                }
            }
        });
    }
    //endregion
}
