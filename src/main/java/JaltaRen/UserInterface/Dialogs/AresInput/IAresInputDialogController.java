/*
 * Declares the reply operation of the one-value input controller, returning a Future for the
 * asynchronous send.
 */
package JaltaRen.UserInterface.Dialogs.AresInput;

import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialogController;

import java.util.concurrent.Future;

public interface IAresInputDialogController
        extends IAresBaseDialogController<IAresInputDialog> {
    
    Future replyToPopupCommandAsync(String buttonAction, String returnValue);
} //End interface
