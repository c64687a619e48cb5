package JaltaRen.UserInterface.Dialogs.DialogManager;

import JaltaRen.UserInterface.Dialogs.Shared.DialogErrorResponse;

import java.util.UUID;
import java.util.concurrent.Future;

/**
 * Every close is asynchronous, and the outcome arrives through the returned Future as a
 * DialogErrorResponse.
 */
public interface IDialogManager
{
    /** Closes all open dialogs asynchronously */
    Future<DialogErrorResponse> closeAllDialogsAsync();

    /** Closes the last dialog that was opened asynchronously */
    Future<DialogErrorResponse> closeLastDialogAsync();

    /** Closes the dialog with the specified id asynchronously */
    Future<DialogErrorResponse> closeDialogAsync(UUID id);
}
