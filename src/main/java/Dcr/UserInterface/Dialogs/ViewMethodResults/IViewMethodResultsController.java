package Dcr.UserInterface.Dialogs.ViewMethodResults;

import Dcr.UserInterface.Dialogs.IDialogController;

import java.util.concurrent.Future;

/**
 * Controller class for View Method Results dialog.
 */
public interface IViewMethodResultsController extends IDialogController<IViewMethodResultsDialog>
{
    /**
     * Cancels closes the view method results dialog.
     * @return COmpletion future.
     */
    public Future cancelAsync();
}
