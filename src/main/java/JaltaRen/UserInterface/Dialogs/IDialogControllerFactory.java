/*
 * Lists the controller builders a dialog factory can use, one per dialog kind. Three take a popup
 * request and dialog manager, and the system-errors builder takes only a list of error entries.
 */
package JaltaRen.UserInterface.Dialogs;

import JaltaRen.UserInterface.Dialogs.AresInput.IAresInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.IAresSampleInfoInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.IAresMessageBoxDialogController;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.ErrorEntry;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.IAresSystemErrorsDialogController;
import JaltaRen.UserInterface.Dialogs.DialogManager.IDialogManager;
import JaltaRen.UserInterface.Dialogs.Shared.PopupRequest;

import com.google.common.collect.ImmutableList;

public interface IDialogControllerFactory {

    /**
     * DialogControllerFactory returns a new controller on each call.
     */
    IAresMessageBoxDialogController getAresMessageBoxDialogController(
    		PopupRequest popupRequest,
    		IDialogManager dialogManager);
    
    IAresInputDialogController getAresInputDialogController(
    		PopupRequest popupRequest,
    		IDialogManager dialogManager);
    
    IAresSampleInfoInputDialogController getAresSampleInfoInputDialogController(
    		PopupRequest popupRequest,
    		IDialogManager dialogManager);
    
    /**
     * Takes only the entries; in DialogControllerFactory this controller receives null where the
     * others receive a dialog manager.
     */
    IAresSystemErrorsDialogController getAresSystemErrorsDialogController(ImmutableList<ErrorEntry> errorEntries);
}
