/*
 * Drives a one-value input popup. getReadyForDisplay reads the title, prompt, existing text and
 * input mode from the PopupRequest and hands them to the view. replyToPopupCommandAsync sends the
 * user's button action and value back through the link wrapper on a background thread, keyed by
 * the request id. Each of these methods disables the view's page first and re-enables it in a
 * finally block, whatever the outcome.
 */
package JaltaRen.UserInterface.Dialogs.AresInput;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.DialogManager.IDialogManager;
import JaltaRen.UserInterface.Dialogs.Shared.AresBaseDialogController;
import JaltaRen.UserInterface.Dialogs.Shared.InputModeEnum;
import JaltaRen.UserInterface.Dialogs.Shared.PopupRequest;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AresInputDialogController
        extends AresBaseDialogController<IAresInputDialog>
        implements IAresInputDialogController {

    //region Fields
    private static final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Read on display for the texts and mode, and again by the background reply task for its id.
     */
    private final PopupRequest popupRequest;
    //endregion

    //region Constructors
    public AresInputDialogController(PopupRequest popupRequest,
            IAresLinkWrapper aresLink,
            IAresInstrument instrument,
            IDialogManager dialogManager,
            IExceptionManager exceptionManager,
            ILogger logger) {
        super(aresLink, instrument, dialogManager, exceptionManager, logger);
        this.popupRequest = ArgumentHelper.throwIfNull(popupRequest, "popupRequest");
    }
    //endregion

    //region AresBaseDialogController<IAresInputDialog> Abstract Implementation
    @Override
    public void getReadyForDisplay() {
        try {
            getView().setPageEnabled(false);

            final String title = popupRequest.getTitle();
            final String message = popupRequest.getPrompt();
            final String existingText = popupRequest.getExistingText();
            final InputModeEnum inputMode = popupRequest.getInputMode();
            // If any getter or the view call throws, the error is only logged, and the finally
            // block still re-enables the page.
            getView().showInputDialog(title, message, existingText, inputMode);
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
            // Once the first call has set closed, every later call returns here, so close() may be
            // called repeatedly.
            if(closed || isClosing) {
                return;
            }
            isClosing = true;

            closed = true;
            isClosing = false;
        }
    }
    //endregion

    //region IAresInputDialogController Implementation
    @Override
    public Future replyToPopupCommandAsync(final String buttonAction,
            final String returnValue) {

        getView().setPageEnabled(false);

        // Runs on the cached pool shared by every instance of this class, so the caller returns at
        // once with a Future that completes when this task ends.
        return executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getLogger().info("Reply to input alert with action as " + buttonAction
                            + " and return value as " + returnValue);
                    Future future = getAresLink()
                            .setReplyToPopupCommandAsync(popupRequest.getId(),
                                    buttonAction, returnValue);
                    // Blocks the pool thread until the link call finishes, so the page is
                    // re-enabled only after the reply is done or has failed.
                    future.get();
                }
                catch (Exception ex) {
                    // Exceptions are handed to the exception manager here, so the Future returned
                    // to the caller completes normally instead of reporting them.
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
