/*
 * Controller half of a view-controller pair, given its view through setView, and closable.
 */
package Dcr.UserInterface.Dialogs;

import Dcr.Shared.DcrLogger.IDcrLogger;

public interface IDialogController<Tview extends IDialogView> extends AutoCloseable
{
    void setView(Tview view);

    Tview getView();

    IDcrLogger getLogger();

    void getReadyForDisplay();
}
