package Dcr.UserInterface.Dialogs.UnRecoverableError;

import Dcr.UserInterface.Dialogs.IDialogController;

import java.util.concurrent.Future;

/**
 * Interface for a Dialog used to indicate a message when an unrecoverable error
 * has occurred.
 */
public interface IUnRecoverableErrorController extends IDialogController<IUnRecoverableErrorDialog>
{
	/**
	 * Close the error dialog and go to the Waiting For Connection screen.
	 * @return Future.
	 */
    public Future goHomeAsync();
}
