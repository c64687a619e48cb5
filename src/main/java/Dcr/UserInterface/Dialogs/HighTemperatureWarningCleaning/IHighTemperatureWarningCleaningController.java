/*
 * Controller contract for the high-temperature warning dialog, adding one asynchronous acceptance
 * action to the base controller operations.
 */
package Dcr.UserInterface.Dialogs.HighTemperatureWarningCleaning;

import Dcr.UserInterface.Dialogs.IDialogController;

import java.util.concurrent.Future;

public interface IHighTemperatureWarningCleaningController
		extends IDialogController<IHighTemperatureWarningCleaningDialog> {

	Future okAsync();
}
