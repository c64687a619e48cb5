package JaltaRen.UserInterface.Dialogs.AresSystemErrors;

import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialog;

import com.google.common.collect.ImmutableList;

/**
 * View side of the system errors dialog. showDialog renders the given entries and then shows the
 * dialog.
 */
public interface IAresSystemErrorsDialog extends IAresBaseDialog<IAresSystemErrorsDialogController> {
    
    /**
     * Displays the system errors inside this dialog.
     * 
     * @param errorEntries An ImmutableList instance containing all the ErrorEntry instances to display within this dialog.
     */
    public void showDialog(ImmutableList<ErrorEntry> errorEntries);
    
}
