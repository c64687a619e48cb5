package JaltaRen.UserInterface.Dialogs.AresMessageBox;

import JaltaRen.UserInterface.Dialogs.DialogManager.PopupModeEnum;
import JaltaRen.UserInterface.Dialogs.Shared.DesiredButton;
import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialog;

import com.google.common.collect.ImmutableList;

/**
 * View contract for one popup: an icon chosen by mode, a title, a message and a row of reply
 * buttons.
 */
public interface IAresMessageBoxDialog extends IAresBaseDialog<IAresMessageBoxDialogController> {

    ///  <summary> 
    ///  Shows the dialog. 
    ///  </summary>
    ///  <param name="popupMode">The popup mode.</param>
    ///  <param name="title">The title.</param>
    ///  <param name="message">The message body.</param>
    ///  <param name="desiredButtons">The buttons the dialog should display.</param>
    void showDialog(
            PopupModeEnum popupMode,
            String title,
            String message,
            ImmutableList<DesiredButton> desiredButtons);
}
