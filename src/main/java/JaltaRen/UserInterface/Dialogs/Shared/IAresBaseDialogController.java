/*
 * The controller contract paired with a TView. The view is attached through setView, and the
 * controller exposes the instrument, exception manager, logger and dialog manager, and can be
 * closed.
 */
package JaltaRen.UserInterface.Dialogs.Shared;

import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.DialogManager.IDialogManager;

import Shared.Logger.ILogger;

public interface IAresBaseDialogController<TView> extends AutoCloseable
{
    void setView(TView view);

    TView getView();

    /**
     * Gets everything set up to display
     */
    void getReadyForDisplay();

    IAresInstrument getInstrument();

    IExceptionManager getExceptionManager();

    ILogger getLogger();

    IDialogManager getDialogManager();

    void closeDialog();
}
