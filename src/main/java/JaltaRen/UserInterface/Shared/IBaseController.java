/*
 * Sets the base controller contract: accept a view, get ready for display, expose the instrument
 * and exception manager, and be closed as an AutoCloseable.
 */
package JaltaRen.UserInterface.Shared;

import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;

public interface IBaseController<TView> extends AutoCloseable
{
    void setView(TView view);
    void getReadyForDisplay();
    IAresInstrument getInstrument();
    IExceptionManager getExceptionManager();

    TView getView();
}
