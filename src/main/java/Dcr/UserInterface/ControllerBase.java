/*
 * Keeps the logger and one view reference for controllers. The logger is fixed at construction and
 * rejected if null. The view is set later, may be replaced, and replacing it logs a warning.
 */
package Dcr.UserInterface;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;


/// <summary>
/// Methods for manipulating data and model states.
/// </summary>
/// <typeparam name="Tview">Type of view.</typeparam>
public abstract class ControllerBase<Tview> implements IController<Tview>
{
    /* Fields. */

    private final IDcrLogger logger;
    private Tview view;

    /* Constructors. */

    protected ControllerBase(IDcrLogger logger)
    {
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    @Override
    public void setView(Tview view)
    {
        // Passing null clears the view, so the next call after that logs no warning.
        if (this.view != null)
        {
            logger.warning("View set but had already been set.");
        }

        this.view = view;
    }

    @Override
    public final Tview getView()
    {
        return view;
    }

    @Override
    public IDcrLogger getLogger()
    {
        return logger;
    }
}
