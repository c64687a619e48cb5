/*
 * View contract for the high-temperature warning dialog; it adds nothing to the base view.
 */
package Dcr.UserInterface.Dialogs.HighTemperatureWarningCleaning;

import Dcr.UserInterface.Dialogs.IDialogView;

public interface IHighTemperatureWarningCleaningDialog
		extends IDialogView<IHighTemperatureWarningCleaningController> {

}
