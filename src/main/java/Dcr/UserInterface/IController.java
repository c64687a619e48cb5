package Dcr.UserInterface;

import Dcr.Shared.DcrLogger.IDcrLogger;

/**
 * Methods for manipulating data and model states.
 * @param <Tview> Type of view.
 */
public interface IController<Tview> extends AutoCloseable
{
    /**
     * Sets the view 'owner' of this controller.
     * @param view The view 'owner' of this controller.
     */
    void setView(Tview view);

    /**
     * Updates the view from the model and vice versa.
     */
    void postInitUpdate();

    /**
     * Update data when displaying the view.
     */
    void getReadyForDisplay();
    
    /**
     * Gets the view 'owner' of this controller.
     * @return The view 'owner' of this controller.
     */
    Tview getView();

    /**
     * Gets the app logger.
     * @return The app logger.
     */
    IDcrLogger getLogger();
}
