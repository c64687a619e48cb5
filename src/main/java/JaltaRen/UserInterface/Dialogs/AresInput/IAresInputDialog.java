package JaltaRen.UserInterface.Dialogs.AresInput;

import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialog;
import JaltaRen.UserInterface.Dialogs.Shared.InputModeEnum;

/**
 * Represents an Input dialog. 
 * An AresInputDialog prompts the user to enter a value.
 */
public interface IAresInputDialog
        extends IAresBaseDialog<IAresInputDialogController> {

    /**
     * Shows the prompt with its title, message, pre-filled text and input mode.
     */
    void showInputDialog(String title,
            String message,
            String existingText,
            InputModeEnum inputMode);
    
    @Deprecated
    void closeInputDialog();
    
}
