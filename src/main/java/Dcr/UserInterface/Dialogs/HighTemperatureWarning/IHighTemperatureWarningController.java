package Dcr.UserInterface.Dialogs.HighTemperatureWarning;

import Dcr.UserInterface.Dialogs.IDialogController;

import java.util.concurrent.Future;

/**
 * Interface to the controller for the high temperature dialog
 */
public interface IHighTemperatureWarningController
   extends IDialogController<IHighTemperatureWarningDialog>
{
   /**
    * Accept or decline the warning. Each call returns a Future for the queued work.
    */
   public Future okAsync();
   public Future cancelAsync();
}
