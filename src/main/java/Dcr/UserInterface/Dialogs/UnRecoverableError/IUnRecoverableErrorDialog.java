package Dcr.UserInterface.Dialogs.UnRecoverableError;

import Dcr.UserInterface.Dialogs.IDialogView;

/**
 * An informational message dialog (with OK button only) used to
 * show a error when an unrecoverable error has occured.
 */
public interface IUnRecoverableErrorDialog extends IDialogView<IUnRecoverableErrorController>
{
}
