/*
 * Holds the services a dialog controller needs and the view it drives, and exposes them through
 * getters. The view is attached after construction through setView, which the AresBaseDialog
 * constructor calls, so it stays null until then. getReadyForDisplay and close are left to
 * subclasses.
 */
package JaltaRen.UserInterface.Dialogs.Shared;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.DialogManager.IDialogManager;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

public abstract class AresBaseDialogController<TView extends IAresBaseDialog> implements IAresBaseDialogController<TView>
{
    private final IAresLinkWrapper aresLink;
    private final IAresInstrument instrument;
    private final IDialogManager dialogManager;
    private final IExceptionManager exceptionManager;
    private final ILogger logger;
    /**
     * Not final because the view is attached after the controller is constructed.
     */
    private TView view;

    public AresBaseDialogController(
        final IAresLinkWrapper aresLink,
        final IAresInstrument instrument,
        final IDialogManager dialogManager,
        final IExceptionManager exceptionManager,
        final ILogger logger)
    {
        this.aresLink = ArgumentHelper.throwIfNull(aresLink, "aresLink");
        this.instrument = ArgumentHelper.throwIfNull(instrument, "instrument");
        // Unlike the other services, dialogManager is not passed through throwIfNull, so
        // getDialogManager may return null.
        this.dialogManager = dialogManager;
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    @Override
    public void setView(final TView view)
    {
        this.view = view;
    }

    public IAresLinkWrapper getAresLink()
    {
        return this.aresLink;
    }

    @Override
    public TView getView()
    {
        return this.view;
    }

    @Override
    public IAresInstrument getInstrument()
    {
        return this.instrument;
    }

    @Override
    public IExceptionManager getExceptionManager()
    {
        return this.exceptionManager;
    }

    @Override
    public ILogger getLogger()
    {
        return this.logger;
    }

    @Override
    public IDialogManager getDialogManager()
    {
        return this.dialogManager;
    }

    @Override
    public void closeDialog()
    {
        // Does nothing before a view is attached; otherwise it forwards to the view's own
        // closeDialog.
        if (null == this.view) return;
        this.view.closeDialog();
    }
}
