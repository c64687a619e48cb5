/*
 * Defines the controller contract that a message box view calls to report which result button the
 * user pressed.
 */
package JaltaRen.UserInterface.Dialogs.AresMessageBox;

import JaltaRen.UserInterface.Dialogs.Shared.DialogResultEnum;
import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialogController;

import java.util.concurrent.Future;

public interface IAresMessageBoxDialogController extends IAresBaseDialogController<IAresMessageBoxDialog> {

    /**
     * AresMessageBoxDialogController submits the reply to a background executor and returns that
     * task's Future.
     */
    Future replyToPopupCommandAsync(DialogResultEnum buttonAction);
}
