/*
 * Lists the operations for creating dialog windows. Callers set the parent frame first, then
 * request one dialog per kind, passing a prepared controller, or error entries for the
 * system-errors dialog.
 */
package JaltaRen.UserInterface.Dialogs;

import JaltaRen.UserInterface.Dialogs.AresInput.IAresInputDialog;
import JaltaRen.UserInterface.Dialogs.AresInput.IAresInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.IAresSampleInfoInputDialog;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.IAresSampleInfoInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.IAresMessageBoxDialog;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.IAresMessageBoxDialogController;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.ErrorEntry;
import JaltaRen.UserInterface.Dialogs.AresSystemErrors.IAresSystemErrorsDialog;

import com.google.common.collect.ImmutableList;

import javax.swing.JFrame;

public interface IDialogFactory {

    /**
     * In DialogFactory this must run before any get method, each of which rejects a null parent
     * frame.
     */
    void setParentFrame(JFrame parentFrame);
    
    IAresMessageBoxDialog getAresMessageBoxDialog(IAresMessageBoxDialogController controller);
    
    IAresInputDialog getAresInputDialog(IAresInputDialogController controller);
    
    IAresSampleInfoInputDialog getAresSampleInfoInputDialog(IAresSampleInfoInputDialogController controller);
    
    /**
     * Takes entries rather than a controller, because the implementation builds the system-errors
     * controller itself.
     */
    IAresSystemErrorsDialog getAresSystemErrorsDialog(ImmutableList<ErrorEntry> errorEntries);
}
