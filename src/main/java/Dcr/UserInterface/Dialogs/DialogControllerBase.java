/*
 * Common base for dialog controllers: it keeps a logger given at construction and a view attached
 * later through setView, and exposes both through the IDialogController getters. setView accepts
 * null values and replacements but logs a warning for each, so the last value set is the one kept.
 */
package Dcr.UserInterface.Dialogs;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;

public abstract class DialogControllerBase<Tview extends IDialogView> implements IDialogController<Tview>
{
    ///////////////////////////////////////////////////////////////////////////////
    // Fields.
    ///////////////////////////////////////////////////////////////////////////////

    public final IDcrLogger logger;
    private Tview view;

    ///////////////////////////////////////////////////////////////////////////////
    // Constructors.
    ///////////////////////////////////////////////////////////////////////////////

    @Deprecated
    protected DialogControllerBase(IDcrLogger logger)
    {
        // A null logger is rejected because setView logs through it without a check.
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    ///////////////////////////////////////////////////////////////////////////////
    // IDialogController implementation.
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    final public IDcrLogger getLogger()
    {
        return logger;
    }

    @Override
    public void setView(Tview view)
    {
        if (view == null)
        {
            logger.warning("view is null which was not expected");
        }

        // Replacing a view only warns; the previous view is not closed or detached here.
        if (this.view != null)
        {
            logger.warning(
                    "view is being set when already set. Current view is '%s', new view is '%s'",
                    this.view.getClass().getName(),
                    view == null ? "null" : view.getClass().getName());
        }

        this.view = view;
    }

    /**
     * Returns null until setView has been called.
     */
    @Override
    public final Tview getView()
    {
        return this.view;
    }
}
