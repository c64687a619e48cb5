/*
 * Binds the dialog base interface to its controller type and adds no members.
 */
package JaltaRen.UserInterface.Pages.AresUnRecoverableError;

import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialog;

public interface IAresUnRecoverableErrorDialog
    extends IAresBaseDialog<IAresUnRecoverableErrorController>
{
}
