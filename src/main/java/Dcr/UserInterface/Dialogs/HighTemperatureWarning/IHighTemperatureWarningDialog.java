package Dcr.UserInterface.Dialogs.HighTemperatureWarning;

import Dcr.UserInterface.Dialogs.IDialogView;

/**
 * Interface to the high temperature warning dialog
 */
public interface IHighTemperatureWarningDialog
   extends IDialogView<IHighTemperatureWarningController>
{
   /**
    * Enables or disables the dialog's user inputs while work is running.
    */
   public void setInputsEnable(boolean isEnable);
}
