package JaltaRen.UserInterface.Dialogs.AresSystemErrors;

import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialogController;

import java.util.concurrent.Future;

/**
 * Controller side, called by the view when the user presses Ok. It returns a Future for the
 * asynchronous close.
 */
public interface IAresSystemErrorsDialogController extends IAresBaseDialogController<IAresSystemErrorsDialog> {
    
    /**
     * Instructs the controller to close this dialog as user has pressed the ok button.
     * 
     * @return A Future instance that can either be used via get() to block until completion or that can be ignored to let the call finish asynchronously.
     */
    public Future userHasDismissedErrorsAsync();
    
}
