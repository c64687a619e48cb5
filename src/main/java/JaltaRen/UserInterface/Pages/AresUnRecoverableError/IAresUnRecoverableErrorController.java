/*
 * Controller contract for the unrecoverable error dialog; it adds one action whose Future tracks
 * the background return to the main page.
 */
package JaltaRen.UserInterface.Pages.AresUnRecoverableError;

import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialogController;

import java.util.concurrent.Future;

public interface IAresUnRecoverableErrorController
    extends IAresBaseDialogController<IAresUnRecoverableErrorDialog>
{
    Future goHomeAsync();
}
